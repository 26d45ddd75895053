// Stand-in for the mapper that the data-binding compiler generates from the app's layouts (the
// compiler is not part of this build). A data-binding layout's root carries the tag
// "layout/<name>_0"; this table names the binding class made for each such layout.
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class DataBinderMapperImpl {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("item_search", "app.ui.binding.ImageTextBindingImpl");
        BINDINGS.put("item_search_ad", "app.ui.binding.AdFrameBindingImpl");
        BINDINGS.put("item_home_themes", "app.ui.binding.ImageCardBinding");
        BINDINGS.put("item_wallpapers", "app.ui.binding.ImageRowBinding");
        BINDINGS.put("item_ad_view_launcher", "app.ui.binding.AdViewLayoutBindingImpl");
        BINDINGS.put("item_icon_changer", "app.ui.binding.PanelBinding");
        BINDINGS.put("item_thumbnail_select", "app.ui.binding.ImageStripBinding");
        BINDINGS.put("item_taboola_top_news", "app.ui.binding.SettingsBinding");
        BINDINGS.put("item_taboola_launcher", "app.ui.binding.TaboolaLauncherBindingImpl");
        BINDINGS.put("item_taboola_news", "app.ui.binding.TaboolaNewsBindingImpl");       // 0x7f0e0156
        BINDINGS.put("item_shadow_ad", "app.ui.binding.ShadowAdBinding");           // 0x7f0e014f
        BINDINGS.put("layout_gems_pack_item", "app.ui.binding.WallpaperItemBinding"); // 0x7f0e014b
        BINDINGS.put("layout_action_card", "app.ui.binding.FrameContentBinding");   // 0x7f0e0161
    }

    private DataBinderMapperImpl() {
    }

    /** "layout/item_search_0" -> "item_search"; null for any other tag. */
    static String layoutNameOfTag(String tag) {
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return null;
        }
        return tag.substring("layout/".length(), tag.length() - 2);
    }

    static ViewDataBinding getDataBinder(DataBindingComponent component, View root, String layoutName) {
        String className = BINDINGS.get(layoutName);
        if (className == null) {
            throw new IllegalArgumentException("No data binding for layout " + layoutName);
        }
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
