/*
 * Builds the settings screen. It inflates the layout into a SettingsBinding by hand, then wires
 * the rows to listeners and fills in the version label. inflateBinding looks up each required
 * child view in turn and stops at the first one that is absent, naming that view in a
 * NullPointerException. setupViews casts the base binding to SettingsBinding, so it relies on
 * inflateBinding having returned that type. Each action is registered twice, on two separate sets
 * of views: once with index 0 and once with index 1.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.welrovan.themes.wallpapers.ai.icons.R

import binding.SettingsBinding

import app.settings.listeners.FeedbackListener
import app.settings.listeners.PrivacyGuideListener
import app.settings.listeners.SettingsTermsListener
import app.settings.listeners.ShareCloseListener

import base.BaseActivity

class SettingsActivity : BaseActivity<ViewBinding>() {

    override fun inflateBinding(): ViewBinding {
        // A null parent with attach false returns the inflated root unattached; that root later
        // becomes the binding's root.
        val view: View = layoutInflater.inflate(2131623970, null, false)
        // Id of the view currently looked up, reported if it is missing
        var id = 2131427746
        val ivBack = ViewBindings.findChildViewById<FrameLayout>(view, 2131427746)
        if (ivBack != null) {
            // Before each lookup, id is moved to that view's id, so on a miss the exception names
            // exactly the view that failed.
            id = 2131428420
            // This view is only checked for presence and is not passed into the binding.
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428420) != null) {
                id = 2131428658
                val tvVersion = ViewBindings.findChildViewById<TextView>(view, 2131428658)
                if (tvVersion != null) {
                    id = 2131428671
                    val llFeedback = ViewBindings.findChildViewById<TextView>(view, 2131428671)
                    if (llFeedback != null) {
                        id = 2131428688
                        val llPrivacy2 = ViewBindings.findChildViewById<TextView>(view, 2131428688)
                        if (llPrivacy2 != null) {
                            id = 2131428690
                            val llTerm = ViewBindings.findChildViewById<TextView>(view, 2131428690)
                            if (llTerm != null) {
                                id = 2131428700
                                val ivBack2 = ViewBindings.findChildViewById<TextView>(view, 2131428700)
                                if (ivBack2 != null) {
                                    id = 2131428702
                                    val llFeedback2 = ViewBindings.findChildViewById<TextView>(view, 2131428702)
                                    if (llFeedback2 != null) {
                                        id = 2131428706
                                        val llTerm2 = ViewBindings.findChildViewById<TextView>(view, 2131428706)
                                        if (llTerm2 != null) {
                                            id = 2131428708
                                            val llPrivacy = ViewBindings.findChildViewById<TextView>(view, 2131428708)
                                            if (llPrivacy != null) {
                                                id = 2131428713
                                                // The last lookup is also only a presence check;
                                                // success here means every required view exists.
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131428713) != null) {
                                                    // The root is cast to LinearLayout, so a layout with
                                                    // a different root type fails here with a
                                                    // ClassCastException. Ten views go in: the root plus
                                                    // nine children.
                                                    return SettingsBinding(view as LinearLayout, ivBack, tvVersion,
                                                        llFeedback, llPrivacy2, llTerm, ivBack2, llFeedback2,
                                                        llTerm2, llPrivacy)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id still holds that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Index given to the first set of listeners; the second set gets 1.
         */
        const val DEFAULT_INDEX = 0
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews(bundle: Bundle?) {
        with(binding as SettingsBinding) {
            // The same four listener classes serve both sets of views and differ only by the index
            // they receive.
            ivBack.setOnClickListener(ShareCloseListener(this@SettingsActivity, DEFAULT_INDEX))
            llPrivacy.setOnClickListener(PrivacyGuideListener(this@SettingsActivity, DEFAULT_INDEX))
            llTerm.setOnClickListener(SettingsTermsListener(this@SettingsActivity, DEFAULT_INDEX))
            llFeedback.setOnClickListener(FeedbackListener(this@SettingsActivity, DEFAULT_INDEX))
            ivBack2.setOnClickListener(ShareCloseListener(this@SettingsActivity, 1))
            llPrivacy2.setOnClickListener(PrivacyGuideListener(this@SettingsActivity, 1))
            llTerm2.setOnClickListener(SettingsTermsListener(this@SettingsActivity, 1))
            llFeedback2.setOnClickListener(FeedbackListener(this@SettingsActivity, 1))
            // The version text is the localized label followed by a fixed version string, joined
            // in code, which is why SetTextI18n is suppressed.
            tvVersion.text = getString(R.string.version) + " 1.0.0.263"
        }
    }

    /**
     * Nothing needs preparing on this screen.
     */
    override fun onPrepare() {}

    /**
     * Reports ads as disabled for this screen.
     */
    override fun isAdEnabled(): Boolean = false
}
