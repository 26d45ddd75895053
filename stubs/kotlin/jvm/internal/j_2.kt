package kotlin.jvm.internal

/**
 * Stand-in for the Kotlin runtime's class-based declaration container, as the copied
 * kotlin.jvm.internal.o_2 implements it: a() gives the wrapped Java class.
 */
interface j_2 {
    fun a(): Class<*>
}
