package com.zalrara.network.bean

/**
 * The backend's response envelope: every route of the app's server answers `{"data": …}`.
 */
class Result<T> {
    var data: T? = null
}
