/*
 * Implements ItemTypeProvider with no body, so it carries only what the interface itself provides.
 */
package widget.provider

import app.observer.ItemTypeProvider

class EmptyItemTypeProvider : ItemTypeProvider
