/*
 * Holds a nullable cached triple of reflected methods next to EMPTY, a triple whose three methods
 * are all null.
 */
package app.reflect

import java.lang.reflect.Method

object ReflectionCache {
    private var cache: MethodTriple? = null
    private val EMPTY: MethodTriple = MethodTriple(null, null, null)
    
    private class MethodTriple(
        val firstMethod: Method?,
        val secondMethod: Method?,
        val thirdMethod: Method?
    )
}
