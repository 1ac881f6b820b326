/*
 * Two argument-free callbacks, enterClick and cancleClick, on one implementer.
 */
package com.calbevik.common.myinterface;

public interface PublicTextDialogInterface {
    void enterClick();

    void cancleClick();
}
