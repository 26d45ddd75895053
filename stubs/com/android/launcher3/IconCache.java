// Stand-in for Launcher3's IconCache (the launcher host is not rebuilt): titles and icons read
// from the package manager each time, with no cache of its own.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconCache {
    private final Context mContext;
    private final PackageManager mPm;
    private final int mIconSize;

    IconCache(Context context, InvariantDeviceProfile idp) {
        mContext = context;
        mPm = context.getPackageManager();
        mIconSize = idp.iconBitmapSize;
    }

    /**
     * useLowResIcon is ignored in this stub, so a full-size icon always comes back, while
     * Launcher3 can return a low-resolution one.
     */
    public void getTitleAndIcon(AppInfo info, LauncherActivityInfo activityInfo, boolean useLowResIcon) {
        info.title = activityInfo.getLabel();
        Drawable icon;
        try {
            icon = activityInfo.getIcon(0);
        } catch (RuntimeException e) {
            icon = null;
        }
        info.iconBitmap = toBitmap(icon != null ? icon : mPm.getDefaultActivityIcon());
    }

    public void getTitleAndIcon(ItemInfo info, boolean useLowResIcon) {
        ComponentName cn = info.getTargetComponent();
        CharSequence title = null;
        Drawable icon = null;
        if (cn != null) {
            try {
                title = mPm.getActivityInfo(cn, 0).loadLabel(mPm);
                icon = mPm.getActivityIcon(cn);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                title = cn.getPackageName();
            }
        }
        info.title = title;
        Bitmap bitmap = toBitmap(icon != null ? icon : mPm.getDefaultActivityIcon());
        if (info instanceof AppInfo) ((AppInfo) info).iconBitmap = bitmap;
        if (info instanceof ShortcutInfo) ((ShortcutInfo) info).iconBitmap = bitmap;
    }

    private Bitmap toBitmap(Drawable drawable) {
        // This stub returns a bitmap drawable at its own size, while Launcher3 redraws icons at
        // the icon bitmap size.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, mIconSize, mIconSize);
        drawable.draw(canvas);
        return bitmap;
    }
}
