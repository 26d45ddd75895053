/*
 * Single shared instance of AbstractLoadMoreDecoder, adding no members of its own.
 */
package app.coroutines.dispatch

import app.loadmore.AbstractLoadMoreDecoder

object EmptyViewHolderSingleton : AbstractLoadMoreDecoder()
