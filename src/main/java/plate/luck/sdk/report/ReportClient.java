package plate.luck.sdk.report;

import java.util.Map;

import app.data.local.cache.RxCallback;
import app.data.local.cache.RxHelper;
import io.reactivex.disposables.Disposable;
import sdk.base.common.network.PlateHosts;
import sdk.base.common.network.PlateApiClient;

/** Sends the luck SDK's event reports. */
public class ReportClient {
    /**
     * Created eagerly, so client() never returns null.
     */
    private static final ReportClient CLIENT = new ReportClient();

    public static ReportClient client() {
        return CLIENT;
    }

    /** Maps a source name or an id string to its report form; the stand-in keeps it as given. */
    public String lookup(String text) {
        return text;
    }

    /** Posts one event to the ad-log backend; the answer is not used. */
    public void report(Map<String, Object> params) {
        // Each report builds its own API client; errors are ignored, and a failed report is not
        // retried.
        RxHelper.subscribe(new PlateApiClient(PlateHosts.ADLOG).createApi().reportAdLog(params), new RxCallback<Object>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(Object value) {
            }

            public void onComplete() {
            }

            public void onError(String message) {
            }
        });
    }
}
