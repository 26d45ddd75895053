/*
 * Lists a theme pack's widget configs in a two-column grid and opens the size choice screen when
 * one is tapped. The pack is taken from the hosting ThemeDetailActivity. The placeholder view
 * model is given the lottie, image and text views and starts animating. It then shows its views
 * when there are no configs, hides them otherwise, and stops animating before the adapter receives
 * the list.
 */
package unnamed

import app.widgets.WidgetMultiProvider
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseBindingFragment
import com.welrovan.themes.wallpapers.ai.icons.activity.WidgetChoiceActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.ui.binding.RecyclerPanelBinding

class WidgetDetailFragment : BaseBindingFragment<RecyclerPanelBinding>() {
    companion object

    private val viewModel by viewModels<PlaceholderViewModel>()

    var themePackItem: ThemePackItem? = null
    private val widgetAdapter by lazy {
        WidgetMultiProvider(WidgetSize.SMALL, "theme_detail")
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        (activity as? ThemeDetailActivity)?.let {
            themePackItem = it.themePack
        }
        viewModel.lottieView = binding.listPanel.lottieView
        viewModel.imageView = binding.adContainer.imageView
        viewModel.textView = binding.adContainer.textView
        viewModel.startAnimation()

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2).apply {
                // Span sizes come from WidgetSpanSizeLookup, which receives this fragment.
                spanSizeLookup = WidgetSpanSizeLookup(this@WidgetDetailFragment)
            }
            adapter = widgetAdapter
            widgetAdapter.setOnItemClickListener { adapter, view, i, ->
                // The size choice shows the tapped widget; its analytics name the theme.
                startActivity(Intent(context, WidgetChoiceActivity::class.java)
                    .putExtra("bundle_extra", Bundle().apply { putParcelable("widget_info", widgetAdapter.getItem(i)) })
                    .putExtra("name", themePackItem?.title))
            }
        }

        // A null pack, missing widget content or missing configs all give null here, which counts
        // as empty.
        val originList = themePackItem?.widgetContent?.widgetConfigs
        if (originList.isNullOrEmpty()) {
            viewModel.showViews()
        } else {
            viewModel.hideViews()
        }
        viewModel.stopAnimation()
        widgetAdapter.setList(originList)
    }


    override fun onViewDestroyed() {
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): RecyclerPanelBinding {
        // Inflates with the fragment's own layoutInflater without a parent, so the container
        // argument is not used.
        return RecyclerPanelBinding.inflate(layoutInflater)
    }
}
