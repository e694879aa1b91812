// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): the web ad view. A WebView showing the ad's landing URL with a
// close button that appears after a timeout; it tells its Listener when the page shows, loads, fails, navigates or is
// touched, and when the close button is pressed. (The Tencent X5 view is not used.)
package com.ipd.dsp.internal.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ipd.dsp.internal.model.AdData;

public class WebAdView extends FrameLayout {

    public interface Listener {
        void onLoad(String url);

        void onError(int code, String msg);

        void onNavigate(String url);

        void onShow();

        void onClose();

        void onTouch();
    }

    private final AdData adData;
    private final Listener listener;
    private final WebView webView;
    private final TextView closeButton;
    private final TouchCoords touchCoords = new TouchCoords();
    private boolean shown;
    private boolean timedOut;

    public WebAdView(Activity activity, AdData adData, boolean useX5, Listener listener) {
        super(activity);
        this.adData = adData;
        this.listener = listener;
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!shown) {
                    shown = true;
                    WebAdView.this.listener.onShow();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebAdView.this.listener.onLoad(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    WebAdView.this.listener.onError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebAdView.this.listener.onNavigate(request.getUrl().toString());
                return false;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(activity);
        closeButton.setText("关闭");
        closeButton.setPadding(24, 24, 24, 24);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> WebAdView.this.listener.onClose());
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void load() {
        webView.loadUrl(adData != null && adData.clickInfo.targetUrl != null ? adData.clickInfo.targetUrl : "about:blank");
    }

    public String getCurrUrl() {
        return webView.getUrl();
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        webView.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchCoords.record(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchCoords getTouchCoords() {
        return touchCoords;
    }
}
