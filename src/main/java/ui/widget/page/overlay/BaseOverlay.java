/*
 * Holds the settings an overlay subclass needs to render in show. Callers set the activity,
 * container, bean, layout, style, cancel flag and listener through setters that return this for
 * chaining. dismiss releases the activity and clears the container.
 */
package ui.widget.page.overlay;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidx.plate.user.PlateBean;
import ui.widget.page.listener.OverlayListener;

/**
 * Base overlay configured through chained setters.
 */
public abstract class BaseOverlay {

    public int style;
    public PlateBean bean;
    public int layoutId;
    public boolean cancelable;
    public Activity activity;
    public ViewGroup container;
    public OverlayListener listener;

    /**
     * Each setter returns BaseOverlay, so subclass-only methods cannot follow in a chain without a
     * cast.
     */
    public BaseOverlay setListener(OverlayListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseOverlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseOverlay setStyle(int style) {
        this.style = style;
        return this;
    }

    public BaseOverlay setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public abstract void show();

    /**
     * removeAllViews empties the whole container, including any views it held before the overlay.
     * The bean, listener and other settings stay set.
     */
    public void dismiss() {
        if (activity != null) {
            activity = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    public BaseOverlay setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseOverlay setBean(PlateBean bean) {
        this.bean = bean;
        return this;
    }

    public BaseOverlay setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

}
