/*
 * Each constant pairs a fixed result code with a short message, and isSuccess compares the code
 * with "0". The detail is not set by the constructor, so it starts null. Each constant is one
 * shared instance, so a detail set through setErrMessageDetail is seen by every later reader of
 * that constant until it is set again.
 */
package com.fendalio.mc.jms;

/**
 * Enumeration for jms operation result.
 */
public enum MsgBrokerTaskResult{

    /**
     * The only constant whose code satisfies isSuccess.
     */
    SUCCESS                     ("0",       "Success"),
    INVALID_PARAMS              ("E1001",   "Invalid parameters"),
    CONFIG_FAILED               ("E1002",   "Config message broker failed"),
    START_FAILED                ("E2001",   "Start message broker failed"),
    STOP_FAILED                 ("E3001",   "Stop message broker failed"),
    REMOVE_FAILED               ("E4001",   "Remove message broker shovels and certifications failed"),
    DISABLE_LOCALQUEUE_FAILED   ("E4002",   "Disable local message broker service and queues failed"),
    UNSPORTED_OPERATION         ("E9001",   "Unsupported operation"),
    UNKNOWN                     ("U1000",   "Status unknown")
    ;

    private String errCode;
    private String errMessage;
    private String errMessageDetail;

    MsgBrokerTaskResult(String errCode, String errMessage){
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode(){
        return errCode;
    }

    public String getErrMessage(){
        return errMessage;
    }

    public String getErrMessageDetail() {
        return errMessageDetail;
    }

    public void setErrMessageDetail(String errMessageDetail) {
        this.errMessageDetail = errMessageDetail;
    }

    public boolean isSuccess() {
        return "0".equals(errCode);
    }
}
