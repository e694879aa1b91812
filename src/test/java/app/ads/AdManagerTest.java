package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.androidx.utils.PlateMmkvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void gateWithNoFillRunsFollowUpOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlateMmkvUtils.set("plate_total_onoff", true);
        PlateMmkvUtils.set("plate_inside_onoff", true);
        int[] runs = {0};
        AdManager.showThen(activity, () -> { runs[0]++; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }

    @Test
    public void switchesOffRunFollowUpAndLeaveContainerEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        int[] runs = {0};
        AdManager.showAd(activity, container);
        AdManager.showThen(activity, () -> { runs[0]++; return Unit.INSTANCE; });
        assertEquals(1, runs[0]);
        assertEquals(0, container.getChildCount());
    }
}
