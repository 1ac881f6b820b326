/*
 * Envelope of the update check answer, carrying one UpdateData.
 */
package com.calbevik.common.model;

public class UpdateModel extends PublicData<UpdateData> {
}
