/*
 * Stacks a resizable header above an inflated ListView and runs a state machine (IDLE, PULL,
 * RELEASE, REFRESHING) on touches seen in dispatchTouchEvent, before the list receives them. A
 * drag from the top grows the header, and releasing past full height calls onRefresh. The owner
 * then calls notifyDidRefresh, notifyDidLoad or notifyDidMore, and each of these resets through
 * done(). Paging uses a footer and the scroll listener, with fetchMore as the single gate before
 * onMore.
 */
package telnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：列表在顶端时下拉出现头部（箭头、文字、时间），松开后刷新；
 * 底部"更多"点击或滚动到底部时加载下一页。其他各 *_Pull 只是它的另一个名字（BM_List 按这个名字 import 了 OnPullDownListener）。
 */
public class MURP_School_My_College_BM_Pull extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * mState always holds one of these, and every change goes through setState so the header's
	 * height, arrow, spinner and text stay in step with it.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private OnPullDownListener mListener;
	private ListView mListView;
	private View mHeader, mFooter;
	private ImageView mArrow;
	private TextView mHeaderText, mHeaderDate, mFooterText;
	private ProgressBar mHeaderLoading, mFooterLoading;
	/**
	 * mIndex is how many positions from the end a settled scroll starts loading. mFull is the
	 * header height in pixels that counts as a full pull. mSlop is the platform touch slop, the
	 * downward drag needed before a pull begins.
	 */
	private int mState = IDLE, mIndex, mFull, mSlop;
	private boolean mAutoFetchMore, mLoadingMore;
	private float mDownY;

	public MURP_School_My_College_BM_Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is inflated without attaching, which still gives it layout params from this
		// LinearLayout for setState to resize. It is added first so it sits above the list
		// inflated next.
		mHeader = inflater.inflate(R.layout.pulldown_header, this, false);
		addView(mHeader);
		inflater.inflate(R.layout.pulldown, this, true);
		mListView = (ListView) findViewById(R.id.pull_down_view);
		mArrow = (ImageView) mHeader.findViewById(R.id.pulldown_header_arrow);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pulldown_header_text);
		mHeaderDate = (TextView) mHeader.findViewById(R.id.pulldown_header_date);
		mHeaderLoading = (ProgressBar) mHeader.findViewById(R.id.pulldown_header_loading);
		mFooter = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.pulldown_footer_text);
		mFooterLoading = (ProgressBar) mFooter.findViewById(R.id.pulldown_footer_loading);
		mFooter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fetchMore();
			}
		});
		// Added as a non-selectable footer, so it does not act as a list item; its own click
		// listener calls fetchMore instead.
		mListView.addFooterView(mFooter, null, false);
		mListView.setOnScrollListener(this);
		// 60dp in pixels. At density 2.0 this is 120 px, reached after 240 px of finger travel,
		// because the header grows at half the drag.
		mFull = (int) (60 * getResources().getDisplayMetrics().density);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Start collapsed, with the footer hidden until enableAutoFetchMore turns paging on.
		setState(IDLE, 0);
		updateFooter();
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** 显示刷新状态并请求刷新（正在刷新时不重复请求） */
	public void refresh() {
		if (mState != REFRESHING && mListener != null) {
			setState(REFRESHING, mFull);
			mListener.onRefresh();
		}
	}

	public void notifyDidLoad() {
		done();
	}

	public void notifyDidRefresh() {
		// Only a finished refresh stamps the header with the device's month-day and hour-minute;
		// load and more completions leave the stamp alone.
		mHeaderDate.setText("更新于 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		done();
	}

	public void notifyDidMore() {
		done();
	}

	/** enable: 显示"更多"并在滚到离末尾 index 行时自动加载；false 表示没有下一页 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mIndex = index;
		updateFooter();
	}

	/**
	 * Shared end of every kind of load: it clears the pending-more flag, collapses the header and
	 * redraws the footer.
	 */
	private void done() {
		mLoadingMore = false;
		setState(IDLE, 0);
		updateFooter();
	}

	private void fetchMore() {
		// Blocks repeated requests. Nothing happens while a page is loading, while a pull or
		// refresh is under way, when paging is off, or with no listener set.
		if (mAutoFetchMore && !mLoadingMore && mState == IDLE && mListener != null) {
			mLoadingMore = true;
			updateFooter();
			mListener.onMore();
		}
	}

	private void updateFooter() {
		mFooterText.setText(mLoadingMore ? "正在加载..." : "更多");
		mFooterText.setVisibility(mAutoFetchMore ? VISIBLE : GONE);
		mFooterLoading.setVisibility(mAutoFetchMore && mLoadingMore ? VISIBLE : GONE);
	}

	private void setState(int state, int height) {
		mState = state;
		// The header's height is the pull feedback: 0 collapses it, and mFull holds it open while
		// refreshing.
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
		mArrow.setImageResource(state == RELEASE ? R.drawable.z_arrow_up : R.drawable.z_arrow_down);
		mArrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		mHeaderLoading.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mHeaderText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
	}

	private boolean atTop() {
		// The list counts as at the top only when its first item is visible and that row's top has
		// not scrolled above the padding. An empty list also counts as at the top.
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// During a refresh, touches pass straight to the list, so a second pull cannot begin.
		if (mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mDownY;
				// While the list is not at the top, the reference point follows the finger. A pull
				// is then measured from where the list reached the top, not from the original
				// press.
				if (mState == IDLE && !atTop()) {
					mDownY = ev.getY();
				} else if (mState != IDLE || dy > mSlop) {
					// 顶端向下拖过一小段才算下拉，轻点仍是点击
					setState(dy <= 0 ? IDLE : dy / 2 >= mFull ? RELEASE : PULL, (int) Math.max(dy, 0) / 2);
					// Consumes the move so the list does not scroll while the header follows the
					// finger. The header is half the drag: dy 100 gives a 50 px header, and with
					// mFull 120 the state turns RELEASE at dy 240.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState != IDLE) {
					// 列表不把这次拖动当作点击
					ev.setAction(MotionEvent.ACTION_CANCEL);
					// Only a pull released past full height, and only with a listener, starts a
					// refresh; anything shorter snaps the header shut.
					if (mState == RELEASE && mListener != null) {
						setState(REFRESHING, mFull);
						mListener.onRefresh();
					} else {
						setState(IDLE, 0);
					}
				}
				break;
			}
		}
		// Every event still reaches the children, including the move-turned-cancel at the end of a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts when scrolling settles with the last visible position within mIndex of
		// the count. The count includes the footer and must exceed 1. With 21 positions and mIndex
		// 1, position 20 (the footer) must be showing.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 1
				&& view.getLastVisiblePosition() >= view.getCount() - mIndex) {
			fetchMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
