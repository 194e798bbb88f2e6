// Stand-in for React Native's bridge Promise: the caller's handle that a result resolves.
package com.facebook.react.bridge;

public interface Promise {
    /**
     * Only resolve is declared here; React Native's Promise also declares reject methods.
     */
    void resolve(Object value);
}
