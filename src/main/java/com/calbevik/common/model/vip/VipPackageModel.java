/*
 * Envelope of the plan list answer that VipActivity shows.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class VipPackageModel extends PublicData<List<VipPackageData>> {
}
