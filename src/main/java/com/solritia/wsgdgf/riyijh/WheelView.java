/*
 * setItems pads the caller's list with visibleOffset blank rows at each end, so the first and last
 * real rows can reach the middle. selectedIndex counts in that padded list, while the listener,
 * getSelection and setSelection use the caller's position. Each scroll change recolours the row
 * nearest the middle. After the finger lifts, scrollerTask polls every 50 ms until scrolling stops
 * and then settles. visibleOffset has to be set before setItems, because the padding is built from
 * it.
 */
package com.solritia.wsgdgf.riyijh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.visual.signing.city.SettleNextRunnable;
import app.visual.signing.city.SettleRunnable;

/**
 * A vertical wheel of text items: the middle row is the selection. When a scroll stops, the wheel
 * settles on the nearest row (SettleNextRunnable / SettleRunnable) and reports it to the listener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onWheelChanged(int position, String item);
    }

    /** Rows shown above and below the selected one. */
    public int visibleOffset = 1;
    /** Index into the padded row list (the caller's position plus visibleOffset). */
    public int selectedIndex = 1;
    /**
     * Scroll position at the last poll. scrollerTask compares it with the current one to see
     * whether scrolling has stopped.
     */
    public int initialY;
    /**
     * Taken from the first row created. It stays 0 until setItems runs, and refreshItemView treats
     * 0 as scroll row 0.
     */
    public int itemHeight = 0;

    private final List<String> items = new ArrayList<>();
    private LinearLayout views;
    private OnWheelViewListener listener;
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // The position has not changed in 50 ms, so scrolling has stopped. With itemHeight 60:
            // initialY 130 gives remainder 10, so SettleRunnable. 150 gives remainder 30, which is
            // not over 30, so also SettleRunnable. 160 gives remainder 40, so SettleNextRunnable.
            if (initialY - newY == 0) {
                int remainder = initialY % itemHeight;
                int divided = initialY / itemHeight;
                if (remainder == 0) {
                    // The scroll is exactly on a row boundary. For example, initialY 120 with
                    // itemHeight 60 and offset 1 gives padded index 3, reported as position 2.
                    selectedIndex = divided + visibleOffset;
                    notifySelected(WheelView.this);
                } else if (remainder > itemHeight / 2) {
                    post(new SettleNextRunnable(WheelView.this, remainder, divided));
                } else {
                    post(new SettleRunnable(WheelView.this, remainder, divided));
                }
            } else {
                // Still moving, so record the position and check again in 50 ms.
                initialY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * One vertical container holds every row; setItems refills it.
     */
    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public static void notifySelected(WheelView wheelView) {
        if (wheelView.listener != null) {
            // Reports the caller's position (padded index minus visibleOffset) together with that
            // row's text from the padded list.
            wheelView.listener.onWheelChanged(wheelView.selectedIndex - wheelView.visibleOffset,
                    wheelView.items.get(wheelView.selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public List<String> getItems() {
        // Drops the blank padding and returns a copy, so changing it does not touch the wheel.
        return new ArrayList<>(items.subList(visibleOffset, items.size() - visibleOffset));
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < visibleOffset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < visibleOffset; i++) {
            items.add("");
        }
        // Rows are rebuilt from the padded list. The first row created sets itemHeight if it is
        // still 0.
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Scroll 0 highlights padded row visibleOffset, which is the first real item.
        refreshItemView(0);
    }

    public int getSelection() {
        return selectedIndex - visibleOffset;
    }

    public void setSelection(final int position) {
        // Position p scrolls to p × itemHeight, which puts padded row p + visibleOffset in the
        // middle. The scroll is posted so it runs after layout.
        selectedIndex = position + visibleOffset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
        // Recolours at once for the target scroll, before the smooth scroll gets there.
        refreshItemView(position * itemHeight);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, without constraints, and every row is taken to be that
        // tall. If layout params already exist, the wheel is sized to 2 × visibleOffset + 1 rows,
        // for example 3 × 60 = 180 px.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            if (getLayoutParams() != null) {
                getLayoutParams().height = itemHeight * (visibleOffset * 2 + 1);
            }
        }
        return tv;
    }

    private void refreshItemView(int y) {
        // Middle row is the rows scrolled off plus visibleOffset, plus one more when over half a
        // row is scrolled. For example, y 100, height 60, offset 1 gives 1 + 1 = 2, and remainder
        // 40 > 30 makes it 3.
        int position = itemHeight == 0 ? 0 : y / itemHeight + visibleOffset;
        int remainder = itemHeight == 0 ? 0 : y % itemHeight;
        if (remainder > itemHeight / 2) {
            position = position + 1;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            View itemView = views.getChildAt(i);
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(i == position ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public void fling(int velocityY) {
        // Flings use a third of the velocity, so the wheel travels less far before settling.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Settling starts only on finger release; scrollerTask then polls until any fling
            // ends.
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
