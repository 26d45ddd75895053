// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt).
package com.google.android.gms.ads.mediation

interface MediationExtrasReceiver
