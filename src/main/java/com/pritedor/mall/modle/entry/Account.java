/*
 * Persists the signed-in session in Realm and offers static helpers that read it. current() loads
 * the first stored Account as a detached copy, and isLogin, token, userType and user all build on
 * it. Each helper opens and closes the default Realm, so every call re-reads the database.
 */
package com.pritedor.mall.modle.entry;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pritedor_mall_modle_entry_AccountRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Account extends RealmObject implements com_pritedor_mall_modle_entry_AccountRealmProxyInterface {

    /**
     * id is the Realm primary key, but the helpers ignore it and read whichever Account comes
     * first.
     */
    @PrimaryKey
    public int id;
    private String token;
    private User user;

    /**
     * For a Realm proxy instance, the object context is injected before any field is used.
     */
    public Account() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * copyFromRealm detaches the object so its fields stay readable after realm.close(); a managed
     * object cannot be read once its Realm is closed. Returns null when no Account is stored.
     */
    public static Account current(){
        Realm realm = Realm.getDefaultInstance();
        Account account = realm.where(Account.class).findFirst();
        if(account != null){
            account = realm.copyFromRealm(account);
        }
        realm.close();
        return account;
    }

    public static boolean isLogin(){
        Account account = Account.current();
        return account != null;
    }

    /**
     * Returns an empty string instead of null when no Account is stored.
     */
    public static String token(){
        String token = "";
        Account account = Account.current();
        if(account != null){
            token = account.realmGet$token();
        }
        return token;
    }

    /**
     * Falls back to 1 only when the stored Account has no user. With no Account at all, user()
     * returns a blank User, and that User's userType is read instead.
     */
    public static int userType(){
        User user = user();
        return user == null ? 1 : user.realmGet$userType();
    }

    public static User user(){
        Account account = Account.current();
        return account != null ? account.realmGet$user() : new User();
    }

    public User getUser() {
        return realmGet$user();
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$token() {
        return token;
    }

    public User realmGet$user() {
        return user;
    }

    public void realmSet$id(int value) {
        id = value;
    }

    public void realmSet$token(String value) {
        token = value;
    }

    public void realmSet$user(User value) {
        user = value;
    }
}
