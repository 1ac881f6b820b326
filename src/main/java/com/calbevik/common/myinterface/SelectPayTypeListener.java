/*
 * One callback delivering an int payType, an int icon and a String name.
 */
package com.calbevik.common.myinterface;

public interface SelectPayTypeListener {
    void selectPayListener(int payType, int icon, String name);
}
