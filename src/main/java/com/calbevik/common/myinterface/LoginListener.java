/*
 * Outcome callback: WXEntryActivity calls LoginSuccess or LoginFail, then finishes.
 */
package com.calbevik.common.myinterface;

public interface LoginListener {
    void LoginSuccess();

    void LoginFail();
}
