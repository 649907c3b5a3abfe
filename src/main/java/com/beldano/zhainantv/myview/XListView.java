/*
 * ListView with a pull-down header for refresh and a footer for loading more. onTouchEvent divides
 * vertical finger movement by OFFSET_RADIO and turns it into header height when the list is at its
 * top, or into a footer pull distance when it is at its end. On release, a header taller than its
 * natural height starts onRefresh, and a footer pull past that same height starts onLoadMore. The
 * refreshing and loading flags block a second start until stopRefresh or stopLoadMore, so the
 * listener must call those when its work ends.
 */
package com.beldano.zhainantv.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.zhainantv.R;

/**
 * 下拉刷新、上拉加载的ListView：把头部拉过它的高度再松开时刷新；底部在允许加载时显示，点击或在末尾上拉时加载更多
 */
public class XListView extends ListView {
	/** 拉动距离与手指移动距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View headerProgress;
	/**
	 * Natural height of the header content from its layout: the height held while refreshing, and
	 * the release threshold for both header and footer.
	 */
	private final int headerHeight;
	private final View footerContent;
	private final TextView footerHint;
	private final View footerProgress;
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture in progress; the next event then sets the starting point.
	 */
	private float lastY = -1;
	/**
	 * Upward pull built up at the end of the list, in scaled pixels; reset on every release.
	 */
	private int footerPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Read before setHeaderHeight(0), which overwrites this same layout height.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		// The footer starts hidden until the owner enables loading.
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			// Enabling resets the footer to its normal hint and hides its progress bar.
			setFooterState(false);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		// Cleared before setHeaderHeight so the hint returns to normal and the progress bar hides.
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		setFooterState(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also covers a gesture whose ACTION_DOWN never reached this method, so the first move
		// delta is measured from here.
		if (lastY == -1 || ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = headerContent.getLayoutParams().height;
			// The header branch comes first: it runs at the top when the header is open or the
			// finger moves down. Example: header at 0, finger down 90 px, header becomes 90 / 1.8
			// = 50 px; moving up shrinks it but never below 0.
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				setHeaderHeight(Math.max(0, visible + (int) (deltaY / OFFSET_RADIO)));
			} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || deltaY < 0)) {
				// deltaY is negative when moving up, so subtracting it grows the pull: moving up
				// 180 px adds 100. The hint turns to ready once the pull exceeds headerHeight.
				footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
				setFooterState(footerPull > headerHeight);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			// A release with the header past its natural height starts a refresh and snaps the
			// header to exactly that height; otherwise, unless a refresh is running, the header
			// collapses.
			if (enablePullRefresh && !refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// A footer pulled past the header's height on release asks for a load, still subject
			// to the checks in startLoadMore.
			if (footerPull > headerHeight) {
				startLoadMore();
			}
			footerPull = 0;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Shared by the footer tap and the pull release; both are ignored while loading is
		// disabled or a load is running.
		if (enablePullLoad && !loading) {
			loading = true;
			footerHint.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
		// Progress and hint follow the refreshing flag, so callers set that flag before calling
		// this.
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// When not refreshing, the hint reads ready only above headerHeight, the same threshold
		// onTouchEvent uses on release.
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: height > headerHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(boolean ready) {
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
