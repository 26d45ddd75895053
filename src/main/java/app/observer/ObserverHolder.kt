/*
 * Keeps a no-argument callback in a lateinit field of the private inner class Slot2.
 */
package app.observer

class ObserverHolder {
    private inner class Slot2 {
        private lateinit var observer: () -> Unit
    }
}
