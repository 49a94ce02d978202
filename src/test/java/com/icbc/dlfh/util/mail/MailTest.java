/*
 * Tests that mail is sent to an in-process GreenMail SMTP server on the test port, with one
 * account whose login matches the model's and the config's. Two tests drive SendMail.main with the
 * config file path and read what was delivered. The other two call Mail.Send directly with a
 * MailModel from model(). only() reads one recipient's inbox and requires exactly one message
 * there, which holds because the rule gives each test its own server.
 */
package com.icbc.dlfh.util.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * 对本机的GreenMail(127.0.0.1:3025，用户同config/MailConf.xml)发送邮件
 */
public class MailTest {
	/**
	 * JUnit applies this rule around each test method, so every test starts with empty mailboxes
	 * and the single registered account.
	 */
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser(
					"mailer@mail.example", "mailer", "secret"));
	/**
	 * Gives each test its own folder for attachment files, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// GreenMail解析邮件时使用默认Session：先建立一个没有认证的默认Session
	@BeforeClass
	public static void defaultSession() {
		Session.getDefaultInstance(new Properties());
	}

	/** 收件人信箱里唯一的一封邮件 */
	private MimeMessage only(String address) throws Exception {
		List<StoredMessage> messages = greenMail.getManagers().getImapHostManager()
				.getInbox(greenMail.getUserManager().getUserByEmail(address))
				.getMessages();
		// The address is the assertion message, so a failure names the mailbox with the wrong
		// count.
		assertEquals(address, 1, messages.size());
		return messages.get(0).getMimeMessage();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private MailModel model(String password, String... to) {
		MailModel m = new MailModel();
		m.setMailFrom("mailer@mail.example");
		// Copied into an ArrayList so the model holds a resizable list, not the fixed-size view
		// from Arrays.asList.
		m.setMailTo(new ArrayList(Arrays.asList(to)));
		// An empty CC list rather than null.
		m.setMailCC(new ArrayList());
		m.setSubject("s");
		// An angle-bracketed body, which contentInAngleBracketsIsHtml expects to arrive as
		// text/html.
		m.setContent("<html><b>hi</b></html>");
		m.setUsername("mailer");
		m.setPassword(password);
		m.setSmtpaddr("127.0.0.1");
		m.setSmtpport(String.valueOf(ServerSetupTest.SMTP.getPort()));
		return m;
	}

	@Test
	public void commandLineSendsToToCcAndBccWithAttachment() throws Exception {
		File report = tmp.newFile("report.txt");
		Files.write(report.toPath(), "daily".getBytes());
		// Argument order is body, subject, config path, then attachment path.
		SendMail.main(new String[] { "content", "subject",
				"config/MailConf.xml", report.getPath() });

		MimeMessage msg = only("alice@mail.example");
		// The same message ID in every other mailbox shows that one message reached all of them;
		// mailer is in neither TO nor CC, so it received a blind copy.
		for (String other : new String[] { "bob@mail.example",
				"carol@mail.example", "mailer@mail.example" })
			assertEquals(msg.getMessageID(), only(other).getMessageID());
		assertArrayEquals(InternetAddress.parse("alice@mail.example, bob@mail.example"),
				msg.getRecipients(Message.RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("carol@mail.example"),
				msg.getRecipients(Message.RecipientType.CC));
		assertEquals("subject", msg.getSubject());
		Multipart mp = (Multipart) msg.getContent();
		// Two parts: the body first, then the attached file.
		assertEquals(2, mp.getCount());
		assertEquals("content", mp.getBodyPart(0).getContent().toString().trim());
		assertEquals("report.txt", mp.getBodyPart(1).getFileName());
	}

	@Test
	public void emptyArgumentsFallBackToConfig() throws Exception {
		// Passes the literal text "null" as the body and an empty subject, and the test expects
		// the body and subject from the config instead.
		SendMail.main(new String[] { "null", "", "config/MailConf.xml" });

		MimeMessage msg = only("alice@mail.example");
		assertEquals("每日报告", msg.getSubject());
		Multipart mp = (Multipart) msg.getContent();
		// One part only, because no attachment path was given.
		assertEquals(1, mp.getCount());
		assertEquals("报告已生成，请查收。", mp.getBodyPart(0).getContent().toString().trim());
	}

	@Test
	public void contentInAngleBracketsIsHtml() throws Exception {
		new Mail().Send(model("secret", "alice@mail.example"));

		Multipart mp = (Multipart) only("alice@mail.example").getContent();
		assertTrue(mp.getBodyPart(0).isMimeType("text/html"));
		// Compared without trim, so the HTML must arrive exactly as set.
		assertEquals("<html><b>hi</b></html>", mp.getBodyPart(0).getContent());
	}

	@Test
	public void wrongPasswordAndBadReceiverFail() throws Exception {
		try {
			new Mail().Send(model("wrong", "alice@mail.example"));
			fail("wrong password sent");
		} catch (AuthenticationFailedException e) {
		}
		try {
			// The second address is malformed while the first is valid.
			new Mail().Send(model("secret", "bob@mail.example", "alice@@mail.example"));
			fail("sent to a bad MailTo");
		} catch (MessagingException e) {
		}
		// Nothing was delivered, not even to the valid address, so the bad address fails the whole
		// send.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
