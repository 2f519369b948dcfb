/*
 * Adds the same headers to every request made through API's client: the token and user type from
 * Account, the device UUID from Application, fixed client and platform identifiers, and the
 * current Unix time in seconds.
 */
package com.pritedor.mall.modle.api;

import android.support.annotation.NonNull;

import com.pritedor.mall.Application;
import com.pritedor.mall.modle.entry.Account;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 * okHttp 拦截器
 */
public class APIInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // OkHttp's addHeader rejects null values, so Account.token() must not return null. The
        // time header divides milliseconds by 1000, so 1234567 ms is sent as "1234".
        final Request request = chain.request().newBuilder()
                .addHeader("token", Account.token())
                .addHeader("userType", "" + Account.userType())
                .addHeader("Api-Version", "1")
                .addHeader("Client-Version", "1.0")
                .addHeader("App-Name", "tyt")
                .addHeader("Device-Uuid", Application.sharedInstance.getDeviceUUID())
                .addHeader("Push-Id", "com.pritedor.mall")
                .addHeader("os", "android")
                .addHeader("time", String.valueOf(System.currentTimeMillis() / 1000))
                .build();
        return chain.proceed(request);
    }
}
