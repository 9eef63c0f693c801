/*
 * A ListView that, when its height is not fixed, measures itself tall enough to show every adapter
 * item, so it can sit inside another scrolling container. onMeasure builds and measures each item
 * view through the adapter and sums their heights plus dividers, capping the sum at the AT_MOST
 * limit. The view registers itself as its own scroll and touch listener. Those handlers nudge the
 * scroll by one pixel only when the item count exceeds MAXIMUM_LIST_ITEMS_VIEWABLE and the stored
 * touch action equals ACTION_MOVE.
 */
package com.dorraria.woordee.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements AbsListView.OnScrollListener,
		View.OnTouchListener {

	private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 100000000;
	private ViewGroup.LayoutParams mParams = new AbsListView.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	private int listViewTouchAction = -1;

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(this);
		this.setOnTouchListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() != null 
				&& getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE
				&& listViewTouchAction == MotionEvent.ACTION_MOVE) {
		           scrollBy(0, -1);
		    }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = 0;

		if (heightMode == MeasureSpec.EXACTLY) {

			// An exact height from the parent is kept as ListView measured it.
			heightSize = getMeasuredHeight();

		} else {

			ListAdapter adapter = getAdapter();
			View listItem;

			if (adapter == null || adapter.isEmpty()) {
				heightSize = 0;

			} else {

				int i = 0;
				for (; i < adapter.getCount()
						&& i < MAXIMUM_LIST_ITEMS_VIEWABLE; i++) {

					// A null convertView makes the adapter build a fresh view for every item on
					// each measure pass, so cost grows with the item count.
					listItem = adapter.getView(i, null, this);

					// ViewGroup items get WRAP_CONTENT list params so their children measure
					// against a known layout.
					if (listItem instanceof ViewGroup)
						listItem.setLayoutParams(mParams);

					listItem.measure(widthMeasureSpec, heightMeasureSpec);

					heightSize += listItem.getMeasuredHeight();
				}
				// one divider per measured item
				heightSize += getDividerHeight() * i;
			}

			// Under UNSPECIFIED the full summed height is kept with no cap.
			if (heightMode == MeasureSpec.AT_MOST) {
				if (heightSize > MeasureSpec.getSize(heightMeasureSpec)) {
					heightSize = MeasureSpec.getSize(heightMeasureSpec);
				}
			}
		}

		setMeasuredDimension(getMeasuredWidth(), heightSize);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getAdapter() != null 
				&& getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE
				&& listViewTouchAction == MotionEvent.ACTION_MOVE) {
		           scrollBy(0, 1);
		    }
		// Returning false leaves the event to the ListView's normal touch handling.
		return false;
	}

    
}
