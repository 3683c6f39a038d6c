/*
 * Sends one mail through MailMgrModule to a minimal SMTP responder on a free loopback port. It
 * then checks the captured session for both recipients, the subject and the attachment's file
 * name. The responder runs on its own thread while send runs on the test thread.
 */
package com.fendalio.asn.module.mail;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class MailMgrModuleTest {

    /** A one-mail SMTP listener on loopback that keeps what the client sends. */
    private static String receive(ServerSocket ss) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Socket s = ss.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            // The greeting goes first because an SMTP client waits for it before sending any
            // command.
            out.print("220 test\r\n");
            out.flush();
            // While this is true, lines are message content and get no reply until the lone "."
            // that ends the data, which is answered with 250.
            boolean data = false;
            for (String l; (l = in.readLine()) != null; ) {
                sb.append(l).append('\n');
                if (data) {
                    if (l.equals(".")) {
                        data = false;
                        out.print("250 ok\r\n");
                    }
                } else if (l.startsWith("DATA")) {
                    data = true;
                    out.print("354 go\r\n");
                } else if (l.startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    // Leaving the loop lets try-with-resources close the socket, which ends the
                    // session.
                    break;
                } else {
                    // Every other command, such as the greeting, MAIL or RCPT, gets 250 so the
                    // client carries on.
                    out.print("250 ok\r\n");
                }
                out.flush();
            }
        }
        return sb.toString();
    }

    @Test
    public void mailGoesToTheConfiguredHostWithItsAttachment() throws Exception {
        File att = File.createTempFile("report", ".txt");
        Files.write(att.toPath(), "node list".getBytes("US-ASCII"));
        // Port 0 takes a free port, and try-with-resources closes the listener after the test.
        try (final ServerSocket ss = new ServerSocket(0)) {
            Properties settings = new Properties();
            settings.put("mail.smtp.host", "localhost");
            settings.put("mail.smtp.port", String.valueOf(ss.getLocalPort()));
            settings.put("mail.from", "mcs@localhost");
            // A one-element array lets the anonymous thread hand back its text. An exception is
            // stored as a string so the first assertion prints it.
            final String[] got = new String[1];
            Thread t = new Thread() {
                public void run() {
                    try {
                        got[0] = receive(ss);
                    } catch (Exception e) {
                        got[0] = e.toString();
                    }
                }
            };
            t.start();
            new MailMgrModule(settings).send(Arrays.asList("admin@localhost"), Collections.singletonList("ops@localhost"),
                    "Event 1", "body text", Collections.singletonList(att), false);
            // Waits at most 5 seconds for the responder to read QUIT.
            t.join(5000);
            // The captured session is the assertion message, so a failure shows the whole
            // exchange.
            assertTrue(got[0], got[0].contains("RCPT TO:<admin@localhost>"));
            assertTrue(got[0].contains("RCPT TO:<ops@localhost>"));
            assertTrue(got[0].contains("Subject: Event 1"));
            assertTrue(got[0].contains("filename=" + att.getName()));
        } finally {
            // The temporary attachment is deleted whether or not send succeeded.
            att.delete();
        }
    }
}
