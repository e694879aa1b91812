/*
 * Asks the device backend for a fingerprint, using DID params built from an empty string. When the
 * answer carries a non-empty fingerprint, it is stored in MMKV under a key read from a string
 * resource. The callback's onFinish runs on completion and on error alike, whether or not anything
 * was stored, so the caller can go on either way.
 */
package app.data.local.cache;

import com.androidx.plate.R;
import com.androidx.plate.bean.JxrjgdToqhsjaGcimdqp;
import com.androidx.plate.bean.XpipihTjgfmtg8;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;

import io.reactivex.disposables.Disposable;
import sdk.base.common.network.PlateHosts;

/** Device activation: asks the device backend for a fingerprint and keeps it in the SDK's store. */
public class DeviceActivation {
    public static void activateWithOaid(final WorkCallBack callBack) {
        RxHelper.subscribe(new sdk.base.common.network.PlateApiClient(PlateHosts.DEVICE).createApi()
                .fingerprint(RequestParams.buildDidParams("")), new RxCallback<XpipihTjgfmtg8<JxrjgdToqhsjaGcimdqp>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(XpipihTjgfmtg8<JxrjgdToqhsjaGcimdqp> value) {
                // An answer with no data or an empty fingerprint leaves any stored value as it
                // was.
                if (value.getData() != null && PlateStringUtils.isNotEmpty(value.getData().getFingerprint())) {
                    PlateMmkvUtils.set(PlateStringUtils.getString(R.string.aysnfpl_sidof), value.getData().getFingerprint());
                }
            }

            @Override
            public void onComplete() {
                callBack.onFinish();
            }

            @Override
            public void onError(String message) {
                callBack.onFinish();
            }
        });
    }
}
