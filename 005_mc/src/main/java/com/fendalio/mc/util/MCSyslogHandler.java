/*
 * Logging handler that sends each formatted event or log record to a syslog server as one UTF-8
 * UDP datagram. The constructors fix the host, port and formatter, then open() resolves the host
 * and creates an unconnected socket that every publish call reuses. close and flush do nothing.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.event.Event;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class MCSyslogHandler extends Handler {

  private MCSyslogFormatter formatter = null;
  private String host;
  private int port;
  private InetAddress hostAddress = null;
  private DatagramSocket socket;
  /**
   * Logger for this handler's own diagnostics; each formatted event is echoed here at fine level
   * before it is sent.
   */
  private Logger log = Logger.getLogger(getClass().getName());

  private static final String DEFAULT_HOST = "localhost";
  private static final int DEFAULT_PORT = 514;
  private static final String HOST_KEY = "syslog_hostname";
  private static final String PORT_KEY = "syslog_port";

  public MCSyslogHandler() {
    formatter = new MCSyslogFormatter();

    try {
      // Host and port come from the preference node "com/fendalio/mc/event" and fall back to
      // localhost:514 when a key is absent. Any failure is logged and construction goes on.
      Prefs.setRoot("com/fendalio/mc/event");
      host = Prefs.getString(HOST_KEY, DEFAULT_HOST);
      port = Prefs.getInt(PORT_KEY, DEFAULT_PORT);
    }
    catch (Exception e) {
      MCException.logException(e);
    }
    open();
  }

  public MCSyslogHandler(String host, int port) {
    formatter = new MCSyslogFormatter();
    this.host = host;
    this.port = port;
    open();
  }

  public MCSyslogHandler(String host, int port, int facility) {
    formatter = new MCSyslogFormatter(facility, MCSyslogFormatter.TEXT_FORMAT);
    this.host = host;
    this.port = port;
    open();
  }

  public MCSyslogHandler(String host, int port, int facility, int format) {
    formatter = new MCSyslogFormatter(facility, format);
    this.host = host;
    this.port = port;
    open();
  }

  public void publish(Event ev) {
    String data = formatter.format(ev);

    log.fine(data);

    try {
      byte[] bytes = data.getBytes("UTF-8");
      // There is no retry and no acknowledgement: a send failure is logged along with the event,
      // and the event is dropped.
      socket.send(new DatagramPacket(bytes, bytes.length, hostAddress, port));
    }
    catch (Exception e) {
      log.severe("Error sending event to syslog: " + ev.toString());
      MCException.logException(e);
    }
  }

  public void publish(LogRecord record) {
    String data = formatter.format(record);

    try {
      byte[] bytes = data.getBytes("UTF-8");
      socket.send(new DatagramPacket(bytes, bytes.length, hostAddress, port));
    }
    catch (Exception e) {
      // Failures here go to standard output, not to this handler's logger.
      System.out.println("Error sending log record to syslog: " + e.toString());
    }
  }

  public void close() {}
  public void flush() {}

  private void open() {
    
    try {
      // The literal "localhost" is replaced by the machine's own host name before resolution, so
      // packets go to the local node's named address.
      if (host.equals("localhost")) {
        String hostname = InetAddress.getLocalHost().getHostName();
        if (hostname != null) {
          host = hostname;
        }
      }
      log.finer("host = "+host);
      hostAddress = InetAddress.getByName(host);
    }
    catch (UnknownHostException uhe) {
      log.severe("unable to locate host named '" + host + "': " + uhe.getMessage());
      MCException.logException(uhe);
    }
    
    try {
      socket = new DatagramSocket();
    }
    catch (SocketException se) {
      log.severe("Unable to create syslog udp socket: " + se.getMessage());
      MCException.logException(se);
    }
  }

}
