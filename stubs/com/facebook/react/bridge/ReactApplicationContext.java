// Stand-in for React Native's bridge ReactApplicationContext: the app context given to native modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Extends ContextWrapper directly, whereas React Native's class extends ReactContext, so no bridge
 * members exist here.
 */
public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context base) {
        super(base);
    }
}
