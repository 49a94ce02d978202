/*
 * Sends one email over SMTP from the values in a MailModel. It builds a JavaMail session from the
 * model's host, port and login, using a fixed host and port 25 when host or port is missing. It
 * then builds a multipart message with one body part for the text and one per attachment path. The
 * body goes out as HTML or plain text, chosen by its first and last characters, all in gb2312, and
 * the sender always gets a blind copy.
 */
package com.icbc.dlfh.util.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class Mail {

	public void Send(MailModel sendMail) throws UnsupportedEncodingException,
			MessagingException {

		// JavaMail asks for these credentials when the server wants a login, since mail.smtp.auth
		// is set to true; a null username or password in the model is sent as an empty string.
		Authenticator authenticator = new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				String userName = (sendMail.getUsername() == null) ? ""
						: sendMail.getUsername();
				String password = (sendMail.getPassword() == null) ? ""
						: sendMail.getPassword();

				return new PasswordAuthentication(userName, password);
			}
		};
		List atts = null;

		// These defaults are used only when the model's SMTP host or port is null.
		String smtp_addr = "203.0.113.10";
		String smtp_port = "25";
		// create some properties and get the default Session
		Properties props = System.getProperties();

		// The values go into the JVM-wide system properties, so the chosen host and port stay set
		// for any later code that reads those properties.
		props.put("mail.smtp.host", (sendMail.getSmtpaddr() == null) ? smtp_addr
				: sendMail.getSmtpaddr());
		props.put("mail.smtp.port", (sendMail.getSmtpport() == null) ? smtp_port
				: sendMail.getSmtpport());
		// 需要验证
		props.put("mail.smtp.auth", "true");
		
		Session sess = null;
		// If getDefaultInstance throws, a new unshared session is built from the same properties
		// and authenticator.
		try {
			sess = Session.getDefaultInstance(props, authenticator);
		} catch (Exception e) {
			sess = Session.getInstance(props, authenticator);
		}
		sess.setDebug(false);

		// -----------生成邮件的相关信息-------------------

		try {

			// 创建接收邮件地址的列表
			InternetAddress addressTO[] = new InternetAddress[sendMail.getMailTo().size()];
			// Each entry of the To and Cc lists must be an address string. Empty lists give empty
			// arrays, and a malformed address throws before anything is sent.
			for (int i = 0; i < sendMail.getMailTo().size(); i++) {
				addressTO[i] = new InternetAddress(
						(String) sendMail.getMailTo().get(i));
			}

			InternetAddress addressCC[] = new InternetAddress[sendMail
					.getMailCC().size()];
			for (int i = 0; i < sendMail.getMailCC().size(); i++) {
				addressCC[i] = new InternetAddress(
					(String) sendMail.getMailCC().get(i));
			}

			Message msg = new MimeMessage(sess);
			
			//创建邮件接收时间，主题，内容等信息
			msg.setSentDate(new Date());
			msg.setFrom(new InternetAddress(sendMail.getMailFrom(), sendMail
					.getMailFromName()));

			// Message.RecipientType.TO表明这是给用户发用的邮件，还有另外两种取值：
			// Message.RecipientType.CC 抄送取这个值
			// Message.RecipientType.BCC 暗送取这个值
			msg.setRecipients(Message.RecipientType.TO, addressTO);
			msg.setRecipients(Message.RecipientType.CC, addressCC);
			// The sender address is added as the only blind-copy recipient.
			msg.setRecipient(Message.RecipientType.BCC, new InternetAddress(
					sendMail.getMailFrom()));
			
			msg.setSubject(sendMail.getSubject());

			// -----------生成邮件的内 容-------------------
			// 邮件里面得附件是分两部份的，一部分是正文部分，文本或者html文本,一部分是附件部经。
			Multipart multipart = new MimeMultipart(); // 负责邮件内 容

			MimeBodyPart p = new MimeBodyPart();
			// Content must not be null. Text such as "<p>Hi</p>" is sent as text/html; anything
			// that does not both start with '<' and end with '>' is sent as plain text with two
			// newlines appended.
			if (sendMail.getContent().startsWith("<")
					&& sendMail.getContent().endsWith(">")) {
				p.setContent(sendMail.getContent(), "text/html;charset=gb2312");
			} else {
				p.setText(sendMail.getContent() + "\n\n", "gb2312");
			}

			multipart.addBodyPart(p);

			// -----------添加附件信息-------------------
			atts = sendMail.getAttach();
			if (atts != null && atts.size() > 0) {
				for (int i = 0; i < atts.size(); i++) {
					String path = (String) atts.get(i);
					MimeBodyPart mbp1 = new MimeBodyPart();
					FileDataSource fds = new FileDataSource(path);
					mbp1.setDataHandler(new DataHandler(fds));
					// The shown file name is the part after the last backslash, or after the last
					// '/' when there is no backslash: "C:\docs\a.txt" gives "a.txt" and
					// "/tmp/r.pdf" gives "r.pdf".
					String filearr[] = path.split("\\\\");
					if (filearr.length == 1)
						filearr = path.split("/");

					// The name is encoded as a gb2312 MIME word so non-ASCII file names survive in
					// the header.
					mbp1.setFileName(MimeUtility.encodeWord(
							filearr[filearr.length - 1], "gb2312", null));
					multipart.addBodyPart(mbp1);
				}
			}

			msg.setContent(multipart); // 把内容填到message中
			Transport.send(msg);
			sess.getTransport("smtp").close();
		} catch (MessagingException e) {
			// Messaging failures are printed and then rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
	}
}
