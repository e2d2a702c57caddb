/*
 * Draws pages from a PageProvider into a page rectangle fitted inside the margins, and turns them
 * from touch events. A page's bitmaps are requested only when that page is first drawn. They are
 * then cached by index and dropped when the layout changes or the index moves more than two away.
 * A turn is drawn as the page's front clipped between hinge and fold, plus its back mirrored
 * across the fold. Lifting the finger either commits a new index through setCurrentIndex or
 * redraws the flat pages.
 */
package com.syvetec.evermorephotobook.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the album's pages on a Canvas and turns them by dragging. In SHOW_TWO_PAGES mode index i
 * shows the back of page i-1 on the left and the front of page i on the right, so index 0 is the
 * cover alone and index getPageCount() the back of the last page alone. SHOW_ONE_PAGE shows the
 * front of page i, or the back of the last page at index getPageCount().
 */
public class CurlView extends View implements View.OnTouchListener {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public enum ALBUMTYPE {LANDSCAPED, PORTRAIT}

    public interface PageProvider {

        int getPageCount();

        /** Sets both textures of the page at index, drawn at width x height. */
        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {

        void onSizeChanged(int width, int height);

        void onPageChanged(int index);
    }

    public int mCurrentIndex = 0;
    // The index shown and turned from: the last one given to setCurrentIndex, which callers may
    // run ahead of through mCurrentIndex.
    private int mShownIndex = 0;
    private int mViewMode = SHOW_ONE_PAGE;
    /**
     * Left, top, right and bottom fractions, all zero until setMargins is called.
     */
    private float[] mMargins = new float[4];
    /**
     * Only their ratio scales the page. Both must be positive before layout, since a zero height
     * makes the ratio infinite.
     */
    private int mImageWidth, mImageHeight;
    private final RectF mPageRect = new RectF();
    /**
     * Width of one page; the rect spans two of these in SHOW_TWO_PAGES.
     */
    private float mPageWidth;
    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private CurlActivity.ImageMeasureListener mImageMeasureListener;
    // Pages near the current index, by page index.
    private final SparseArray<CurlPage> mPages = new SparseArray<>();
    /**
     * Filtering smooths bitmaps scaled into the page rect.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // A turn in progress: forward turns the current page to the left, backward brings the
    // previous page back. mFold is the x of the fold line.
    private boolean mTurning, mForward;
    private float mFold;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setimagedefaultwidthheight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        updatePageRect();
    }

    public void setImageMeasureListener(CurlActivity.ImageMeasureListener listener) {
        mImageMeasureListener = listener;
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        // Cached pages came from the previous provider, so all are dropped.
        mPages.clear();
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        updatePageRect();
    }

    /** Margins are fractions of the view's width and height. */
    public void setMargins(float left, float top, float right, float bottom) {
        mMargins = new float[]{left, top, right, bottom};
        updatePageRect();
    }

    /**
     * A move to index 5 keeps cached pages 3 to 7 and frees the rest. The loop runs from the end
     * so removeAt does not shift entries still to be checked.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = mShownIndex = index;
        for (int i = mPages.size() - 1; i >= 0; i--) {
            if (Math.abs(mPages.keyAt(i) - index) > 2) {
                mPages.removeAt(i);
            }
        }
        invalidate();
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onPageChanged(index);
        }
    }

    /** Ends a turn in progress; the page falls back. */
    public void onPause() {
        // The index is left unchanged, and the next draw shows the flat pages only.
        mTurning = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The observer hears the new size before the page rect is recomputed below.
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        updatePageRect();
    }

    /**
     * The pages keep the images' aspect ratio, as large as fits inside the margins, centred.
     */
    private void updatePageRect() {
        // Before the first layout the size is 0; onSizeChanged calls this again once the size is
        // known.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int pages = mViewMode == SHOW_TWO_PAGES ? 2 : 1;
        float width = getWidth() * (1 - mMargins[0] - mMargins[2]);
        float height = getHeight() * (1 - mMargins[1] - mMargins[3]);
        float ratio = (float) mImageWidth / mImageHeight;
        // With a 1000x600 view, no margins, two pages and 400x300 images, the ratio is 1.33. 1000
        // / 2 / 1.33 = 375 is below 600, so pages are 500x375 and the rect spans x 0 to 1000 and y
        // 112.5 to 487.5.
        float pageHeight = Math.min(height, width / pages / ratio);
        mPageWidth = pageHeight * ratio;
        float cx = getWidth() * mMargins[0] + width / 2, cy = getHeight() * mMargins[1] + height / 2;
        mPageRect.set(cx - mPageWidth * pages / 2, cy - pageHeight / 2, cx + mPageWidth * pages / 2, cy + pageHeight / 2);
        // Textures were made at the old page size, so all are rebuilt on demand.
        mPages.clear();
        if (mImageMeasureListener != null) {
            mImageMeasureListener.onActualWidthCalculated(mPageWidth);
        }
        invalidate();
    }

    private float hinge() {
        // Two pages turn about the spine at the rect's centre, a single page about its left edge.
        return mViewMode == SHOW_TWO_PAGES ? mPageRect.centerX() : mPageRect.left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageProvider == null || mPageRect.isEmpty()) {
            return;
        }
        int count = mPageProvider.getPageCount();
        float hinge = hinge();
        // right is one page wide from the hinge, and left is the page width just before it. In
        // one-page mode left lies outside the rect and only serves to place a turning page's back.
        RectF right = new RectF(hinge, mPageRect.top, hinge + mPageWidth, mPageRect.bottom);
        RectF left = new RectF(right);
        left.offset(-mPageWidth, 0);
        // The flat pages: a forward turn uncovers the next page on the right, a backward turn
        // the page before the previous one on the left.
        int under = mTurning && mForward ? mShownIndex + 1 : mShownIndex;
        if (mViewMode == SHOW_TWO_PAGES) {
            // A backward turn lifts page index-1 off the left, so the left now shows the back of
            // page index-2.
            drawSide(canvas, mTurning && !mForward ? mShownIndex - 2 : mShownIndex - 1, false, left);
            drawSide(canvas, under, true, right);
        } else {
            // At index == count there is no front to show, so the back of the last page fills the
            // right instead.
            drawSide(canvas, under < count ? under : count - 1, under < count, right);
        }
        if (mTurning) {
            // The turning page: its front from the hinge to the fold, its back folded over
            // the fold line.
            int turning = mForward ? mShownIndex : mShownIndex - 1;
            canvas.save();
            canvas.clipRect(hinge, right.top, mFold, right.bottom);
            drawSide(canvas, turning, true, right);
            canvas.restore();
            RectF back = new RectF(left);
            // Offsetting left by twice the hinge-to-fold distance mirrors it across the fold. With
            // hinge 500, page width 500 and fold 800, it lands at 600 to 1100 and is clipped to
            // 600 to 800, the mirror of the folded part from 800 to 1000.
            back.offset(2 * (mFold - hinge), 0);
            canvas.save();
            canvas.clipRect(back.left, back.top, mFold, back.bottom);
            drawSide(canvas, turning, false, back);
            canvas.restore();
        }
    }

    private void drawSide(Canvas canvas, int index, boolean front, RectF rect) {
        // Indexes before the first page or past the last, such as -1 at the cover, draw nothing.
        if (index < 0 || index >= mPageProvider.getPageCount()) {
            return;
        }
        CurlPage page = mPages.get(index);
        if (page == null) {
            page = new CurlPage();
            // The provider gets pixel sizes rounded from the rect. Its bitmaps stay cached until
            // the page is evicted or the rect changes.
            mPageProvider.updatePage(page, Math.round(mPageWidth), Math.round(mPageRect.height()), index);
            mPages.put(index, page);
        }
        Bitmap bitmap = front ? page.front : page.back;
        if (bitmap != null) {
            canvas.save();
            if (!front) {
                // The back texture comes mirrored.
                canvas.scale(-1, 1, rect.centerX(), rect.centerY());
            }
            // A null source rectangle draws the whole bitmap, scaled to fill rect.
            canvas.drawBitmap(bitmap, null, rect, mPaint);
            canvas.restore();
        }
    }

    /**
     * A drag that starts right of the middle turns forward, one left of it turns back. The
     * page's free edge follows the finger, and the turn completes when the finger is lifted past
     * the middle, else the page falls back. Events may come from an overlay view, in that view's coordinates.
     */
    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Before a provider or a layout there is nothing to turn, so the events are left to
        // others.
        if (mPageProvider == null || mPageRect.isEmpty()) {
            return false;
        }
        // Converts the event's x from the touched view's coordinates to this view's; when that
        // view is this one, the offsets cancel.
        float x = me.getX() + view.getX() - getX();
        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A turn starts only if a page lies in that direction, so there is no forward turn
                // at the last index and no backward turn at 0.
                mForward = x > mPageRect.centerX();
                mTurning = mForward ? mShownIndex < mPageProvider.getPageCount() : mShownIndex > 0;
            // ACTION_DOWN falls through into this case without a break, so the fold is placed at
            // the first touch.
            case MotionEvent.ACTION_MOVE:
                if (mTurning) {
                    // The fold sits halfway between the finger and the right edge, held between
                    // hinge and right edge. With right at 1000, a finger at 600 gives 800, and a
                    // finger beyond the hinge pins the fold there.
                    mFold = Math.max(hinge(), Math.min(mPageRect.right, (x + mPageRect.right) / 2));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onPause();
                break;
            case MotionEvent.ACTION_UP:
                if (mTurning) {
                    mTurning = false;
                    // Commits only when the finger ends on the other side of the middle from where
                    // the turn began; otherwise the page is redrawn flat.
                    if (mForward ? x < mPageRect.centerX() : x > mPageRect.centerX()) {
                        setCurrentIndex(mShownIndex + (mForward ? 1 : -1));
                    } else {
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }
}
