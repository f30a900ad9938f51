package com.talnora.os.sdk.callback;

/**
 * Listener for the member center's message read state; neither login product reports one.
 */
public interface MemberCenterListener {
}
