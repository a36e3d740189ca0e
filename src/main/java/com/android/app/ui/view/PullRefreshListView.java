/*
 * A ListView with a pull-down header and a load-more trigger. onTouchEvent tracks a downward drag
 * that begins while row 0 is on screen and grows the header's top padding as the drag goes on.
 * Released past a threshold, the drag puts the list in a refreshing state that ignores further
 * pulls until onRefreshComplete. Every touch event still goes on to ListView for normal scrolling.
 * The view is its own scroll listener and calls onLoadMore when scrolling stops at the last row.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravel.umsapp.aphone.appid213.R;

/**
 * A ListView whose row 0 is a header that shows while the list is pulled down from its top:
 * released far enough, it calls OnRefreshListener.onPullRefresh and stays until
 * onRefreshComplete. Scrolling to the last row calls onLoadMore.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    private final int releaseDistance;
    private OnRefreshListener onRefreshListener;
    /**
     * Y where the current pull began, or -1 while no pull is being tracked.
     */
    private float startY = -1;
    /**
     * Whether the last downward position passed releaseDistance; it is updated only while the
     * distance is positive.
     */
    private boolean release;
    private boolean refreshing;

    public PullRefreshListView(Context context) {
        this(context, null);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header is row 0 and cannot be selected; getCount and list positions include it.
        addHeaderView(header, null, false);
        // 60dp in pixels: 120 px at density 2.
        releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // The list listens to itself, so setting another scroll listener later would replace this
        // one and stop onLoadMore.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Hides the header after a refresh. */
    public void onRefreshComplete() {
        refreshing = false;
        release = false;
        headerText.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A pull starts at the first DOWN or MOVE seen while row 0 is on screen, so a
                    // drag that scrolls the list back to the top starts measuring from that point.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    float distance = startY < 0 ? 0 : ev.getY() - startY;
                    if (distance > 0) {
                        release = distance > releaseDistance;
                        headerText.setText(release ? R.string.pull_release : R.string.pull_down);
                        // The header moves a third of the finger's travel: a 150 px pull gives 50
                        // px of padding, and since 150 > 120 at density 2 the text asks the user
                        // to release.
                        headerText.setPadding(0, (int) distance / 3, 0, 0);
                        headerText.setVisibility(VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Without a listener nothing could end the refresh, so the header is hidden
                    // instead.
                    if (release && onRefreshListener != null) {
                        refreshing = true;
                        headerText.setText(R.string.pull_refreshing);
                        headerText.setPadding(0, 0, 0, 0);
                        onRefreshListener.onPullRefresh();
                    } else {
                        onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header, so with no data rows the count is 1 and an idle list calls
        // onLoadMore. It is called each time scrolling comes to rest at the end.
        if (scrollState == SCROLL_STATE_IDLE && onRefreshListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
