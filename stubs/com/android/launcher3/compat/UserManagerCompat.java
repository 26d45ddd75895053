// Stand-in for Launcher3's UserManagerCompat (the launcher host is not rebuilt): the platform's
// UserManager.
package com.android.launcher3.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

public class UserManagerCompat {
    private final UserManager mUserManager;

    public static UserManagerCompat getInstance(Context context) {
        // A new wrapper each call, where Launcher3 keeps one shared instance.
        return new UserManagerCompat(context.getApplicationContext());
    }

    private UserManagerCompat(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public List<UserHandle> getUserProfiles() {
        return mUserManager.getUserProfiles();
    }

    public boolean isQuietModeEnabled(UserHandle user) {
        return mUserManager.isQuietModeEnabled(user);
    }
}
