// Stands in for the XRefreshView pull-to-refresh container: a pull down past the top refreshes, a pull up past the bottom loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * No header or footer view is drawn here, while XRefreshView shows them while it refreshes or
 * loads more.
 */
public class XRefreshView extends FrameLayout {
	private final int touchSlop;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private long lastRefreshTime = -1;
	private float downY;
	private XRefreshViewListener listener = null;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/** With true, a refresh starts once the current setup code has run (so the listener is set by then). */
	public void setAutoRefresh(boolean autoRefresh) {
		if (autoRefresh) {
			post(new Runnable() {
				@Override
				public void run() {
					startRefresh();
				}
			});
		}
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void startRefresh() {
		if (refreshing || loadingMore) {
			return;
		}
		refreshing = true;
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			lastRefreshTime = System.currentTimeMillis();
		}
	}

	private void startLoadMore() {
		if (refreshing || loadingMore) {
			return;
		}
		loadingMore = true;
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void restoreLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return pullDirection(ev.getY() - downY) != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			int direction = pullDirection(ev.getY() - downY);
			if (direction != 0 && listener != null) {
				listener.onRelease(direction);
			}
			if (direction > 0) {
				startRefresh();
			} else if (direction < 0) {
				startLoadMore();
			}
		}
		return true;
	}

	/** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise. */
	private int pullDirection(float dy) {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
			return 1;
		}
		if (dy < -touchSlop && pullLoadEnable && (content == null || !content.canScrollVertically(1))) {
			return -1;
		}
		return 0;
	}

	public interface XRefreshViewListener {
		void onRefresh();

		void onLoadMore();

		void onRelease(float direction);
	}
}
