/*
 * Extends the platform ScrollView and, after each scroll change, checks whether the bottom of the
 * first child is in view and calls the listener if so.
 */
package org.norriren.roomtobreathe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ScrollView that tells its listener when it has been scrolled to the end of its content.
 */
public class ScrollView extends android.widget.ScrollView {

    private OnBottomReachedListener mOnBottomReachedListener;

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        mOnBottomReachedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        // Fires on every scroll change that ends at or past the end, so the listener may be called
        // more than once. Example: a child 1000 px tall in a 400 px view with no bottom padding
        // fires once the scroll reaches 600, since 1000 <= 600 + 400 - 0.
        if (mOnBottomReachedListener != null && content != null
                && content.getBottom() <= t + getHeight() - getPaddingBottom()) {
            mOnBottomReachedListener.onBottomReached();
        }
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
