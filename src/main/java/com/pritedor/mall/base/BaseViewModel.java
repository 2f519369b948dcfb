/*
 * Lets view models reach the Realm held by the Application singleton.
 */
package com.pritedor.mall.base;

import com.pritedor.mall.Application;

import io.realm.Realm;

public class BaseViewModel {
    public Realm realm() {
        return Application.sharedInstance.sharedRealm;
    }
}
