/*
 * Holds an integer weight, with a nested subclass adding an integer extra.
 */
package app.state

abstract class BaseSlot {

    var weight: Int = 0

    class ExtendedSlot : BaseSlot() {
        var extra: Int = 0
    }
}
