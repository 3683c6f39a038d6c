package com.fendalio.mc.dpn;

import org.w3c.dom.Document;

/**
 * Pairs an exec command's success flag with its output document, which may be null.
 */
public class ExcCmdResult {
	
	/** boolean value represents the status of exec command. */
	private boolean succeed = false;
	
	/** Document includes the output text of this exec command.*/
	private Document output = null;
	
	public ExcCmdResult(boolean succeed, Document output){
		this.succeed = succeed;
		this.output = output;		
	}
	
	public boolean isSucceed(){
		return this.succeed;
	}
	
	public Document getOutput(){
		return this.output;
	}
}
