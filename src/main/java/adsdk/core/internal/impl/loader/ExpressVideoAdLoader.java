/*
 * Loads express video ads through the base loader. loadAd sets up the request under the
 * "ExpressFullVideoFeed" label, passes the requested ad count on, stores the listener and starts
 * loading. The overrides stamp each ad's config with this loader's posId, wrap ad data in
 * ExpressVideoAdImpl objects, and send success lists or error codes to the listener.
 */
package adsdk.core.internal.impl.loader;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspExpressVideoAdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adsdk.core.internal.impl.ad.ExpressVideoAdImpl;
import adsdk.core.internal.impl.util.ErrorLog;

public class ExpressVideoAdLoader extends BaseAdLoader<DspExpressVideoAd> {
  /**
   * This is null until loadAd sets it, so both callbacks check it and send nothing before then.
   */
  public DspLoadManager.ExpressVideoAdListener expressListener;

  public ExpressVideoAdLoader() {
  }

  @Override
  public void onError(final int code, @NonNull final String message) {
    if (this.expressListener != null) {
      this.expressListener.onLoadError(code, message);
    }

  }

  public void loadAd(@NonNull DspExpressVideoAdRequest request, @NonNull DspLoadManager.ExpressVideoAdListener listener) {
    this.init(request, "ExpressFullVideoFeed");
    // The count comes from the request, unlike the banner loader, which sets no ad count.
    this.setAdNum(request.getAdNum());
    this.expressListener = listener;
    // The listener is stored before load so that any callback load triggers finds it
    // rather than null.
    this.load();
  }

  @Override
  public void configureAds(@NonNull List<? extends AdData> list) {
    Iterator<? extends AdData> iterator = list.iterator();

    while(iterator.hasNext()) {
      AdData ad = iterator.next();
      // Each ad's config posId is overwritten with the loader's own value.
      ad.config.posId = this.posId;
    }

  }

  @Override
  public void onSuccess(@NonNull List<DspExpressVideoAd> list) {
    if (this.expressListener != null) {
      this.expressListener.onExpressVideoAdLoad(list);
    }

  }

  @Override
  public List<DspExpressVideoAd> convert(@NonNull List<AdData> list) {
    List<DspExpressVideoAd> ads = new ArrayList<>();
    Iterator<AdData> iterator = list.iterator();

    while(iterator.hasNext()) {
      AdData ad = iterator.next();

      try {
        ads.add(new ExpressVideoAdImpl(ad));
      } catch (Throwable e) {
        // A failed wrap is logged and left out, so the result can hold fewer ads than the input
        // list.
        ErrorLog.log(e);
      }
    }

    return ads;
  }
}
