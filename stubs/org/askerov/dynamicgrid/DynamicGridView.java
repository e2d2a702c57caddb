/*
 * Stand-in for the DynamicGrid library's DynamicGridView, which no registry here serves. Only the
 * members that RearrangeFragment calls, written from its use: a long-press starts edit mode on a
 * cell, moving the finger onto another cell reports the move, lifting it reports the drop. The
 * listener reorders the adapter's list; the grid then shows the new order.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    public interface OnDragListener {

        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {

        void onActionDrop();
    }

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private boolean mEditMode;
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    /** Picks up the cell at position. */
    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void stopEditMode() {
        mEditMode = false;
        mDragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (mDragPosition != INVALID_POSITION && target != INVALID_POSITION && target != mDragPosition) {
                    if (mDragListener != null) {
                        // Unlike the library, this stub draws no floating copy of the cell, plays
                        // no swap animation and never reorders the adapter's items itself. The
                        // library's grid also reorders its dynamic adapter when positions change.
                        mDragListener.onDragPositionsChanged(mDragPosition, target);
                    }
                    mDragPosition = target;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                break;
        }
        return true;
    }
}
