// Stand-in for Launcher3's FocusLogic (the launcher host is not rebuilt): arrow keys move to the
// nearest icon in that direction on a grid of child indices; past the page's edge the result is a
// page change code (negative).
package com.android.launcher3.util;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.ShortcutAndWidgetContainer;

import java.util.Arrays;

public class FocusLogic {
    public static final int EMPTY = -1;
    public static final int NOOP = -1;
    public static final int PREVIOUS_PAGE_LAST_ITEM = -4;
    public static final int NEXT_PAGE_FIRST_ITEM = -8;

    public static boolean shouldConsume(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END
                || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
    }

    private static int[][] emptyMatrix(int x, int y) {
        int[][] matrix = new int[x][y];
        for (int[] column : matrix) Arrays.fill(column, EMPTY);
        return matrix;
    }

    /** Cell (x, y) holds the index of the child placed there, or EMPTY. */
    public static int[][] createSparseMatrix(CellLayout layout) {
        return fill(emptyMatrix(layout.getCountX(), layout.getCountY()), layout.getShortcutsAndWidgets(), 0, 0);
    }

    /** The page's cells with the hotseat as one more row below; hotseat indices follow the page's. */
    public static int[][] createSparseMatrixWithHotseat(CellLayout page, CellLayout hotseat, DeviceProfile grid) {
        // grid is ignored: the hotseat is always an extra row, while Launcher3 uses an extra
        // column in vertical-bar layouts.
        int countX = Math.max(page.getCountX(), hotseat.getCountX());
        int[][] matrix = emptyMatrix(countX, page.getCountY() + 1);
        fill(matrix, page.getShortcutsAndWidgets(), 0, 0);
        ShortcutAndWidgetContainer hotseatChildren = hotseat.getShortcutsAndWidgets();
        int offset = page.getShortcutsAndWidgets().getChildCount();
        for (int i = 0; i < hotseatChildren.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hotseatChildren.getChildAt(i).getLayoutParams();
            if (lp.cellX >= 0 && lp.cellX < countX) matrix[lp.cellX][page.getCountY()] = offset + i;
        }
        return matrix;
    }

    private static int[][] fill(int[][] matrix, ShortcutAndWidgetContainer children, int dx, int dy) {
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan; y++) {
                    if (x + dx >= 0 && x + dx < matrix.length && y + dy >= 0 && y + dy < matrix[0].length) {
                        matrix[x + dx][y + dy] = i;
                    }
                }
            }
        }
        return matrix;
    }

    public static int handleKeyEvent(int keyCode, int[][] matrix, int index, int pageIndex, int pageCount, boolean isRtl) {
        if (matrix == null) {
            if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN && pageIndex < pageCount - 1) return NEXT_PAGE_FIRST_ITEM;
            if (keyCode == KeyEvent.KEYCODE_PAGE_UP && pageIndex > 0) return PREVIOUS_PAGE_LAST_ITEM;
            return NOOP;
        }
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: dx = isRtl ? 1 : -1; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: dx = isRtl ? -1 : 1; break;
            case KeyEvent.KEYCODE_DPAD_UP: dy = -1; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: dy = 1; break;
            // MOVE_HOME and MOVE_END reach this path and give NOOP, while Launcher3 returns
            // CURRENT_PAGE_FIRST_ITEM and CURRENT_PAGE_LAST_ITEM.
            default: return handleKeyEvent(keyCode, null, index, pageIndex, pageCount, isRtl);
        }
        int cx = -1;
        int cy = -1;
        for (int x = 0; x < matrix.length && cx < 0; x++) {
            for (int y = 0; y < matrix[x].length; y++) {
                if (matrix[x][y] == index) {
                    cx = x;
                    cy = y;
                    break;
                }
            }
        }
        if (cx < 0) return NOOP;
        // Only the straight line from the current cell is searched; Launcher3 also tries cells
        // beside that line.
        for (int x = cx + dx, y = cy + dy; x >= 0 && y >= 0 && x < matrix.length && y < matrix[0].length; x += dx, y += dy) {
            if (matrix[x][y] != EMPTY && matrix[x][y] != index) return matrix[x][y];
        }
        if (dx < 0 && pageIndex > 0) return isRtl ? NOOP : PREVIOUS_PAGE_LAST_ITEM;
        if (dx > 0 && pageIndex < pageCount - 1) return isRtl ? NOOP : NEXT_PAGE_FIRST_ITEM;
        return NOOP;
    }
}
