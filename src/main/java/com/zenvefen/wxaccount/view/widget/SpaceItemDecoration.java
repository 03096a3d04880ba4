/*
 * A RecyclerView decoration that reserves a gap above each row whose adapter position is above
 * zero and paints that gap in one colour. getItemOffsets makes the room and onDraw fills it. Both
 * use the same position test, so the painted strips line up with the reserved space.
 */
package com.zenvefen.wxaccount.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels above every row but the first and fills them with color: (1, grey) is a
 * 1px divider, (0, -1) no gap at all.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view with no adapter position, so such a view
        // gets no gap, just like position 0.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // With space 0 nothing is drawn and the colour has no effect. Otherwise the strip
            // spans the parent's width inside its horizontal padding, from space px above the
            // child's top down to that top.
            if (space > 0 && parent.getChildAdapterPosition(child) > 0) {
                c.drawRect(parent.getPaddingLeft(), child.getTop() - space,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
        }
    }
}
