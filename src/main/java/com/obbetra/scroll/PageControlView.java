/*
 * Draws a row of page dots for a ScrollLayout. bindScrollViewGroup records the layout's child
 * count, draws the dots for its current page and registers a listener that redraws them on every
 * page change. The view holds no other state, so the dot count is fixed when it is bound.
 */
package com.obbetra.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetra.activity.R;

/**
 * One dot a page of the bound ScrollLayout, the current page's dot marked.
 */
public class PageControlView extends LinearLayout {

	/**
	 * Number of dots; set only by bindScrollViewGroup, so pages added to the layout later get no
	 * dot until it is bound again.
	 */
	private int count;

	public PageControlView(Context context) {
		this(context, null);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurScreen());
		// ScrollLayout keeps a single listener of this kind, so binding replaces any listener set
		// on it before.
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}

	private void generatePageControl(int currentIndex) {
		// Rebuilds every dot on each change, e.g. count 2 and index 1 gives page_indicator and
		// then page_indicator_focused.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			addView(dot);
		}
	}
}
