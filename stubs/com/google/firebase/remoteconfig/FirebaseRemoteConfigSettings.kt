// Stand-in for Firebase Remote Config settings (see FirebaseRemoteConfig): holds nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
