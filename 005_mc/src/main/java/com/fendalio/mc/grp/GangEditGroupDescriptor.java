/*
 * A serializable holder of five values (a disabled state, schedule, dataset and retention ids, and
 * an encryption level), each set and read through its own accessor, with no checks or defaults.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.constants.EncryptionEnum;

import java.io.Serializable;

public class GangEditGroupDescriptor implements Serializable {

  /**
   * Boxed Boolean, so null, the starting value, stays distinct from true and false; every other
   * field also stays null until its setter runs.
   */
  private Boolean disabled;
  private String scheduleId;
  private String datasetId;
  private String retentionId;
  private EncryptionEnum encryption;

  public void setDisabled(Boolean disabled) {
    this.disabled = disabled;
  }

  public void setScheduleId(String scheduleId) {
    this.scheduleId = scheduleId;
  }

  public void setDatasetId(String datasetId) {
    this.datasetId = datasetId;
  }

  public void setRetentionId(String retentionId) {
    this.retentionId = retentionId;
  }

  public Boolean getDisabled() {
    return disabled;
  }

  public String getScheduleId() {
    return scheduleId;
  }

  public String getDatasetId() {
    return datasetId;
  }

  public String getRetentionId() {
    return retentionId;
  }

  public void setEncryption(EncryptionEnum encryption) {
    this.encryption = encryption;
  }

  public EncryptionEnum getEncryption() {
    return encryption;
  }

}
