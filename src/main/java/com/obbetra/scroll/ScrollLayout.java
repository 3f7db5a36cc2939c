/*
 * Lays its children side by side, each as wide as itself, and shows one at a time by scrolling.
 * Touches drag the content, and on release snapToScreen picks the page from the finger's speed or
 * the nearest page and slides there with the Scroller. computeScroll then advances that slide
 * frame by frame. Each page change goes to the two optional listeners.
 */
package com.obbetra.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows one page (child) at a time at full size; a swipe left or right snaps to the next page.
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * In pixels per second, the unit computeCurrentVelocity(1000) gives.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Index of the page shown or being slid to; every page change goes through screenChanged,
	 * which sets it.
	 */
	private int curScreen;
	private int touchSlop;
	/**
	 * Finger x of the last event handled; each move scrolls by its difference from this.
	 */
	private float lastMotionX;
	/**
	 * Set once a drag or a running slide is seen; while it is true, touches go to this layout
	 * rather than the children.
	 */
	private boolean dragging;
	private OnScreenChangeListener onScreenChangeListener;
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured with the layout's own specs, so every page is as big as the
			// layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width, e.g. with width 480 child 2 spans 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applying the scroll after each layout keeps the current page in view when the width
		// changes.
		scrollTo(curScreen * width, 0);
	}

	/** Shows the page at once, without the snap. */
	public void setToScreen(int whichScreen) {
		// Clamped to the valid range, e.g. 7 with 3 pages gives 2; with no children the min gives
		// -1 and the max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Stops a running slide, or computeScroll would move the view away from the page again.
		scroller.forceFinished(true);
		scrollTo(whichScreen * getWidth(), 0);
		screenChanged(whichScreen);
	}

	/** Slides to the page. */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The slide lasts as many milliseconds as it covers pixels, e.g. 480 px takes 480 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		// Listeners hear the new page when the slide starts, not when it ends.
		screenChanged(whichScreen);
	}

	public int getCurScreen() {
		return curScreen;
	}

	private void screenChanged(int whichScreen) {
		curScreen = Math.max(whichScreen, 0);
		if (onScreenChangeListener != null)
			onScreenChangeListener.onScreenChange(curScreen);
		if (onScreenChangeListenerDataLoad != null)
			onScreenChangeListenerDataLoad.onScreenChange(curScreen);
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the Scroller is active; postInvalidate asks for the next frame
		// until the slide ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = ev.getX();
			// A touch during a running slide is taken over at once, so it stops the slide instead
			// of reaching a child.
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: a move of 20 px to the left scrolls 20 px to the
			// right.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, toward the previous page; the
			// curScreen checks stop a fling at either end.
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				// Rounds to the nearest page, e.g. width 480 and scrollX 300 give (300+240)/480 =
				// 1; the max with 1 avoids dividing by zero before the first layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
			}
			// The tracker is recycled here and made again on the next touch, so each gesture's
			// velocity starts from zero.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Consumes every event, so a gesture that reaches here keeps coming here to its end.
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.onScreenChangeListener = listener;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		this.onScreenChangeListenerDataLoad = listener;
	}

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}
}
