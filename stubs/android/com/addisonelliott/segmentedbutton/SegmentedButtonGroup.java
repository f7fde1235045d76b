// Stand-in for the SegmentedButton library (not served): a row of segments, one selected at a time.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private OnPositionChangedListener onPositionChangedListener;
    private int position = 0;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Selection changes here only through a click on a child; the library's group also takes
        // setPosition calls and animates the selector's move, which this stub leaves out.
        child.setOnClickListener(v -> select(indexOfChild(v)));
        child.setSelected(indexOfChild(child) == position);
    }

    /** Selects the segment at position; the listener hears of it only when the position changes. */
    private void select(int position) {
        if (position == this.position) return;
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (onPositionChangedListener != null) onPositionChangedListener.onPositionChanged(position);
    }

    public OnPositionChangedListener getOnPositionChangedListener() {
        return onPositionChangedListener;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        this.onPositionChangedListener = onPositionChangedListener;
    }
}
