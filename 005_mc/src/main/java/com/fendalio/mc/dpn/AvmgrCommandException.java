/*
 * IOException that reports a failed command's return code as its error code and the command's
 * stderr as its message.
 */
package com.fendalio.mc.dpn;

import java.io.IOException;

public class AvmgrCommandException extends IOException {
	private CommandResults commandResults;

	public AvmgrCommandException(CommandResults commandResults){
		this.commandResults = commandResults;
	}
	
	public int getErrorCode() {
		return commandResults.getRc();
	}
	
	public String getMessage() {
		return commandResults.getStderr();
	}
}
