package com.norlania.juyouba.rx;

import com.norlania.juyouba.model.exception.ServerException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The transformers the app composes into its observables.
 */
public class RxTransformerHelper {

    /** Work on an io thread, results on the main thread. */
    public static <T> Observable.Transformer<T, T> io_main() {
        // Placed with compose, this moves subscription to io and delivery to the main thread for
        // the whole chain.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Unwraps a reply's payload; a result code other than 10000 becomes a ServerException. */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<HttpResult, T> dataTransformer() {
        // The raw HttpResult makes the cast to T unchecked. A wrong T fails later where the value
        // is used, not here. A null body is emitted as null, which RxJava 1 allows.
        return observable -> observable.flatMap(result -> result.errcode == 10000
                ? Observable.just((T) result.body)
                : Observable.<T>error(new ServerException(result.errcode)));
    }
}
