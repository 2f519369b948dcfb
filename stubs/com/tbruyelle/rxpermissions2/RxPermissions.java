// Stand-in for RxPermissions (rxpermissions2) on this JVM host (Robolectric); not the real library.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

/**
 * Asks for runtime permissions. Here it answers as a device on which the permissions are granted:
 * one {@code true} for the request, at once on subscribe.
 */
public class RxPermissions {

    public RxPermissions(Activity activity) {
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.just(true);
    }
}
