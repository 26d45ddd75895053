/*
 * RecyclerView that decides, at each move, whether to keep a vertical drag or let its parent take
 * it, and hides the soft keyboard when a drag ends. On ACTION_DOWN, onInterceptTouchEvent records
 * the y position and asks the parent not to intercept. Once a move passes 15 pixels, it claims the
 * gesture if the list can still scroll that way and otherwise releases the parent. The isDragging
 * and parentIntercept flags are shared with onTouchEvent, which reads them on moves and clears
 * them on ACTION_UP or ACTION_CANCEL.
 */
package com.android.launcher3.allapps

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SearchRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs, 0) {
    /**
     * Set on ACTION_DOWN and advanced only in onTouchEvent, so dy in onInterceptTouchEvent is
     * measured from the last point that either method recorded.
     */
    private var lastY = 0f
    private var isDragging = false
    /**
     * onTouchEvent reads this flag to skip its own direction check while the parent has the drag.
     */
    private var parentIntercept = false // 标记父布局是否接管了

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // 记录手指初始落地位置
        val action = e.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.y
                isDragging = false
                parentIntercept = false // 重置父类状态
                // 告诉父布局不要抢我的事件
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = e.y - lastY
                // 只有滑动距离超过 touchSlop (父布局自己会判断，或者我们这里简单判断)
                if (abs(dy) > 15) {
                    isDragging = true
                    // 核心判断：如果正在由下往上滑 (dy < 0)，且当前不在最底部 (canScrollVertically(1))
                    if (dy < 0 && canScrollVertically(1)) {
                        parentIntercept = false
                        // 接管滑动：禁止父布局拦截
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(true)
                        // Returning true sends the rest of the gesture to this view's onTouchEvent
                        // instead of to its children.
                        return true // 拦截事件给自己
                    }
                    // 如果正在由下往上滑，但已经到底了 (不能再滑)，这时候应该让父布局接管
                    else if (dy < 0 && !canScrollVertically(1)) {
                        // The list is at its bottom, so the event is not intercepted and the
                        // parent is allowed to take the drag.
                        parentIntercept = true
                        // 不拦截，允许父类传递 MOVE 事件给外层
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(false)
                    }
                    // 如果正在由上往下滑，且当前不在最顶部 (canScrollVertically(-1))
                    else if (dy > 0 && canScrollVertically(-1)) {
                        parentIntercept = false
                        // 接管滑动：禁止父布局拦截
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(true)
                        return true // 拦截事件给自己
                    }
                    // 如果正在由上往下滑，但已经到顶了 (总结一下：让父类接管)
                    else if (dy > 0 && !canScrollVertically(-1)) {
                        parentIntercept = true
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            // Releasing the block here lets the parent intercept again on the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                parentIntercept = false // 重置
                // 手指抬起，恢复 parent 的拦截能力
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // 其余情况交给 RecyclerView 默认处理
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val action = e.action
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                if (isDragging && !parentIntercept) {
                    // lastY is advanced on every move here, so later dy values are step-by-step
                    // changes, not totals from the down point.
                    val dy = e.y - lastY
                    lastY = e.y

                    // 再次确认滑动方向是否有效
                    if (dy > 0 && canScrollVertically(-1)) {
                        return super.onTouchEvent(e)
                    } else if (dy < 0 && canScrollVertically(1)) {
                        return super.onTouchEvent(e)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // lastY - e.y <= 0 holds when the finger lifts at or below the last recorded
                // point; for example, lastY = 400 and a lift at 420 gives -20, and the keyboard is
                // hidden. runCatching absorbs any failure from the service lookup or the cast.
                if (isDragging && lastY - e.y <= 0) {
                    kotlin.runCatching {
                        val imm =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
                // The reset is repeated here because, once this view has intercepted, later events
                // come to onTouchEvent and no longer pass through onInterceptTouchEvent.
                isDragging = false
                parentIntercept = false
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(e)
    }
}
