/*
 * Base for binding fragments that react to the gem shortage signal from GemsRepository only while
 * resumed. The isResumed flag is set in onResume and cleared in onPause, and it gates the observer
 * registered in onViewCreated. A true signal opens the gems center from the host activity; false
 * calls onFragmentGemsEnough.
 */
package base

import activity.GemsCenterActivity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import core.BaseBindingFragment
import repository.GemsRepository

abstract class GemsBaseFragment<Bind : ViewBinding> : BaseBindingFragment<Bind>() {

    private var isResumed = false

    abstract fun getFragmentSource(): String

    final override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Not final, so an override must call super, or the flag stays false and every shortage signal
     * is ignored.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        // Only layouts containing gems_container observe the signal, and the observer is tied to
        // viewLifecycleOwner, so it goes away with the view.
        val gemsContainer = getBinding().root.findViewById<View>(R.id.gems_container)
        if (gemsContainer != null) {
            GemsRepository.getInstance().getGemsNotEnough().observe(viewLifecycleOwner) {
                it ?: return@observe
                // Only react while this fragment is shown
                if (!isResumed || !isAdded || isDetached || fragmentManager == null) return@observe
                if (it) {
                    try {
                        Toast.makeText(LauncherApplication.getInstance(), R.string.gems_operate_success, Toast.LENGTH_SHORT).show()
                    } catch (ignore: Exception) {
                    }
                    GemsCenterActivity.start(parentActivity, getFragmentSource(), true)
                } else {
                    onFragmentGemsEnough()
                }
            }
        }
    }

    abstract fun onFragmentGemsEnough()
}
