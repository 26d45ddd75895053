/*
 * Checks each row of the settings screen by clicking it and inspecting the intent it starts. These
 * are the guide activity with a source extra, a mailto feedback intent, the policy, terms and
 * subscription pages, and a back row that finishes the activity. JUnit creates a new test-class
 * instance per method, so each test gets a new activity.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.settings

import android.content.Intent
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.guide.ThemeGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Returns the next started intent, or null. The back row starts nothing, so its test ignores
     * the result and checks isFinishing instead.
     */
    private fun click(id: Int): Intent? {
        activity.findViewById<View>(id)!!.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun rowsOpenTheGuideTheFeedbackMailAndThePolicyPages() {
        val guide = click(R.id.tv_use_guide)!!
        assertEquals(ThemeGuideActivity::class.java.name, guide.component!!.className)
        assertEquals("setting", guide.getStringExtra("source"))

        val mail = click(R.id.tv_feedback)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.dataString)

        assertEquals("https://app.example/privacy_policy.html", click(R.id.tv_privacy_policy)!!.dataString)
        assertEquals("https://app.example/terms_of_use.html", click(R.id.tv_terms)!!.dataString)
        assertEquals(
            "https://play.google.com/store/account/subscriptions",
            click(R.id.tv_subscription)!!.dataString
        )
    }

    @Test
    fun backClosesTheScreen() {
        click(R.id.fl_back)
        assertTrue(activity.isFinishing)
    }
}
