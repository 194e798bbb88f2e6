// Stand-in for com.bugsnag.android.DeliveryStatus: the outcome of one delivery attempt.
package com.bugsnag.android;

public enum DeliveryStatus { DELIVERED, UNDELIVERED, FAILURE }
