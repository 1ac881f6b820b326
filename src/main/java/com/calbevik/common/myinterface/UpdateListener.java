/*
 * Three argument-free callbacks, exit, update and dismiss, on one implementer.
 */
package com.calbevik.common.myinterface;

public interface UpdateListener {
    void exit();

    void update();

    void dismiss();
}
