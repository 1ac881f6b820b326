/*
 * Callback type with one argument-free method, onPrivacyPolicy.
 */
package com.calbevik.common.myinterface;

public interface PrivacyPolicyInterface {
    void onPrivacyPolicy();
}
