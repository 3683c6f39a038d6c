package com.fendalio.asn.module.mail;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through the SMTP host that its settings name (the javax.mail session properties,
 * e.g. mail.smtp.host, mail.smtp.port and mail.from).
 */
public class MailMgrModule {

	private static Logger log = Logger.getLogger(MailMgrModule.class.getName());

	private final Session session;

	public MailMgrModule(Properties settings) {
		// getInstance, not getDefaultInstance: each module keeps its own session with its own
		// settings.
		session = Session.getInstance(settings);
	}

	/**
	 * Send one mail with the files attached.
	 * @param html true if the body is HTML, false for plain text
	 */
	public void send(List<String> to, List<String> cc, String subject, String body, List<File> attachments,
			boolean html) throws Exception {
		MimeMessage msg = new MimeMessage(session);
		// With no argument the sender comes from the session, that is, the mail.from setting.
		msg.setFrom();
		for (String a : to)
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(a));
		for (String a : cc)
			msg.addRecipient(Message.RecipientType.CC, new InternetAddress(a));
		msg.setSubject(subject);
		msg.setSentDate(new Date());

		Multipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setContent(body, html ? "text/html" : "text/plain");
		mp.addBodyPart(text);
		for (File f : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			// The file is read when the message is written out, so it must still exist during
			// Transport.send.
			part.attachFile(f);
			mp.addBodyPart(part);
		}
		msg.setContent(mp);

		log.fine("Sending mail \"" + subject + "\" to " + to + " cc " + cc + " with " + attachments.size() + " attachment(s).");
		Transport.send(msg);
	}
}
