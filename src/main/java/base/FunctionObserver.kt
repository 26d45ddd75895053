package base

import androidx.lifecycle.Observer

/** Hands each observed value to function. kind names the caller's use (3: native-ad load state). */
class FunctionObserver<T>(private val function: (T) -> Unit, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
