package com.pritedor.mall;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host support for the tests: Robolectric answers InetAddresses.isNumericAddress by resolving the
 * name, so every resolvable host name (such as localhost, the OSS endpoint of the tests) counts as
 * an IP address there. A device answers true only for IP literals; this does the same.
 */
@Implements(value = InetAddresses.class, minSdk = 29)
public class NumericHostShadow {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
