/*
 * Two-outcome callback: cancle takes nothing; enter carries a String content.
 */
package com.calbevik.common.myinterface;

public interface PublicEditInterface {
    void cancle();

    void enter(String content);
}
