/*
 * Describes one stack frame by its trace element and its caller's frame.
 */
package app.reflect

interface StackFrameInfo {
    val callerFrame: StackFrameInfo
    val stackTraceElement: StackTraceElement
    
}
