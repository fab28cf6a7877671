package com.draviren.quranAudio.extras;

import a.p.d.o;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RedaLinearLayoutManager extends LinearLayoutManager
{
    /**
     * The context is not passed on. Orientation is fixed at vertical, not reversed.
     */
    public RedaLinearLayoutManager(Context context)
    {
        // VERTICAL, reverse=false
        super(LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void U0(RecyclerView view, RecyclerView.a0 state, int position) {
        // A new scroller per call carries exactly one target.
        RecyclerView.z smoothScroller = new ScrollVectorSmoothScroller(view.getContext());
        // The target position must be set before the scroll starts.
        smoothScroller.a= position;
        V0(smoothScroller);
    }

    public class ScrollVectorSmoothScroller extends o{
        public ScrollVectorSmoothScroller(Context context) {
            super(context);
        }

        // Lets the layout manager compute the scroll direction
        @Override
        public PointF a(int targetPosition) {
            return RedaLinearLayoutManager.this.a(targetPosition);
        }

        // Snap the target item to the start
        @Override
        public int h() {
            return -1;
        }
    }
}
