/*
 * Lists the error responses sent to clients, each pairing a numeric code with a description. Codes
 * are grouped by hundreds: 1000xx for message and SSL checks, 1001xx for root certificates, 1002xx
 * for CSR signing and certificate status, 1003xx for registration, and 1004xx for ad hoc backups.
 * Descriptions that contain %s are format templates whose arguments are supplied by the caller.
 */
package com.fendalio.mc.cr.messages;

public enum ClientMessageErrorResponse {

  /**
   * Templates take different argument counts: ADHOC_EXCEPTION needs three, INIT_RESERVED_DIRECTORY
   * and INIT_UNABLE_TO_REGISTER need two, and the rest need one or none. Supplying too few
   * arguments to String.format throws MissingFormatArgumentException. Code 100303 is not used.
   */
  UNDEFINED_MESSAGE(100000, "%s is an undefined message type."), UNDEFINED_REQUEST(
      100001, "%s is an undefined request."), SSL_OPERATION_FAILED(100002,
      "SSL-related operations failed: %s"), CLIENT_CERT_VERIFICATION_FAILED(
      100003, "client certificate verification failed %s"), UNSECURE_CLIENT_ONLY(
      100004, "Unsecure clients only. All messages from secure port are rejected."), SECURE_CLIENT_ONLY(
      100005, "Secure clients only. All messages from unsecure port are rejected."), ROOT_CERT(
      100100, "Unable to retrieve rsa root or intermediate ca's."), ROOT_CERT_SESSION_TICKET_DISABLED(
      100101,
      "Unable to retrieve rsa root or intermediate ca's. %s"), CSR_SIGNING_FAILED(
      100200, "Signing CSR failed."), CERT_STATUS_ERROR(100201, "cannot find certificate serial numbers related to CID."), 
      NETWORKCONFIG_ERROR(100202, "unable to retrieve result from avamaint networkconfig."),
      UNREGISTERED_CLIENT(100203, "client does not exists and need to be unregistered."), INIT(100300,
      "Client registration failed due to Avmgr fault: %s."), INIT_GROUP_DOES_NOT_EXIST(
      100301, "Group Association failed. Group %s is Invalid."), INIT_GROUP_MEMBER_INCOMPATIBLE(
      100302,
      "Group Association failed.Group %s is incompatible with client domain."), 
      INIT_REGISTRATION_PROHIBITED(100304,
      "Client initiated registration prohibited by our organization's policy."), 
      INIT_VM_CLIENT_ONLY(100305,
      "Only virtual machine clients are allowed to register in virtual center domain."), 
      INIT_QUOTA_EXCEEDED(100306,
      "Registration is prevented due to the bytes protected quota being exceeded."), 
      INIT_RESERVED_DIRECTORY(100307,
      "Unable to register to a reserved directory (%s : %s)."), 
      INIT_UNABLE_TO_REGISTER(100308,
      "Unable to register (%s : %s)."), ADHOC(100400,
      "Client initiated adhoc failed."), ADHOC_PROHIBITED(100401,
      "Client initiated adhoc backups are prohibited by organization policy."), ADHOC_EXCEPTION(
      100402, "errdesc %s, request: %s, reason: %s");


  /**
   * Each code is unique among these constants.
   */
  private final int code;

  private final String desc;

  private ClientMessageErrorResponse(int code, String description) {
    this.code = code;
    this.desc = description;
  }

  public int code() {
    return code;
  }

  /**
   * Returns the unformatted template, so any %s placeholders are still present.
   */
  public String description() {
    return desc;
  }
}
