/*
 * Callback type with one argument-free method, backListener.
 */
package com.calbevik.common.myinterface;

public interface BackListener {
    void backListener();
}
