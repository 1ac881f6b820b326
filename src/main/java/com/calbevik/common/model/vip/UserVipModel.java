/*
 * Envelope of the VIP status answer that getVipInfo reads.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.model.PublicData;

public class UserVipModel extends PublicData<UserVipData> {
}
