/*
 * Supplies the call adapter behind every Base method. It delegates to RxJava2CallAdapterFactory
 * bound to the io scheduler, then wraps that adapter so each emitted body is checked before
 * callers see it. A body whose result flag is false becomes an error carrying the server message,
 * so callers receive business failures through onError.
 */
package com.pritedor.mall.modle.api;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/*
 * API 工厂
 */
@SuppressWarnings("unchecked")
public final class APICallAdapterFactory extends CallAdapter.Factory {

    // RxJava2CallAdapterFactory
    private final RxJava2CallAdapterFactory original;

    private APICallAdapterFactory() {
        // createWithScheduler makes every Observable subscribe on the io scheduler, so the
        // blocking HTTP call never runs on the subscribing thread.
        this.original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    public static CallAdapter.Factory create() {
        return new APICallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type type, @NonNull Annotation[] annotation, @NonNull Retrofit retrofit) {
        final CallAdapter<Observable<?>, Observable<?>> rxCallAdapter = (CallAdapter<Observable<?>, Observable<?>>) this.original.get(type, annotation, retrofit);
        // Returning null tells Retrofit that this factory cannot adapt that return type.
        return rxCallAdapter != null ? new CallAdapterWrapper(rxCallAdapter) : null;
    }

    private static class CallAdapterWrapper implements CallAdapter<Observable<?>, Observable<?>> {
        private final CallAdapter<Observable<?>, Observable<?>> wrapped;

        public CallAdapterWrapper(CallAdapter<Observable<?>, Observable<?>> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Observable<?> adapt(@NonNull Call<Observable<?>> call) {

            // A throw inside doOnNext turns the emission into onError, so a failed body never
            // reaches onNext.
            return wrapped.adapt(call).doOnNext(response -> {
                JsonObject jsonObject = (JsonObject)response;
                if (jsonObject != null && !jsonObject.get("result").getAsBoolean()) {
                    int statusCode = 0;
                    final JsonElement jCode = jsonObject.get("statusCode");
                    // A missing statusCode stays 0 and therefore gets no cause.
                    if (jCode != null)
                        statusCode = jCode.getAsInt();
                    // 1001-1004 的状态码作为 cause 传递
                    if (statusCode == 1001 || statusCode == 1002 || statusCode == 1003 || statusCode == 1004) {
                        // Only these four codes are attached, as the cause's message.
                        // {"result":false,"statusCode":1002,"message":"m"} becomes Exception("m")
                        // caused by Throwable("1002"), while statusCode 500 gives Exception("m")
                        // with no cause.
                        Throwable throwable = new Throwable("" + statusCode);
                        throw new Exception(jsonObject.get("message").getAsString(), throwable);
                    } else {
                        throw new Exception(jsonObject.get("message").getAsString());
                    }
                }
            });
        }
    }
}
