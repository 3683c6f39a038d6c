/*
 * Holds a success flag and output text that callers may later overwrite.
 */
package com.fendalio.mc.datadomain;

public class DdrSshCmdResult {

	/**
	 * A default-built result means failure with empty output.
	 */
	private boolean succeed = false;
	private String output = "";

	public DdrSshCmdResult(){

	}

	public DdrSshCmdResult(boolean succeed, String output){
		this.succeed = succeed;
		this.output = output;
	}

	public boolean isSucceed(){
		return succeed;
	}

	public String getOutput(){
		return output;
	}

	public void setSucceed(boolean succeed){
		this.succeed = succeed;
	}

	public void setOutput(String output){
		this.output = output;
	}
}
