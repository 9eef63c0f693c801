package com.dorraria.woordee.client.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestedListViewTest {
    /** Rows that measure 40 pixels high, whatever they are offered. */
    private static ListAdapter rows(final int count) {
        return new BaseAdapter() {
            public int getCount() {
                return count;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 40);
                    }
                };
            }
        };
    }

    private static int measuredHeight(ListAdapter adapter, int heightSpec) {
        NestedListView list = new NestedListView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        list.setDividerHeight(2);
        list.setAdapter(adapter);
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), heightSpec);
        return list.getMeasuredHeight();
    }

    @Test
    public void wrapContentTakesEveryRowAndOneDividerARow() {
        assertEquals(126, measuredHeight(rows(3), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)));
    }

    @Test
    public void atMostClampsToTheLimitAndExactlyKeepsTheGivenHeight() {
        assertEquals(100, measuredHeight(rows(3), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST)));
        assertEquals(126, measuredHeight(rows(3), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)));
        assertEquals(77, measuredHeight(rows(3), MeasureSpec.makeMeasureSpec(77, MeasureSpec.EXACTLY)));
    }

    @Test
    public void noAdapterOrAnEmptyOneGivesZero() {
        assertEquals(0, measuredHeight(null, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)));
        assertEquals(0, measuredHeight(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)));
    }
}
