/*
 * Lays out a list vertically and makes its smooth scrolling bring the target item to the top edge.
 * smoothScrollToPosition creates an inner scroller, gives it the target and starts it. The
 * scroller asks the outer manager for the scroll direction.
 */
package com.draviren.quranAudio.extras;


import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RedaLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Orientation is fixed at vertical, not reversed.
     */
    public RedaLinearLayoutManager(Context context)
    {
        // VERTICAL, reverse=false
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new ScrollVectorSmoothScroller(view.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * This is an inner class rather than a static one, so it can call the enclosing manager's
     * computeScrollVectorForPosition.
     */
    public class ScrollVectorSmoothScroller extends LinearSmoothScroller{
        public ScrollVectorSmoothScroller(Context context) {
            super(context);
        }

        // Lets the layout manager compute the scroll direction
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return RedaLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        // Snap the target item to the start
        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START lines the item's top up with the list's top, even when the item is
            // already partly visible.
            return SNAP_TO_START;
        }
    }
}
