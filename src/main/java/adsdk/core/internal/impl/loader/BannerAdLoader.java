/*
 * Loads banner ads through the base loader. loadAd sets up the request under the "Banner" label,
 * stores the listener and starts loading. The overrides stamp each ad's config with this loader's
 * posId, wrap ad data in BannerAdImpl objects, and pass success lists or error codes to the stored
 * listener.
 */
package adsdk.core.internal.impl.loader;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspBannerAdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adsdk.core.internal.impl.ad.BannerAdImpl;
import adsdk.core.internal.impl.util.ErrorLog;

public class BannerAdLoader extends BaseAdLoader<DspBannerAd> {
  /**
   * This stays null until loadAd runs, so onError and onSuccess check it and drop callbacks that
   * arrive earlier.
   */
  public DspLoadManager.BannerAdListener bannerListener;

  public BannerAdLoader() {
  }

  @Override
  public void onError(final int code, @NonNull final String message) {
    if (this.bannerListener != null) {
      this.bannerListener.onLoadError(code, message);
    }

  }

  public void loadAd(@NonNull DspBannerAdRequest request, @NonNull DspLoadManager.BannerAdListener listener) {
    this.init(request, "Banner");
    this.bannerListener = listener;
    // The listener is assigned before load so that callbacks raised during loading reach it.
    this.load();
  }

  @Override
  public void configureAds(@NonNull List<? extends AdData> list) {
    Iterator<? extends AdData> iterator = list.iterator();

    while(iterator.hasNext()) {
      AdData ad = iterator.next();
      // Every ad gets this loader's posId, overwriting any value already in its config.
      ad.config.posId = this.posId;
    }

  }

  @Override
  public void onSuccess(@NonNull List<DspBannerAd> list) {
    if (this.bannerListener != null) {
      this.bannerListener.onBannerAdLoad(list);
    }

  }

  @Override
  public List<DspBannerAd> convert(@NonNull List<AdData> list) {
    List<DspBannerAd> ads = new ArrayList<>();
    Iterator<AdData> iterator = list.iterator();

    while(iterator.hasNext()) {
      AdData ad = iterator.next();

      try {
        ads.add(new BannerAdImpl(ad));
      } catch (Throwable e) {
        ErrorLog.log(e);
      }
    }

    return ads;
  }
}
