/*
 * Lays its children side by side, each the full size of the layout, and shows one at a time by
 * scrolling. onInterceptTouchEvent claims a gesture once it moves sideways past the touch slop.
 * onTouchEvent then follows the finger and, on release, snaps to the nearest page with the
 * Scroller, which computeScroll advances frame by frame. The Handler, if set, hears only of page
 * changes.
 */
package telnera.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页：子视图一页一个并排，左右滑动翻页，翻页后把当前页号（Message.what）发给 Handler
 */
public class MURP_School_My_Collegel_Layout extends ViewGroup {
	private final Scroller scroller;
	private final int touchSlop;
	private Handler handler;
	private int page;
	private float downX, lastX;
	private boolean dragging;

	public MURP_School_My_Collegel_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly this layout's measured width and height, so one
			// child fills one page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
		}
		// Reapplies the current page after every layout, so a size change keeps the same child in
		// view.
		scrollTo(page * (r - l), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		// Once dragging is set, the rest of the gesture goes to onTouchEvent; taps and small moves
		// stay with the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getWidth();
			// Scrolls opposite to the finger's travel, clamped to the first and last page. With 3
			// pages of width 480, max is 960.
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int w = Math.max(getWidth(), 1);
			// The nearest page comes from rounding: scrollX 700 over width 480 is 1.46, which
			// gives page 1. The floor of 1 keeps the division defined before the view has a width.
			snapToPage(Math.round((float) getScrollX() / w));
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToPage(int p) {
		// Clamps p to existing pages; with no children it yields page 0. The Handler gets the new
		// page as the message's what.
		p = Math.max(0, Math.min(getChildCount() - 1, p));
		scroller.startScroll(getScrollX(), 0, p * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (p != page) {
			page = p;
			if (handler != null) {
				handler.sendEmptyMessage(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
