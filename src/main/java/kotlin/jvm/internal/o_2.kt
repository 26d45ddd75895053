/*
 * Wraps a Java Class. Equality and hash code follow the wrapped class, and the text form notes
 * that Kotlin reflection is not available.
 */
package kotlin.jvm.internal

class o_2(
    private val jClass: Class<*>
) : j_2 {
    
    override fun equals(other: Any?): Boolean {
        return other is o_2 && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }

    /**
     * Hands back the wrapped Class as given.
     */
    override fun a(): Class<*> {
        return jClass
    }
    
}
