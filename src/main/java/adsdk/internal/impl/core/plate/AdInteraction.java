/*
 * Base class for an ad's user interaction, covering click reporting and shake detection. The
 * constructor builds a ClickTarget from the ad data, and also a ShakeListener when the ad's
 * interaction config enables shake. A click is reported through EventReporter, and the report's
 * callback may replace the target URL before it opens the click target. Shake detection puts
 * ShakeListener on the accelerometer; each accepted shake calls onShakeDetected, which vibrates,
 * and a main-looper handler re-arms detection one second later. onDetach unregisters the sensor
 * and clears the ad data, click target and host view, so click callbacks that arrive later do
 * nothing.
 */
package adsdk.internal.impl.core.plate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.model.InteractionConfig;
import com.ipd.dsp.internal.widget.TouchRecordingView;

import java.util.Map;

import adsdk.core.common.base.ad.listener.MessageListener;
import adsdk.core.internal.common.report.EventReporter;
import adsdk.core.internal.impl.util.ErrorLog;
import adsdk.internal.impl.core.click.ClickTarget;
import adsdk.internal.impl.core.click.ClickTarget.DownloadConfirmHandler;
import adsdk.internal.impl.core.runtime.SdkRuntime;

/**
 * Subclasses supply performInteraction. mHostView is public and is never assigned here, so
 * onClick() and shake calls that pass no context depend on it having been set from outside.
 */
public abstract class AdInteraction implements DownloadConfirmHandler {
    public TouchRecordingView mHostView;
    public int mClickType;
    public ClickTarget mClickTarget;
    public AdData mAdData;
    public ShakeListener mShakeListener;
    /**
     * Fixed at construction; when shake is disabled mShakeListener stays null and registerShake
     * and unregisterShake return early.
     */
    public final boolean mShakeEnabled;
    public MessageListener mMessageListener;
    // The ad's price, sent as trans_price with its show and click reports.
    public int mPrice;

    public AdInteraction(AdData adData) {
        this.mAdData = adData;
        this.mPrice = adData.price;
        ClickTarget clickTarget = ClickTarget.create(adData);
        this.mClickTarget = clickTarget;
        // Only targets implementing Attachable get a reference back to this interaction.
        if (clickTarget instanceof ClickTarget.Attachable) {
            ((ClickTarget.Attachable) clickTarget).attach(this);
        }
        InteractionConfig config = adData.interactionConfig;
        boolean shakeEnabled = config.shakeEnabled;
        this.mShakeEnabled = shakeEnabled;
        if (shakeEnabled) {
            // The threshold is compared against each axis's absolute acceleration from the
            // accelerometer, with gravity first taken off the z axis.
            this.mShakeListener = new ShakeListener(config.shakeThreshold);
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.mMessageListener = listener;
    }

    public void setClickType(int i) {
        this.mClickType = i;
    }

    public abstract void performInteraction(@NonNull Context context);

    public void onShow() {
        // Passing null makes unregisterShake fall back to the host view's context; if there is no
        // host view either, the call does nothing.
        unregisterShake(null);
    }

    public void onClickDefault() {
        registerShake(null);
    }

    public void onClick(Map<String, Object> map) {
        onClick(map, false);
    }

    public void onClick(Map<String, Object> map, final boolean isShake) {
        // The report is sent first, and the target opens only from this callback, so a URL
        // returned by the report can replace the stored one before opening.
        EventReporter.reportClick(this.mAdData, "EVENT_CLICK", map, this.mPrice, new EventReporter.Callback<String>() {
            @Override
            public void onResult(String str) {
                // A shake-originated click only reports the event; it does not update the target
                // URL or open the click target.
                if (AdInteraction.this.mAdData == null || isShake) {
                    return;
                }
                try {
                    // A null or empty result keeps the URL already in clickInfo.
                    if (!TextUtils.isEmpty(str)) {
                        AdInteraction.this.mAdData.clickInfo.targetUrl = str;
                    }
                    if (AdInteraction.this.mClickTarget != null) {
                        AdInteraction.this.mClickTarget.open();
                    } else {
                        // A null click target means ClickTarget.create had no target for this click
                        // type, which is reported as an error instead of opening anything.
                        EventReporter.reportEvent(AdInteraction.this.mAdData, "EVENT_ERROR", "unknown click type [" + AdInteraction.this.mAdData.clickInfo.clickType + "]");
                    }
                } catch (Throwable th) {
                    ErrorLog.log(th);
                }
            }
        });
    }

    public void onClick() {
        // The host view's recorded touch coordinates become the report map; this dereferences
        // mHostView, which is null after onDetach.
        onClick(this.mHostView.getTouchCoords().getCoords());
    }

    public View getHostView() {
        return this.mHostView;
    }

    @Override
    public boolean needsDownloadConfirm() {
        // Always true here; subclasses may override it.
        return true;
    }

    public void setSigner(ClickTarget.Signer signer) {
        // A null signer is ignored and the existing one is kept; after onDetach the target is null
        // and the call has no effect.
        if (this.mClickTarget != null && signer != null) {
            this.mClickTarget.signer = signer;
        }
    }

    /**
     * Detaching stops shake listening; after it, onClick callbacks see a null mAdData and return,
     * and shake registration needs an explicit context since the host view is gone.
     */
    public void onDetach() {
        unregisterShake(null);
        this.mAdData = null;
        ClickTarget clickTarget = this.mClickTarget;
        if (clickTarget != null) {
            // The target is told to detach before the reference is dropped, so it can release
            // whatever it holds.
            clickTarget.onDetach();
            this.mClickTarget = null;
        }
        this.mHostView = null;
    }

    @Override
    public void onDownloadConfirmDialogShow() {
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
    }

    public void onShakeDetected() {
        vibrate();
    }

    public final void vibrate() {
        try {
            Context context = SdkRuntime.getInstance().getContext();
            if (context != null) {
                // The VIBRATE permission is checked for this process's own pid and uid; without it
                // the method returns without vibrating.
                if (context.checkPermission("android.permission.VIBRATE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                    if (vibrator != null) {
                        // VibrationEffect exists from API 26. Both branches vibrate for 400 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(400L, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(400L);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure is swallowed, and the stack trace is printed only when the runtime is in
            // debug mode.
            if (SdkRuntime.getInstance().isDebug()) {
                th.printStackTrace();
            }
        }
    }

    public void registerShake(Context context) {
        SensorManager sensorManager;
        // An explicit context wins; otherwise the host view's context is used, and with neither
        // the call does nothing.
        if (context != null || (this.mHostView != null && this.mHostView.getContext() != null)) {
            ShakeListener shakeListener = this.mShakeListener;
            if (shakeListener == null) {
                return;
            }
            if (context == null) {
                context = this.mHostView.getContext();
            }
            // Both registerShake and unregisterShake get the SensorManager from the application
            // context.
            Context applicationContext = context.getApplicationContext();
            if ((sensorManager = (SensorManager) applicationContext.getSystemService("sensor")) == null) {
                return;
            }
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (defaultSensor != null) {
                // setHelper runs before registration, so the first sensor event already has a
                // helper and handler. It also sets mReady back to true, so a new registration
                // accepts a shake at once.
                shakeListener.setHelper(this);
                sensorManager.registerListener(shakeListener, defaultSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterShake(Context context) {
        SensorManager sensorManager;
        if (context != null || (this.mHostView != null && this.mHostView.getContext() != null)) {
            ShakeListener shakeListener = this.mShakeListener;
            if (shakeListener == null) {
                return;
            }
            if (context == null) {
                context = this.mHostView.getContext();
            }
            Context applicationContext = context.getApplicationContext();
            if ((sensorManager = (SensorManager) applicationContext.getSystemService("sensor")) == null) {
                return;
            }
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (defaultSensor != null) {
                // Clearing the helper first means any event still being delivered reaches onShake
                // with a null helper and is ignored.
                shakeListener.reset();
                sensorManager.unregisterListener(shakeListener, defaultSensor);
            }
        }
    }

    public static class ShakeListener implements SensorEventListener {
        public final int mThreshold;
        public long mLastTime = 0;
        public float mLastX;
        public float mLastY;
        public float mLastZ;
        /**
         * Set false after each accepted shake and set back to true by a runnable posted to the
         * main looper.
         */
        public volatile boolean mReady = true;
        public AdInteraction mHelper;
        public Handler mHandler = null;

        public ShakeListener(int threshold) {
            this.mThreshold = threshold;
        }

        public void setHelper(AdInteraction helper) {
            this.mHelper = helper;
            this.mReady = true;
            this.mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Dropping pending callbacks keeps a queued runnable from re-arming mReady after
         * unregistering; the helper reference is cleared so no further shake reaches a detached
         * interaction.
         */
        public void reset() {
            this.mHelper = null;
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
            }
            this.mHandler = null;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            long timestamp = sensorEvent.timestamp;
            // An event closer than 200 timestamp units to the last processed one is dropped and
            // changes no state.
            if (timestamp - this.mLastTime >= 200) {
                this.mLastTime = timestamp;
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                // remove gravity from the z axis
                float z = sensorEvent.values[2] - SensorManager.GRAVITY_EARTH;
                // a shake is an axis exceeding the threshold while its direction flips
                if (Math.abs(x) > this.mThreshold && x * this.mLastX <= 0.0f) {
                    onShake();
                    // Only the axis that fired stores its value, and each stored value starts at
                    // 0, so the first reading above the threshold always counts as a flip. For
                    // example, with threshold 15 and mLastX 0, x=20 fires (20*0=0) and stores 20.
                    // Then x=18 does not fire (18*20>0), while x=-16 fires (-16*20<0).
                    this.mLastX = x;
                } else if (Math.abs(y) > this.mThreshold && y * this.mLastY <= 0.0f) {
                    onShake();
                    this.mLastY = y;
                } else if (Math.abs(z) > this.mThreshold && z * this.mLastZ <= 0.0f) {
                    onShake();
                    this.mLastZ = z;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        public final void onShake() {
            // The check drops shakes during the one-second cooldown and any shake after reset has
            // cleared the helper.
            if (!this.mReady || this.mHelper == null) {
                return;
            }
            // The shake response is the vibration triggered through onShakeDetected.
            this.mHelper.onShakeDetected();
            this.mReady = false;
            // After reset the handler is null, so mReady stays false until setHelper runs again.
            if (this.mHandler == null) {
                return;
            }
            // accept the next shake only after one second
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ShakeListener.this.mReady = true;
                    } catch (Throwable th) {
                    }
                }
            }, 1000L);
        }
    }

    public interface HostViewCallback {
        void onViewShown();

        void onViewClosed();

        void onDetachedFromWindow();
    }
}
