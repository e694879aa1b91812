/*
 * Ends a wheel scroll by going back onto the current item. It scrolls to initialY minus the
 * leftover offset, selects that item and notifies the view.
 */
package app.visual.signing.request.cache;

import com.solritia.wsgdgf.riyijh.WheelView;

public class SettleRunnable implements Runnable {
    public final WheelView wheelView;
    public final int offset;
    public final int index;

    public SettleRunnable(WheelView wheelView, int offset, int index) {
        this.wheelView = wheelView;
        this.offset = offset;
        this.index = index;
    }

    @Override
    public void run() {
        // Scroll back by the remaining offset and update the selected index.
        wheelView.smoothScrollTo(0, wheelView.initialY - offset);
        // The row index shifted by visibleOffset, so index 2 with visibleOffset 3 gives
        // selectedIndex 5.
        wheelView.selectedIndex = index + wheelView.visibleOffset;
        WheelView.notifySelected(wheelView);
    }
}
