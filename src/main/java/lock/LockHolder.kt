package lock

/** Holds the lock state that LauncherUtils.lockHolder starts at. */
class LockHolder(@JvmField var state: Int)
