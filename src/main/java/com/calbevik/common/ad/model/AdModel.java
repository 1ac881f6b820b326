/*
 * The ad list answer: the common envelope carrying a list of AdData.
 */
package com.calbevik.common.ad.model;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class AdModel extends PublicData<List<AdData>> {
}
