// Stand-in for Launcher3's Launcher activity (the launcher host this app plugs into is not
// rebuilt). It shows its workspace plainly: pages of app icons and widgets from the model, the
// hotseat under them, the custom content page as page 0 (layout custom_content_page) and the apps
// view with the app search (id apps_view) over them. Layouts: launcher, custom_content_page.
package com.android.launcher3;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserManagerCompat;
import com.android.launcher3.dragndrop.DragController;
import com.android.launcher3.dragndrop.DragOptions;
import com.android.launcher3.model.AddWorkspaceItemsTask;
import com.android.launcher3.model.BgDataModel;
import com.android.launcher3.model.LoaderTask;
import com.android.launcher3.util.ViewOnDrawExecutor;
import com.welrovan.themes.wallpapers.ai.icons.R;
import com.welrovan.themes.wallpapers.ai.icons.launcher.SearchContainerView;
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Launcher extends Activity implements LauncherModel.Callbacks {
    public enum State { NONE, WORKSPACE, APPS }

    /** The app's custom content page, shown as page 0 of the workspace. */
    public interface CustomContentCallbacks {
    }

    public State mState = State.NONE;
    public DeviceProfile mDeviceProfile;
    public Workspace mWorkspace;
    public boolean mWorkspaceLoading = true;
    public Hotseat mHotseat;
    public DragLayer mDragLayer;
    protected View mAppsView;
    private View mCustomContent;
    private boolean mCustomContentShown;
    private final DragController mDragController = new DragController();
    private LauncherAppState mApp;
    private LauncherAppWidgetHost mAppWidgetHost;
    private boolean mDarkTheme;
    private boolean mBound;

    public static Launcher getLauncher(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Launcher)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = LauncherAppState.getInstance(this);
        mDeviceProfile = mApp.getInvariantDeviceProfile().getDeviceProfile(this);
        mAppWidgetHost = new LauncherAppWidgetHost(this);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mAppsView = findViewById(R.id.apps_view);
        mWorkspace.setOnPageShown(this::onPageShown);
        findViewById(R.id.launcher_search_bar).setOnClickListener(v -> showAppsView());
        populateCustomContentContainer();
        mState = State.WORKSPACE;
        mApp.getModel().setCallbacks(this);
        // Apps and the workspace are bound at once on the main thread, from the in-memory model;
        // Launcher3 instead starts its loader on a worker thread and binds the results in stages.
        bindAllApplications(loadAllApps());
        bindModel(LauncherModel.sBgDataModel);
    }

    /** As in Launcher3, items queued while the home screen was away are added when it comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        InstallShortcutReceiver.a(this);
    }

    /** Page 0: the custom content page, when the app has one. */
    protected void populateCustomContentContainer() {
        mCustomContent = LayoutInflater.from(this).inflate(R.layout.custom_content_page, mWorkspace, false);
        CellLayout page = new CellLayout(this, 1, 1);
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, 1, 1);
        lp.isFullscreen = true;
        page.addViewToCellLayout(mCustomContent, lp);
        mWorkspace.addPage(page);
    }

    public boolean hasCustomContent() {
        return mCustomContent != null;
    }

    /** Showing the custom content page refreshes it: in full the first time, its ads after that. */
    private void onPageShown() {
        if (mCustomContent != null && mWorkspace.getCurrentPage() == 0) {
            ((CustomContent) mCustomContent).refresh(mCustomContentShown);
            mCustomContentShown = true;
        }
    }

    private ArrayList<AppInfo> loadAllApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);
        UserManagerCompat userManager = UserManagerCompat.getInstance(this);
        for (UserHandle user : userManager.getUserProfiles()) {
            boolean quiet = userManager.isQuietModeEnabled(user);
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                AppInfo app = new AppInfo(info, user, quiet);
                mApp.getIconCache().getTitleAndIcon(app, info, false);
                apps.add(app);
            }
        }
        return apps;
    }

    public void bindAllApplications(ArrayList<AppInfo> apps) {
        ((SearchContainerView) mAppsView).setApps(apps);
    }

    @Override
    public void bindModel(BgDataModel dataModel) {
        // Every bind removes and rebuilds all item pages and the whole hotseat, whereas Launcher3
        // binds and updates items one at a time.
        mWorkspaceLoading = true;
        int firstPage = hasCustomContent() ? 1 : 0;
        while (mWorkspace.getChildCount() > firstPage) mWorkspace.removeViewAt(firstPage);
        CellLayout hotseat = mHotseat.getLayout();
        hotseat.removeAllItems();
        InvariantDeviceProfile idp = mApp.getInvariantDeviceProfile();
        List<ItemInfo> desktop = dataModel.desktopItems();
        long maxScreen = -1;
        for (ItemInfo item : desktop) maxScreen = Math.max(maxScreen, item.screenId);
        for (long screen = 0; screen <= Math.max(0, maxScreen); screen++) {
            mWorkspace.addPage(new CellLayout(this, idp.numColumns, idp.numRows));
        }
        for (ItemInfo item : desktop) {
            CellLayout page = (CellLayout) mWorkspace.getChildAt(firstPage + (int) Math.max(0, item.screenId));
            View view = item instanceof LauncherAppWidgetInfo
                    ? createWidgetView((LauncherAppWidgetInfo) item) : createShortcut(item);
            page.addViewToCellLayout(view, new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        }
        for (ItemInfo item : dataModel.hotseatItems()) {
            View view = createShortcut(item);
            view.setOnKeyListener(new HotseatIconKeyEventListener());
            int cellX = Math.min(Math.max(0, item.cellX), idp.numHotseatIcons - 1);
            hotseat.addViewToCellLayout(view, new CellLayout.LayoutParams(cellX, 0, 1, 1));
        }
        boolean firstBind = mWorkspaceLoading && mState == State.WORKSPACE && !mBound;
        mBound = true;
        if (firstBind || mWorkspace.getCurrentPage() >= mWorkspace.getChildCount()) mWorkspace.snapToPage(firstPage);
        else mWorkspace.snapToPage(mWorkspace.getCurrentPage());
        mWorkspaceLoading = false;
    }

    private View createShortcut(ItemInfo item) {
        mApp.getIconCache().getTitleAndIcon(item, false);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setText(item.title);
        view.setFocusable(true);
        view.setTextColor(android.graphics.Color.WHITE);
        if (item instanceof ShortcutInfo && ((ShortcutInfo) item).iconBitmap != null) {
            BitmapDrawable icon = new BitmapDrawable(getResources(), ((ShortcutInfo) item).iconBitmap);
            icon.setBounds(0, 0, mDeviceProfile.iconSizePx, mDeviceProfile.iconSizePx);
            view.setCompoundDrawables(null, icon, null, null);
        }
        view.setTag(item);
        view.setOnClickListener(v -> startActivitySafely(v, item.getIntent(), item));
        return view;
    }

    private View createWidgetView(LauncherAppWidgetInfo item) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        View view = null;
        if (info != null) {
            try {
                view = mAppWidgetHost.createView(this, item.appWidgetId, info);
            } catch (RuntimeException e) {
                view = null;
            }
        }
        if (view == null) {
            TextView placeholder = new TextView(this);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setText(item.providerName == null ? "" : item.providerName.getShortClassName());
            view = placeholder;
        }
        view.setTag(item);
        return view;
    }

    /**
     * The view and item arguments go unused here. Launcher3 uses them for the launch animation and
     * to start apps of other user profiles through LauncherApps.
     */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public DragController getDragController() {
        return mDragController;
    }

    public boolean isAppsViewVisible() {
        return mState == State.APPS;
    }

    public void showAppsView() {
        mState = State.APPS;
        mAppsView.setVisibility(View.VISIBLE);
        ((SearchContainerView) mAppsView).startSearch();
    }

    public void showWorkspace() {
        mState = State.WORKSPACE;
        ((SearchContainerView) mAppsView).reset();
        mAppsView.setVisibility(View.GONE);
    }

    /**
     * The successfulDrop flag is ignored, and the state is not checked: the workspace is shown
     * after the delay every time. Launcher3 returns early unless it is in spring-loaded drag mode.
     */
    public void exitSpringLoadedDragModeDelayed(boolean successfulDrop, int delay, Runnable onCompleteRunnable) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showWorkspace();
            if (onCompleteRunnable != null) onCompleteRunnable.run();
        }, delay);
    }

    /**
     * The immediate flag is ignored, so the lock is lifted at once. Launcher3 lifts it after a
     * delay unless immediate is true.
     */
    public void unlockScreenOrientation(boolean immediate) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** A drag from the apps view ends on the first free cell of the workspace. */
    void dragToWorkspace(View child, DragSource source, DragOptions options) {
        DropTarget.DragObject d = new DropTarget.DragObject();
        d.dragSource = source;
        d.dragInfo = child.getTag() instanceof ItemInfo ? (ItemInfo) child.getTag() : null;
        mDragController.startDrag(d, options);
        boolean success = d.dragInfo instanceof AppInfo;
        if (success) {
            AppInfo app = (AppInfo) d.dragInfo;
            ShortcutInfo si = new ShortcutInfo();
            si.intent = new Intent(app.intent);
            si.user = app.user;
            si.title = app.title;
            mApp.getModel().enqueueModelUpdateTask(new AddWorkspaceItemsTask(new LoaderTask.ShortcutsProvider(
                    Collections.singletonList(Pair.create(si, null))), false));
        }
        d.dragComplete = true;
        source.onDropCompleted(mWorkspace, d, false, success);
        mDragController.endDrag();
    }

    /**
     * The body is empty here. Launcher3 clears its pending on-draw executor when it is the one
     * passed in.
     */
    public void clearPendingExecutor(ViewOnDrawExecutor executor) {
    }

    /**
     * This stub only records the flag, while Launcher3 switches the activity's theme here.
     */
    public void overrideTheme(boolean isDarkTheme, boolean supportsDarkText, boolean isTransparent) {
        mDarkTheme = isDarkTheme;
    }

    /** The app changed the icon of a package: the model records it and the launcher redraws. */
    public void updateIcon(String packageName) {
        mApp.getModel().onIconUpdated(packageName);
    }

    @Override
    public void onBackPressed() {
        if (mState == State.APPS) {
            showWorkspace();
        } else if (hasCustomContent() && mWorkspace.getCurrentPage() != 1 && mWorkspace.getChildCount() > 1) {
            mWorkspace.snapToPage(1);
        }
    }
}
