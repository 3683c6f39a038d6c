package com.fendalio.mc.cr;

/**
 * Class contains useful info about a certificate's serial number
 * 
 */
public class CertSerialNum {
	
	/** the certificate serial number */
	private String serialNum;

	/** kind of serial number */
	private String kind;

	/** status of the serial number */
	private String status;
	
	/** cid associated with a client */
	private String cid;
	
	public CertSerialNum(String serialNum, String kind, String status, String cid){
		this.serialNum = serialNum;
		this.kind = kind;
		this.status = status;
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}

	public String getStatus() {
		return status;
	}

	public String getKind() {
		return kind;
	}

	public String getSerialNum() {
		return serialNum;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("cid: "+cid);		
		sb.append(" serialNum: "+serialNum);		
		sb.append(" kind: "+kind);
		sb.append(" status: "+status);
		
		
		return sb.toString();
	}
}
