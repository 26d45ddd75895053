/*
 * Binds each app entry to a row that shows its current icon next to a replacement icon. The
 * replacement comes from the entry's custom URL, or else from the theme icon map on the icon
 * changer screen. Clicks turn into flow events: editFlow carries a position and URL, and
 * installFlow carries a package name and URL when the title is tapped. setUrl stores a chosen URL
 * and rebinds the row. For the theme_detail source, set applied and themeName before rows bind,
 * because convert reads them to decide which controls show.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog.util.bindClick
import app.ui.binding.PanelBaseBinding
import com.android.launcher3.AppInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import extensions.toGlideModel

class IconChangerAdapter(private val source: String="icon_changer") : BaseQuickAdapter<AppInfo, BaseDataBindingHolder<PanelBaseBinding>>(R.layout.item_icon_changer) {

    /**
     * This is read only when source is theme_detail; when true, every row hides its content layout
     * and shows the title.
     */
    var applied = false
    /**
     * The map is loaded on first use. Even outside icon_changer, the title click reads it.
     */
    private val iconMap by lazy { ThemeHelper.getIconMap() }
    /**
     * A MutableSharedFlow with no replay drops values emitted while nothing collects, and suspends
     * the emitting coroutine until every active collector receives the value.
     */
    val editFlow = MutableSharedFlow<Pair<Int, String?>>()
    val installFlow = MutableSharedFlow<Pair<String, String>>()

    var editingPosition = -1
    var themeName: String? = null

    override fun convert(holder: BaseDataBindingHolder<PanelBaseBinding>, item: AppInfo) {
        val dataBindingHolder = holder as BaseDataBindingHolder<PanelBaseBinding>
        val appInfo = item as AppInfo
        val binding = dataBindingHolder.dataBinding
        if (binding != null) {
            // Clearing both views cancels loads left over from the item this recycled row showed
            // before, so no stale icon can land in it.
            Glide.with(context).clear(binding.iconTwo)
            Glide.with(context).clear(binding.iconOne)
            Glide.with(context).load(appInfo.iconBitmap).placeholder(R.drawable.ic_icon_default).into(binding.iconOne)

            val packageName = appInfo.componentName?.packageName ?: ""

            // Only the icon changer screen falls back to the theme's bundled icon map
            val iconUrl = if (source == "icon_changer") iconMap[packageName] else ""
            Glide.with(context).clear(binding.iconTwo)
            var u = iconUrl
            // A non-empty custom URL outranks the map entry, so a row whose custom URL was set
            // through setUrl keeps that icon even when the map lists another one.
            if (!TextUtils.isEmpty(appInfo.customUrl)) {
                u = appInfo.customUrl
            }
            // Writing the result back makes customUrl the value that the listeners and the title
            // click read: it becomes null when no icon is found, and the chosen URL otherwise.
            if (TextUtils.isEmpty(u)) {
                appInfo.customUrl = null
                binding.iconTwo.setImageResource(R.drawable.ic_more_apply)
            } else {
                appInfo.customUrl = u
                Glide.with(context).load(u.toGlideModel()).placeholder(R.drawable.ic_icon_default).into(binding.iconTwo)
            }


            // Every source other than theme_detail always shows the title in place of the content
            // layout.
            if (source == "theme_detail") {
                if (applied) {
                    binding.contentLayout.visibility = View.GONE
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    // The row shows the title once this theme's icon is installed for the package,
                    // even if applied is false.
                    if (ThemeHelper.isIconInstalled(themeName,appInfo.componentName?.packageName)) {
                        binding.contentLayout.visibility = View.GONE
                        binding.titleText.visibility = View.VISIBLE
                    } else {
                        binding.contentLayout.visibility = View.VISIBLE
                        binding.titleText.visibility = View.INVISIBLE
                        binding.subtitleText.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                    }
                }
            } else {
                binding.contentLayout.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
            }


            binding.iconTwo.setOnClickListener(ActionClickListener(appInfo,this,dataBindingHolder))

            binding.iconThree.setOnClickListener(
                EditClickListener(
                    this,
                    dataBindingHolder,
                    appInfo
                )
            )

            // A toast appears when neither the map nor the entry has an icon. Otherwise
            // installFlow fires only from an AppCompatActivity context with a non-empty package
            // name and custom URL.
            binding.titleText.bindClick(1000) {
                if (TextUtils.isEmpty(iconMap[packageName]) && TextUtils.isEmpty(appInfo.customUrl)) {
                    // Any exception from showing the toast is swallowed, so the click never
                    // crashes.
                    try {
                        Toast.makeText(
                            LauncherApplication.getInstance(),
                            R.string.select_icon_pack_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (_: Exception) {
                    }
                } else {
                    if (context is AppCompatActivity && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appInfo.customUrl)) {
                        val customUrl = appInfo.customUrl
                        AppCoroutineScope.instance.launch {
                            installFlow.emit(packageName to customUrl)
                        }
                    }
                }
            }

        }

    }

    /** The icon picked for the row at [position]; the row shows it and Install uses it. */
    fun setUrl(url: String, position: Int) {
        // notifyItemChanged reruns convert, and there the new custom URL takes priority over the
        // map entry.
        getItem(position).customUrl = url
        notifyItemChanged(position)
    }

    val refreshFlow = MutableSharedFlow<Any>()

}
