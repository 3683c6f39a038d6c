/*
 * Serves the `/shutdown` context by stopping the Jetty server passed to its constructor and then
 * exiting the JVM, but only for loopback callers. handle rejects other callers with 403. For
 * loopback callers it marks the request handled, writes a short text reply and calls shutdown,
 * which stops the server on a new thread so the request thread can return.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class StopJettyHandler extends AbstractHandler
{
	private Server server = null;
	public StopJettyHandler(Server server) {
		this.server = server;
	}
	
	/**
	 * Returns true as soon as the thread starts, before the stop completes. If stop or destroy
	 * throws, only a message is printed and the JVM keeps running.
	 */
	public boolean shutdown()
	{
		// Stop and destroy the server, then exit the JVM, on a separate thread
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					server.stop();
					server.destroy();
					System.exit(0);
				}
				catch (Exception ex)
				{
					System.out.println("Failed to stop Jetty" + ex.getMessage());
				}
			}
		}.start();

		return true;
	}

	@Override
	public void handle(String target,Request baseRequest,HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		String remote = request.getRemoteAddr();
		if (remote == null || !InetAddress.getByName(remote).isLoopbackAddress())
		{
			baseRequest.setHandled(true);
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		System.out.println("\n--------------------------------------------");
		System.out.println("       S H U T D O W N   S T A R T E D");
		System.out.println("       S T O P P I N G   A T O U I");
		System.out.println("---------------------------------------------");

		response.setContentType("text/html");
		response.setStatus(HttpServletResponse.SC_OK);
		baseRequest.setHandled(true);
		
		PrintWriter out = response.getWriter();
		out.println("NsrLogGather Shutdown in Progress");
		shutdown();
	}
}
