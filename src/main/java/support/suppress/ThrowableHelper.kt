/*
 * Looks up Throwable.addSuppressed once by reflection and invokes it through that handle. The
 * lookup runs when AddSuppressedHolder is first used, scanning public methods for addSuppressed
 * taking exactly one Throwable; when none matches, addSuppressed does nothing. createRandom
 * returns a new ThreadLocalRandomSource2.
 */
package support.suppress

import java.lang.reflect.Method
import kotlin.random.Random
import random.ThreadLocalRandomSource2

open class ThrowableHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (AddSuppressedHolder.addSuppressedMethod != null) {
            // Method.invoke wraps any exception from the call in InvocationTargetException.
            AddSuppressedHolder.addSuppressedMethod.invoke(cause, exception)
        }
    }

    open fun createRandom(): Random {
        return ThreadLocalRandomSource2()
    }

    object AddSuppressedHolder {
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var tmpMethod: Method? = null

            for (method in methods) {
                if (method.name == "addSuppressed") {
                    val parameters = method.parameterTypes
                    if (parameters.size == 1 && parameters[0] == Throwable::class.java) {
                        tmpMethod = method
                        break
                    }
                }
            }
            addSuppressedMethod = tmpMethod

            for (method in methods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }

}
