package adsdk.internal.impl.core.plate;

import android.content.Context;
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
import adsdk.internal.impl.core.click.PlateInfo;
import adsdk.internal.impl.core.click.PlateInfo.IPlate;
import adsdk.internal.impl.core.runtime.SdkRuntime;

public abstract class PlateHelper implements IPlate {
    public TouchRecordingView mHostView;
    public int mClickType;
    public PlateInfo mPlateInfo;
    public AdData mAdData;
    public ShakeListener mShakeListener;
    public final boolean mEnabled;
    public MessageListener mMessageListener;
    // The ad's price, sent as trans_price with its show and click reports.
    public int showData;

    public PlateHelper(AdData adData) {
        this.mAdData = adData;
        this.showData = adData.price;
        PlateInfo plateInfo = PlateInfo.create(adData);
        this.mPlateInfo = plateInfo;
        if (plateInfo instanceof PlateInfo.Attachable) {
            ((PlateInfo.Attachable) plateInfo).attach(this);
        }
        InteractionConfig config = adData.interactionConfig;
        boolean shakeEnabled = config.shakeEnabled;
        // Decided once at construction; when shake is disabled mShakeListener stays null and
        // register/unregister return early.
        this.mEnabled = shakeEnabled;
        if (shakeEnabled) {
            this.mShakeListener = new ShakeListener(config.shakeThreshold);
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.mMessageListener = listener;
    }

    public void setClickType(int i) {
        this.mClickType = i;
    }

    public abstract void onCreate(@NonNull Context context);

    public void onShow() {
        // Showing stops shake listening; it is started again only by onClickDefault.
        unregisterShake(null);
    }

    public void onClickDefault() {
        registerShake(null);
    }

    public void onClick(Map<String, Object> map) {
        onClick(map, false);
    }

    public void onClick(Map<String, Object> map, final boolean isShake) {
        EventReporter.reportClick(this.mAdData, "EVENT_CLICK", map, this.showData, new EventReporter.Callback<String>() {
            @Override
            public void onResult(String str) {
                // A shake-originated click only reports the event; it does not update the target
                // URL or open the plate.
                if (PlateHelper.this.mAdData == null || isShake) {
                    return;
                }
                try {
                    // An empty server response keeps the existing target URL.
                    if (!TextUtils.isEmpty(str)) {
                        PlateHelper.this.mAdData.clickInfo.targetUrl = str;
                    }
                    if (PlateHelper.this.mPlateInfo != null) {
                        PlateHelper.this.mPlateInfo.onShow();
                    } else {
                        // A null plate info means PlateInfo.create had no plate for this click
                        // type, which is reported as an error instead of opening anything.
                        EventReporter.reportEvent(PlateHelper.this.mAdData, "EVENT_ERROR", "unknown click type [" + PlateHelper.this.mAdData.clickInfo.clickType + "]");
                    }
                } catch (Throwable th) {
                    ErrorLog.log(th);
                }
            }
        });
    }

    public void onClick() {
        // Requires mHostView to be set; it is null before it is assigned and after onDetach.
        onClick(this.mHostView.getTouchCoords().getCoords());
    }

    public View getHostView() {
        return this.mHostView;
    }

    @Override
    public boolean needsDownloadConfirm() {
        return true;
    }

    public void setPlateInfo(PlateInfo.Signer signer) {
        // A null signer is ignored so an existing signer is never cleared.
        if (this.mPlateInfo != null && signer != null) {
            this.mPlateInfo.signer = signer;
        }
    }

    /**
     * Detaching stops shake listening; after it, onClick callbacks see a null mAdData and return,
     * and shake registration needs an explicit context since the host view is gone.
     */
    public void onDetach() {
        unregisterShake(null);
        this.mAdData = null;
        PlateInfo plateInfo = this.mPlateInfo;
        if (plateInfo != null) {
            plateInfo.onDetach();
            this.mPlateInfo = null;
        }
        this.mHostView = null;
    }

    @Override
    public void onDownloadConfirmDialogShow() {
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
    }

    public void onDetachedFromWindow() {
        vibrate();
    }

    public final void vibrate() {
        try {
            Context context = SdkRuntime.getInstance().getContext();
            if (context != null) {
                // The VIBRATE permission is checked at runtime so a host app without it skips
                // vibration instead of throwing.
                int myPid = Process.myPid();
                int myUid = Process.myUid();
                // 0 == PackageManager.PERMISSION_GRANTED
                if (context.checkPermission("android.permission.VIBRATE", myPid, myUid) == 0) {
                    Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                    if (vibrator != null) {
                        // VibrationEffect exists from API 26; amplitude -1 is
                        // VibrationEffect.DEFAULT_AMPLITUDE. Both branches vibrate for 400 ms.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationEffect.createOneShot(400L, -1));
                        } else {
                            vibrator.vibrate(400L);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Vibration failures are swallowed; stack traces appear only in debug mode.
            if (SdkRuntime.getInstance().isDebug()) {
                th.printStackTrace();
            }
        }
    }

    public void registerShake(Context context) {
        SensorManager sensorManager;
        // Needs either an explicit context or a host view that has one; otherwise registration is
        // silently skipped.
        if (context != null || (this.mHostView != null && this.mHostView.getContext() != null)) {
            ShakeListener shakeListener = this.mShakeListener;
            if (shakeListener == null) {
                return;
            }
            if (context == null) {
                context = this.mHostView.getContext();
            }
            // The application context is used for the sensor service so the registration is not
            // tied to a single Activity context.
            Context applicationContext = context.getApplicationContext();
            if ((sensorManager = (SensorManager) applicationContext.getSystemService("sensor")) == null) {
                return;
            }
            // 1 == Sensor.TYPE_ACCELEROMETER
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            if (defaultSensor != null) {
                shakeListener.setHelper(this);
                // Sensor delay 2 is SensorManager.SENSOR_DELAY_UI.
                sensorManager.registerListener(shakeListener, defaultSensor, 2);
            }
        }
    }

    /**
     * Mirrors registerShake; reset runs before unregistering so no pending cooldown survives.
     */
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
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            if (defaultSensor != null) {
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
        public volatile boolean mReady = true;
        public PlateHelper mHelper;
        public Handler mHandler = null;

        public ShakeListener(int threshold) {
            this.mThreshold = threshold;
        }

        public void setHelper(PlateHelper helper) {
            this.mHelper = helper;
            // Re-registering always re-arms detection, even if a previous one-second cooldown was
            // still pending.
            this.mReady = true;
            this.mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Dropping pending callbacks keeps a queued runnable from re-arming mReady after
         * unregistering; the helper reference is cleared so no further shake reaches a detached
         * plate.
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
            long j = sensorEvent.timestamp;
            // Events closer than 200 timestamp units to the last accepted one are dropped without
            // updating any stored axis value.
            if (j - this.mLastTime >= 200) {
                this.mLastTime = j;
                float f = sensorEvent.values[0];
                float f2 = sensorEvent.values[1];
                // remove gravity from the z axis
                float f3 = sensorEvent.values[2] - 9.80665f;
                // a shake is an axis exceeding the threshold while its direction flips
                if (Math.abs(f) > this.mThreshold && f * this.mLastX <= 0.0f) {
                    onShake();
                    // Only the axis that fired stores its new value, so the next shake on that
                    // axis must come from the opposite sign; a stored zero lets either sign fire.
                    this.mLastX = f;
                } else if (Math.abs(f2) > this.mThreshold && f2 * this.mLastY <= 0.0f) {
                    onShake();
                    this.mLastY = f2;
                } else if (Math.abs(f3) > this.mThreshold && f3 * this.mLastZ <= 0.0f) {
                    onShake();
                    this.mLastZ = f3;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        /**
         * Fires at most once per ready window: mReady is cleared here and only set back by the
         * delayed runnable, so with no handler (before setHelper or after reset) no further shake
         * is accepted until setHelper runs again.
         */
        public final void onShake() {
            if (!this.mReady || this.mHelper == null) {
                return;
            }
            // The shake response is the vibration triggered through onDetachedFromWindow.
            this.mHelper.onDetachedFromWindow();
            this.mReady = false;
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
