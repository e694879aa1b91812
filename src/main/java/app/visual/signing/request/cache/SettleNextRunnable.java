/*
 * Ends a wheel scroll by moving one item forward. It scrolls to initialY, minus the leftover
 * offset, plus one item height, then selects the next item and notifies the view.
 */
package app.visual.signing.request.cache;

import com.solritia.wsgdgf.riyijh.WheelView;

public class SettleNextRunnable implements Runnable {
    public final WheelView wheelView;
    public final int offset;
    public final int index;

    public SettleNextRunnable(WheelView wheelView, int offset, int index) {
        this.wheelView = wheelView;
        this.offset = offset;
        this.index = index;
    }

    @Override
    public void run() {
        // Scroll forward to the next item and select it.
        wheelView.smoothScrollTo(0, wheelView.initialY - offset
                + wheelView.itemHeight);
        // The +1 selects the item after the current row, so index 2 with visibleOffset 3 gives
        // selectedIndex 6.
        wheelView.selectedIndex = index + wheelView.visibleOffset + 1;
        WheelView.notifySelected(wheelView);
    }
}
