/*
 * Envelope of the promote answer, carrying one PromoteWebData.
 */
package com.calbevik.common.model.promote;

import com.calbevik.common.model.PublicData;

public class PromoteModel extends PublicData<PromoteWebData> {
}
