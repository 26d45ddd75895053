/*
 * Reads two remote-config switches, each only when first accessed. Only the string "1" counts as
 * enabled.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ab

import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository

/**
 * The lazy value is fixed after first access, so a later config change has no effect until the
 * process restarts.
 */
val PREVIEW_DIALOG_SHOW by lazy { RemoteConfigRepository.getString("preview_show", "0") == "1" }
val DETAIL_UNLOCK_SHOW by lazy { RemoteConfigRepository.getString("detail_unlock_show", "0") == "1" }

fun isPreviewDialogShow(): Boolean {
    return PREVIEW_DIALOG_SHOW
}

val detailUnlockShow: Boolean get() = DETAIL_UNLOCK_SHOW
