// Stand-in for Launcher3's LauncherModel (the launcher host is not rebuilt): the in-memory home
// screen model. Update tasks run at once on the caller's thread; the launcher on screen is then
// rebound on the main thread.
package com.android.launcher3;

import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.model.BgDataModel;

import java.lang.ref.WeakReference;

public class LauncherModel {
    public static final BgDataModel sBgDataModel = new BgDataModel();

    public interface ModelUpdateTask {
        void execute(LauncherAppState app, BgDataModel dataModel);
    }

    public interface Callbacks {
        void bindModel(BgDataModel dataModel);
    }

    private final LauncherAppState mApp;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Callbacks> mCallbacks = new WeakReference<>(null);

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
    }

    public void enqueueModelUpdateTask(ModelUpdateTask task) {
        task.execute(mApp, sBgDataModel);
        rebind();
    }

    /** Rebinds the launcher on screen from the model. */
    public void forceReload() {
        rebind();
    }

    /** Records that the icon of a package changed and redraws the launcher. */
    public void onIconUpdated(String packageName) {
        synchronized (sBgDataModel) {
            sBgDataModel.updatedIcons.add(packageName);
        }
        rebind();
    }

    private void rebind() {
        mMainHandler.post(() -> {
            Callbacks callbacks = mCallbacks.get();
            if (callbacks != null) callbacks.bindModel(sBgDataModel);
        });
    }
}
