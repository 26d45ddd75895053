package activity

import android.view.View
import com.android.launcher3.allapps.search.SearchEditTextContainerLayout

// Click listener shared by several screens; `kind` selects which target handles the click.
class ButtonClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The search box's button clears the query and keeps the keyboard up.
            1 -> SearchEditTextContainerLayout.resetSearchBarController(target as SearchEditTextContainerLayout)
        }
    }
}
