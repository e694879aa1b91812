package adsdk.core.internal.impl.loader;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.request.DspExpressVideoAdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adsdk.core.internal.impl.ad.ExpressVideoAdImpl;
import adsdk.core.internal.impl.util.ErrorLog;

public class CanonicalRequest extends BaseAdLoader<DspExpressVideoAd> {
  public DspLoadManager.ExpressVideoAdListener expressListener;

  public CanonicalRequest() {
  }

  @Override
  public void onError(final int code, @NonNull final String message) {
    // With no listener set, the error is dropped.
    if (this.expressListener != null) {
      this.expressListener.onLoadError(code, message);
    }

  }

  public void loadAd(@NonNull DspExpressVideoAdRequest request, @NonNull DspLoadManager.ExpressVideoAdListener listener) {
    this.setRequest(request, "ExpressFullVideoFeed");
    // Only this loader passes an ad count from the request; the banner loader sets none.
    this.setAdNum(request.getAdNum());
    this.expressListener = listener;
    // The listener is stored before startLoad so that any callback startLoad triggers finds it
    // rather than null.
    this.startLoad();
  }

  @Override
  public void assignTempFiles(@NonNull List<? extends d> list) {
    Iterator iterator = list.iterator();

    while(iterator.hasNext()) {
      d plate = (d)iterator.next();
      plate.r.b = this.tempFile;
    }

  }

  @Override
  public void onAdLoaded(@NonNull List<DspExpressVideoAd> list) {
    if (this.expressListener != null) {
      this.expressListener.onExpressVideoAdLoad(list);
    }

  }

  @Override
  public List<DspExpressVideoAd> toAds(@NonNull List<d> list) {
    List<DspExpressVideoAd> ads = new ArrayList();
    Iterator iterator = list.iterator();

    while(iterator.hasNext()) {
      d plate = (d)iterator.next();

      // An item whose wrapper constructor throws is logged and left out, so the result can be
      // shorter than the input, or empty.
      try {
        ads.add(new ExpressVideoAdImpl(plate));
      } catch (Throwable e) {
        ErrorLog.log(e);
      }
    }

    return ads;
  }
}
