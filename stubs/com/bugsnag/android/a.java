// Stand-in for com.bugsnag.android.a (obfuscated name): the delivery the library's caller implements.
package com.bugsnag.android;

import java.util.Map;

public interface a {
    DeliveryStatus b(String url, byte[] payload, String integrity, Map<String, String> headers);
}
