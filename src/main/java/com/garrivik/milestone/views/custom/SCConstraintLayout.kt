/*
 * Watches its own measured height against the visible display frame to tell when the soft keyboard
 * opens or closes, and reports that to one optional Listener. Each onMeasure pass computes the gap
 * before the normal ConstraintLayout measuring runs. It calls back only when the gap has changed
 * since the last report, so the same state is not sent twice.
 */
package com.garrivik.milestone.views.custom

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class SCConstraintLayout : ConstraintLayout {

    private val rect = Rect()
    private var listener: Listener? = null
    /**
     * Starts at 0, so a first measure with a gap of 0 sends no callback.
     */
    private var lastDiff = 0

    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            initView()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            initView()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {}
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val activityHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The cast requires an Activity context, or it throws ClassCastException.
        val activity = context as Activity
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val statusBarHeight: Int = rect.top
        val screenHeight: Int = activity.windowManager.defaultDisplay.height
        // Example: screen 2000, status bar top 50, layout height 1200 gives 750, which reports
        // true; with the keyboard closed the layout gets 1950, so the gap is 0 and false is
        // reported.
        val heightDifference = screenHeight - statusBarHeight - activityHeight
        if (listener != null) {
            // lastDiff is updated only while a listener is set, so changes made while none is
            // attached are compared later against the older value.
            if (lastDiff != heightDifference) {
                lastDiff = heightDifference
                listener?.onSoftKeyboardShown(heightDifference > 228)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun removeListener() {
        listener = null
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onSoftKeyboardShown(isShowing: Boolean)
    }
}
