// Stand-in for the QQ SDK (not served by any registry): an error answer of a QQ request.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
