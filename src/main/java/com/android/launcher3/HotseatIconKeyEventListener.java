/*
 * Handles key presses on hotseat icons by moving focus across the hotseat, the workspace page and
 * neighbouring pages. On a handled key that is not a release, it builds a sparse matrix of cells
 * and asks FocusLogic.handleKeyEvent for a target. It then either snaps the workspace to a
 * neighbouring page, or looks the target up in a container and focuses that view with a sound
 * effect. The result is FocusLogic.shouldConsume for the key code, whether or not focus moved.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.util.FocusLogic;
import com.welrovan.themes.wallpapers.ai.icons.R;

final class HotseatIconKeyEventListener implements View.OnKeyListener {
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		// Computed before the action check, so releases of a handled key are consumed too, even
		// though only non-release events move focus.
		boolean consume = FocusLogic.shouldConsume(keyCode);
		// Action 1 is KeyEvent.ACTION_UP, so focus moves only on press and repeat events.
		if (keyEvent.getAction() != 1 && consume) {
			DeviceProfile grid = Launcher.getLauncher(v.getContext()).mDeviceProfile;
			Workspace workspace = (Workspace) v.getRootView().findViewById(R.id.workspace);
			ShortcutAndWidgetContainer parentContainer = (ShortcutAndWidgetContainer) v.getParent();
			CellLayout layout = (CellLayout) parentContainer.getParent();
			ItemInfo itemInfo = (ItemInfo) v.getTag();
			int pageIndex = workspace.getNextPage();
			int pageCount = workspace.getChildCount();
			int containerIndex = parentContainer.indexOfChild(v);
			int cellX = ((CellLayout.LayoutParams) layout.getShortcutsAndWidgets().getChildAt(containerIndex)
					.getLayoutParams()).cellX;
			CellLayout nextPage = (CellLayout) workspace.getChildAt(pageIndex);
			// If no page child exists at the index from getNextPage, all focus handling is
			// skipped.
			if (nextPage != null) {
				ShortcutAndWidgetContainer shortcut = nextPage.getShortcutsAndWidgets();
				View newView = null;
				int newIndex;
				ShortcutAndWidgetContainer container;
				int[][] matrix;
				// Key code 19 is DPAD_UP. On a horizontal hotseat the matrix joins the page and
				// the hotseat, and the hotseat index is shifted past the page's children. For
				// example, a page with 5 children and an icon at index 2 gives 7. Left (21) on a
				// vertical bar takes the same path.
				if (keyCode == 19 && !grid.isVerticalBarLayout()) {
					matrix = FocusLogic.createSparseMatrixWithHotseat(nextPage, layout, grid);
					newIndex = shortcut.getChildCount();
					container = shortcut;
					containerIndex = newIndex + containerIndex;
				} else if (keyCode != 21 || !grid.isVerticalBarLayout()) {
					if (keyCode == 22 && grid.isVerticalBarLayout()) {
						// Handled as a page-down key
						container = null;
						// 22 is DPAD_RIGHT. With a null container, no view is focused unless a
						// page-change case below sets one.
						keyCode = 93;
						matrix = null;
					} else {
						container = parentContainer;
						// Any other key moves within the hotseat alone.
						matrix = FocusLogic.createSparseMatrix(layout);
					}
				} else {
					matrix = FocusLogic.createSparseMatrixWithHotseat(nextPage, layout, grid);
					newIndex = shortcut.getChildCount();
					container = shortcut;
					containerIndex = newIndex + containerIndex;
				}
				int targetIndex = FocusLogic.handleKeyEvent(keyCode, matrix, containerIndex, pageIndex, pageCount,
						Utilities.isRtl(v.getResources()));
				// Negative targets are page moves. The snap-only cases focus the neighbouring page
				// when its first child is full screen, and the others also pick its first or last
				// child.
				switch (targetIndex) {
					case -10:
					case -9:
						workspace.snapToPage(pageIndex + 1);
						CellLayout vi = (CellLayout) workspace.getChildAt(pageIndex + 1);
						CellLayout.LayoutParams lp_ = (CellLayout.LayoutParams) vi.getShortcutsAndWidgets().getChildAt(0).getLayoutParams();
						if (lp_.isFullscreen) {
							workspace.getChildAt(pageIndex + 1).requestFocus();
						}
						break;
					case -8:
						container = FocusHelper.getCellLayoutChildrenForIndex(workspace, pageIndex + 1);
						newView = container.getChildAt(0);
						workspace.snapToPage(pageIndex + 1);
						break;
					case -5:
					case -2:
						workspace.snapToPage(pageIndex - 1);
						CellLayout previousPage = (CellLayout) workspace.getChildAt(pageIndex - 1);
						CellLayout.LayoutParams previousLp = (CellLayout.LayoutParams) previousPage.getShortcutsAndWidgets().getChildAt(0).getLayoutParams();
						if (previousLp.isFullscreen) {
							workspace.getChildAt(pageIndex - 1).requestFocus();
						}
						break;
					case -4:
						container = FocusHelper.getCellLayoutChildrenForIndex(workspace, pageIndex - 1);
						newView = container.getChildAt(container.getChildCount() - 1);
						workspace.snapToPage(pageIndex - 1);
						break;
					case -3:
						container = FocusHelper.getCellLayoutChildrenForIndex(workspace, pageIndex - 1);
						newView = container.getChildAt(0);
						workspace.snapToPage(pageIndex - 1);
						break;
					default:
						break;
				}
				// Targets at or past the page's child count are shifted back by that count, e.g. 7
				// with 5 children becomes 2.
				if (container == shortcut) {
					newIndex = targetIndex;
					if (targetIndex >= shortcut.getChildCount()) {
						newIndex = targetIndex - shortcut.getChildCount();
					}
				} else {
					newIndex = targetIndex;
				}
				if (container != null) {
					// A negative index left over from an unhandled page move means there is no
					// view to focus.
					if (newView == null && newIndex >= 0) {
						newView = container.getChildAt(newIndex);
					}
					if (newView != null) {
						newView.requestFocus();
						FocusHelper.playSoundEffect(keyCode, v);
					}
				}
			}
		}
		return consume;
	}

	public HotseatIconKeyEventListener() {}
}
