/*
 * Scrolling is done by relayout: gestures change scrollOffset or start the Scroller, then call
 * requestLayout, and onLayout places every child shifted left by scrollOffset. Children are
 * rebuilt from the adapter, one per item with no view reuse, when dataChanged is set by setAdapter
 * or the data observer, or when the bounds change. Each layout also works out maxScrollOffset from
 * the summed child widths and clamps scrollOffset into 0..maxScrollOffset. It keeps posting new
 * layouts while a fling runs.
 */
package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right: one child per adapter item, each as wide as it measures and as
 * tall as the list. It scrolls sideways by drag and fling, and a tap on an item reaches the
 * OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /**
     * Pixels the content is shifted left. onLayout keeps this within 0..maxScrollOffset.
     */
    public int scrollOffset;
    /**
     * Total child width minus the inner width, floored at 0 and recomputed on each layout. For
     * example, three 100px items in a 250px inner width give 300 - 250 = 50.
     */
    public int maxScrollOffset;
    /**
     * Set when the children must be recreated from the adapter, and cleared after onLayout
     * rebuilds them.
     */
    public boolean dataChanged;
    public Scroller scroller;
    public GestureDetector gestureDetector;

    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data returns the list to the start. A plain change keeps the current
            // offset, which the next layout clamps.
            scrollOffset = 0;
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so adding it moves the content
                // left. Values outside the range are clamped at the next layout.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must
                // increase scrollOffset. The Scroller is bounded to 0..maxScrollOffset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScrollOffset, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect bounds = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(bounds);
                    if (bounds.contains((int) e.getX(), (int) e.getY())) {
                        // The child index is used as the adapter position, which holds because
                        // onLayout adds exactly one child per item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Detaching from the old adapter stops its data changes from triggering layouts here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at the left edge with no fling in progress.
        scrollOffset = 0;
        scroller.forceFinished(true);
        dataChanged = true;
        requestLayout();
    }

    /**
     * No selection is tracked: getSelectedView returns null and setSelection ignores its argument.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the event first, and the gesture detector always sees it too, so drags and
        // taps over children still scroll and click.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = adapter.getView(0, null, this);
            // The first item is measured with an unspecified height to get its natural height.
            measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (dataChanged || changed) {
            // Every child is discarded, and a fresh one is requested with a null convertView.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without params take their own width and the full item height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // The exact spec forces each child to the list's inner height unless its params
                // fix a positive height.
                measureItem(child, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            dataChanged = false;
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        maxScrollOffset = Math.max(0, totalWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // While a fling runs, computeScrollOffset advances the Scroller to the current time, and
        // its x replaces scrollOffset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        if (scrollOffset < 0 || scrollOffset > maxScrollOffset) {
            // Clamping also ends the fling, so a fling that hits either end stops requesting
            // layouts.
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset));
            scroller.forceFinished(true);
        }
        // With an offset of 50, the first item starts 50px left of the left padding edge and is
        // partly hidden.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!scroller.isFinished()) {
            // requestLayout is posted rather than called during this layout pass. Each pass moves
            // the fling forward one step until the Scroller finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Measures an item at its own width (or the width its layout params fix) and the given height.
     */
    public void measureItem(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Only a positive fixed width is used. MATCH_PARENT and WRAP_CONTENT are negative, so
        // those items are measured at their natural width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        child.measure(widthSpec, heightSpec);
    }
}
