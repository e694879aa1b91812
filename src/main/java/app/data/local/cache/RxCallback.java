package app.data.local.cache;

import io.reactivex.disposables.Disposable;

/**
 * Callback for the events of a subscription made by {@link RxHelper#subscribe}.
 *
 * @param <M> item type
 */
public interface RxCallback<M>{

    /**
     * Receives the handle whose dispose stops any further events.
     */
    void onSubscribe(Disposable disposable);

    void onNext(M value);

    void onComplete();

    /**
     * Receives only the throwable's message, which may be null; the exception type and stack trace
     * are not passed on.
     */
    void onError(String message);

}
