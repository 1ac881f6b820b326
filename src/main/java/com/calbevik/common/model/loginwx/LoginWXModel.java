/*
 * Envelope of the login answer, carrying one LoginWXData.
 */
package com.calbevik.common.model.loginwx;

import com.calbevik.common.model.PublicData;

public class LoginWXModel extends PublicData<LoginWXData> {
}
