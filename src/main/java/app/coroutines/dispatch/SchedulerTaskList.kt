/*
 * Fixes the generic base's element type to SchedulerTask and declares no members of its own.
 */
package app.coroutines.dispatch

class SchedulerTaskList : kotlinx.coroutines.internal.i_2<SchedulerTask>()
