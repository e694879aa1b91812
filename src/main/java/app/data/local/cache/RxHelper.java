/*
 * Runs an Observable's work on the io scheduler and hands its events to an RxCallback on the
 * Android main thread, one callback call per event.
 */
package app.data.local.cache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Disposal also runs on io because of unsubscribeOn. The callback is raw-typed, so onNext
     * receives T without a compile-time check.
     */
    public static <T> void subscribe(Observable<T> observable, final RxCallback callback) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T m) {
                        callback.onNext(m);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the Throwable's message is passed on, which may be null. The
                        // exception type and stack are dropped.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }
}
