// Stand-in for Launcher3's DeleteDropTarget (the launcher host is not rebuilt): the stand-in's
// drags never end on it.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DeleteDropTarget extends TextView {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
