/*
 * Abstract Runnable carrying a taskName fixed at construction; subclasses supply run().
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

abstract class NamedTask
@JvmOverloads
constructor(taskName: String = "") : Runnable {
    @JvmField val taskName: String = taskName
}
