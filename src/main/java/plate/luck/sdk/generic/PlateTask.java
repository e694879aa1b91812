/*
 * Asks the luck backend over HTTP for an ad and turns the reply into callback events. The request
 * carries the task's type and id as extras in the common request params. RxHelper.subscribe drives
 * the call. onNext reports either a load carrying the returned data or no fill, and onError
 * reports a failure. Subscribe and completion events are ignored.
 */
package plate.luck.sdk.generic;

import com.androidx.plate.bean.XpipihTjgfmtg8;

import java.util.HashMap;
import java.util.Map;

import app.data.local.cache.RequestParams;
import app.data.local.cache.RxCallback;
import app.data.local.cache.RxHelper;
import io.reactivex.disposables.Disposable;
import plate.luck.sdk.task.LuckTask;
import sdk.base.common.network.PlateHosts;

/** A request without a position: the luck backend picks the ad; an answer without one is no fill. */
public class PlateTask extends LuckTask {
    @Override
    public void execute() {
        // The values set through type() and id() travel only as these two extras; no bean position
        // is sent with this request.
        Map<String, Object> extras = new HashMap<>();
        extras.put("luck_type", type);
        extras.put("luck_id", id);
        RxHelper.subscribe(new sdk.base.common.network.PlateApiClient(PlateHosts.API).createApi()
                .loadLuck(RequestParams.buildCommonParams("", extras)), new RxCallback<XpipihTjgfmtg8<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(XpipihTjgfmtg8<String> value) {
                // A null answer and an empty answer both count as no fill, so onLoad here always
                // gets a non-empty string.
                if (value.getData() == null || value.getData().isEmpty()) {
                    callback.onNoFill();
                } else {
                    // Unlike DspListener, the second argument here is the returned data, not the
                    // position id.
                    callback.onLoad("luck", value.getData());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                // posId() uses the bean's position when a bean is set; otherwise it falls back to
                // the id.
                callback.onFailed("luck", posId(), message);
            }
        });
    }
}
