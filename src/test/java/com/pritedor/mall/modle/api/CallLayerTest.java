/*
 * Tests the API layer against the test backend: the session stored in Realm as an Account, the
 * interceptor that puts session headers on requests, and how server answers become values or
 * errors. Each test starts from a reset backend. It writes the session either straight into Realm
 * or through a real login, then waits on the main looper for answers from the io threads.
 */
package com.pritedor.mall.modle.api;

import com.pritedor.mall.Application;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.Address;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallLayerTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void sessionIsTheStoredAccount() {
        // With nothing stored, current() is null while token() gives an empty string and user() a
        // non-null object.
        assertNull(Account.current());
        assertFalse(Account.isLogin());
        assertEquals("", Account.token());
        assertNotNull(Account.user());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Writing the account JSON directly skips the network; the getters then reflect it, which
        // shows that they read the stored record.
        realm.createOrUpdateObjectFromJson(Account.class,
                "{\"id\":9,\"token\":\"t9\",\"user\":{\"userId\":9,\"userType\":2,\"money\":12.5}}");
        realm.commitTransaction();
        realm.close();

        assertTrue(Account.isLogin());
        assertEquals("t9", Account.token());
        assertEquals(2, Account.userType());
        assertEquals(12.5, Account.user().getMoney(), 0);
        assertEquals(9, Account.current().getUser().getUserId());
    }

    @Test
    public void interceptorPutsTheSessionHeadersOnEveryRequest() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(Account.class, "{\"id\":3,\"token\":\"abc\",\"user\":{\"userId\":3,\"userType\":1}}");
        realm.commitTransaction();
        realm.close();

        AtomicReference<com.sun.net.httpserver.Headers> seen = new AtomicReference<>();
        // A local server on a free port records the headers of the one request it gets and answers
        // 200 with no body (length -1).
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            seen.set(exchange.getRequestHeaders());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        try {
            // Only this interceptor is added, so every header checked below comes from it and from
            // the account stored above.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new APIInterceptor()).build();
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + http.getAddress().getPort() + "/x").build()).execute().close();
        } finally {
            http.stop(0);
        }
        assertEquals("abc", seen.get().getFirst("token"));
        assertEquals("1", seen.get().getFirst("userType"));
        assertEquals(Application.sharedInstance.getDeviceUUID(), seen.get().getFirst("Device-Uuid"));
        assertEquals("android", seen.get().getFirst("os"));
        long time = Long.parseLong(seen.get().getFirst("time"));
        // The time header is in epoch seconds; a gap under five seconds allows for a slow run.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 5);
    }

    @Test
    public void loginStoresTheAccountAndLaterCallsCarryItsToken() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        assertTrue(Account.isLogin());
        assertEquals(2, Account.userType());
        assertEquals(TestBackend.AGENT, Account.user().phone);

        List<Address> addresses = new ArrayList<>();
        // The address list only succeeds with a valid token, as the next test shows, so rows
        // arriving prove that the login's token is sent.
        AddressAPI.addressList().subscribe(addresses::addAll);
        TestBackend.waitFor(() -> !addresses.isEmpty());
    }

    @Test
    public void failedAnswersBecomeErrorsWithTheStatusCodeAsCause() {
        AtomicReference<Throwable> noToken = new AtomicReference<>();
        // Without a login the server answers status 1001, which is carried as the message of the
        // error's cause.
        AddressAPI.addressList().subscribe(a -> { }, noToken::set);
        TestBackend.waitFor(() -> noToken.get() != null);
        assertEquals("1001", noToken.get().getCause().getMessage());

        AtomicReference<Throwable> wrongPassword = new AtomicReference<>();
        AccountAPI.login(TestBackend.AGENT, "wrong", "android").subscribe(ok -> { }, wrongPassword::set);
        TestBackend.waitFor(() -> wrongPassword.get() != null);
        // A wrong password yields an error with its own message but no cause, and no account is
        // stored.
        assertNull(wrongPassword.get().getCause());
        assertNotNull(wrongPassword.get().getMessage());
        assertFalse(Account.isLogin());
    }

    @Test
    public void aWriteIsSeenByTheNextRead() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        List<Address> before = new ArrayList<>();
        AddressAPI.addressList().subscribe(before::addAll);
        TestBackend.waitFor(() -> !before.isEmpty());

        AtomicReference<Object> deleted = new AtomicReference<>();
        AddressAPI.deleteAddress(before.get(0).getId()).subscribe(deleted::set);
        TestBackend.waitFor(() -> deleted.get() != null);

        List<Address> after = new ArrayList<>();
        AddressAPI.addressList().subscribe(after::addAll);
        // If only one address existed, the later list comes back empty and adds nothing, so in
        // that case the wait stops at once.
        TestBackend.waitFor(() -> !after.isEmpty() || before.size() == 1);
        assertEquals(before.size() - 1, after.size());
    }
}
