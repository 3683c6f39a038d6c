/*
 * Collects the text a channel delivers and wakes a thread waiting on this listener's monitor when
 * the channel closes or reaches end of input.
 */
package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.connection.Channel;
import com.sshtools.j2ssh.connection.ChannelEventListener;

public class DdrSshChannelEventListener implements ChannelEventListener
{
	private String dataReceived = "";

	public void onChannelClose(Channel channel) {
        // The monitor must be held to call notify; one thread waiting on this object is woken.
        synchronized (this)
        {
            this.notify();
        }
	}

	public void onChannelEOF(Channel channel) {
        synchronized (this)
        {
            this.notify();
        }
	}

	public void onChannelOpen(Channel channel) {
	}

	// Keep what has been received from the DD
	public void onDataReceived(Channel channel, byte[] dataReceived) {
		// Chunks are appended in arrival order, so getDataReceived returns all text received so
		// far.
		this.dataReceived += new String(dataReceived);	
	}

	public void onDataSent(Channel channel, byte[] dataSent) {
	}

	public String getDataReceived() {
		return this.dataReceived;
	}
}
