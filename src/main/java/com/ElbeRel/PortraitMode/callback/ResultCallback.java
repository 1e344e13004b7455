/*
 * One-method callback with an untyped result; PulseAnimator's pulse passes null.
 */
package com.ElbeRel.PortraitMode.callback;

public interface ResultCallback {
    void onResult(Object object);
}
