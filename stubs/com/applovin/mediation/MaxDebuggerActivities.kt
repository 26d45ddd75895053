// Stand-in for the AppLovin MAX public API (see ../sdk/AppLovinSdk.kt): the debugger screens the
// merged library code names; they show nothing.
package com.applovin.mediation

import android.app.Activity

open class MaxDebuggerAdUnitDetailActivity : Activity()

open class MaxDebuggerAdUnitWaterfallsListActivity : Activity()
