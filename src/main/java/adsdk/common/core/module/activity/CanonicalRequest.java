package adsdk.common.core.module.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.widget.WebAdView;

import adsdk.common.core.module.tracking.PlateReporter;
import adsdk.core.internal.common.report.EventReporter;
import adsdk.core.internal.impl.error.AdError;
import adsdk.core.internal.impl.util.ErrorLog;

/**
 * Activity delegate that loads one web ad, reports its load, error and close events, and closes
 * itself on error.
 */
public class CanonicalRequest extends ApiService
        implements WebAdView.Listener {

    public WebAdView m_window;
    public PlateReporter reporter;
    public Handler handler;
    public boolean isStop;
    public boolean hasLoad = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        Activity activity = getActivity();
        reporter = PlateReporter.reportDeviceEntry();
        AdData request = (AdData) activity.getIntent().getSerializableExtra("data");
        reporter.request = request;
        m_window = new WebAdView(activity, request, hasTencentWebView(), this);
        activity.setContentView(m_window);
        if (m_window != null) {
            m_window.load();
        }
        // Give up waiting for the ad after five seconds
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout(CanonicalRequest.this);
            }
        }, 5000);
    }

    public static void onTimeout(CanonicalRequest delegate) {
        delegate.handleTimeout();
    }

    /**
     * Cancels any pending timeout first and nulls the handler, so a second call or a later onShow
     * cannot cancel twice or reuse it.
     */
    public final void handleTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (reporter != null) {
            // Starts empty so that a missing view, a throwing getCurrUrl or a null URL all fall
            // back to the generic network-error text.
            String currentUrl = "";
            try {
                if (m_window != null) {
                    currentUrl = m_window.getCurrUrl();
                }
            } catch (Throwable ve) {
                // ignore
            }
            AdError error = AdError.errorText(currentUrl == null || currentUrl.isEmpty() ? "网络错误" : currentUrl);
            reporter.reportError(error.code, error.message);
        }
        // The view is kept open after a timeout; only the close button is shown, and closing goes
        // through onClose.
        if (m_window != null) {
            m_window.setTimedOut(true);
            m_window.showCloseButton();
        }
    }

    @Override
    public void onLoad(String str) {
        hasLoad = true;
        if (reporter != null) {
            reporter.markLoaded();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (reporter != null) {
            reporter.reportError(code, msg);
        }
        onClose();
    }

    @Override
    public void onNavigate(String str) {}

    @Override
    public void onShow() {
        // Once shown, isStop gates the close events and the pause and resume in the stop and
        // restart hooks.
        isStop = true;
        if (reporter != null) {
            reporter.markPaused();
        }
        // The ad has shown, so the five-second timeout is cancelled and can no longer report an
        // error.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClose() {
        // Read before the reporter is released below, since the request comes from the reporter.
        AdData req = getRequest();
        if (req != null) {
            // Close events are sent only if the ad was shown; "skip" is added when it was shown
            // but never reported a load.
            if (isStop) {
                if (!hasLoad) {
                    EventReporter.reportEvent(req, EventReporter.EVENT_PAGE_CLOSE, "skip");
                }
                EventReporter.reportEvent(req, EventReporter.EVENT_PAGE_CLOSE, "close_linear");
            }
        }
        if (reporter != null) {
            reporter.release();
            reporter = null;
        }
        // The handler is not nulled here, so removal may run again on an already cleared queue.
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable t) {
                ErrorLog.log(t);
            }
        }
        // The view is nulled even if destroy throws, so later callbacks see no window.
        if (m_window != null) {
            try {
                m_window.destroy();
                m_window.removeAllViews();
            } catch (Throwable t) {
                // ignore
            }
            m_window = null;
        }
        getActivity().finish();
    }

    @Override
    public void onTouch() {
        if (reporter != null) {
            // Assumes m_window is still set while the reporter exists; onClose clears the reporter
            // before the window.
            reporter.updateTouch(m_window.getTouchCoords().toPoint(), true);
        }
    }

    @Override
    public boolean onKeyDownHook(int i) {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed when the view is gone, so the activity only closes through
            // onClose.
            return m_window != null ? m_window.handleBack() : true;
        }
        return super.onKeyDownHook(i);
    }

    @Override
    public void onStopHook() {
        if (isStop && m_window != null) {
            m_window.pause();
        }
        super.onStopHook();
    }

    @Override
    public void onRestartHook() {
        if (isStop && m_window != null) {
            m_window.resume();
        }
        super.onRestartHook();
    }

    public final AdData getRequest() {
        return reporter != null ? reporter.request : null;
    }
}
