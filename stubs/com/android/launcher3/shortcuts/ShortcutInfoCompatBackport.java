// Stand-in for Launcher3's ShortcutInfoCompatBackport (the launcher host is not rebuilt): one
// <shortcut> of an app's shortcuts XML, with the first <intent> inside it.
package com.android.launcher3.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class ShortcutInfoCompatBackport {
    private static final String NS = "http://schemas.android.com/apk/res/android";

    private final String mPackageName;
    private final ComponentName mActivity;
    private final String mId;
    private Intent mIntent;

    /**
     * The context and res arguments go unused, and only the shortcut id and the first intent are
     * read, whereas Launcher3's class also reads the shortcut's labels, icon and enabled state
     * through res.
     */
    public ShortcutInfoCompatBackport(Context context, Resources res, String packageName, ComponentName activity,
            XmlResourceParser parser) throws XmlPullParserException, IOException {
        mPackageName = packageName;
        mActivity = activity;
        mId = parser.getAttributeValue(NS, "shortcutId");
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG && "intent".equals(parser.getName()) && mIntent == null) {
                mIntent = new Intent(parser.getAttributeValue(NS, "action"));
                String data = parser.getAttributeValue(NS, "data");
                if (data != null) mIntent.setData(Uri.parse(data));
                String targetPackage = parser.getAttributeValue(NS, "targetPackage");
                String targetClass = parser.getAttributeValue(NS, "targetClass");
                if (targetPackage != null && targetClass != null) {
                    mIntent.setComponent(new ComponentName(targetPackage, targetClass));
                }
            }
        }
    }

    public String getId() {
        return mId;
    }

    public Intent makeIntent() {
        Intent intent = mIntent == null ? new Intent(Intent.ACTION_MAIN) : new Intent(mIntent);
        return intent.setPackage(mPackageName).putExtra("shortcut_id", mId);
    }

    public static Intent stripPackage(Intent intent) {
        Intent copy = new Intent(intent);
        copy.setPackage(null);
        copy.removeExtra("shortcut_id");
        return copy;
    }
}
