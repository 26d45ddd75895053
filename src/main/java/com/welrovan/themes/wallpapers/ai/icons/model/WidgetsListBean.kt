/*
 * Holds a category's widget list plus load-more flags; Parcelize generates its Parcel code.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsListBean(
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false,
    val categories: String?,
    var list: List<WidgetInfo>?
) : Parcelable
