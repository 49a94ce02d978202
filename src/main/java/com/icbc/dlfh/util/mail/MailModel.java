/*
 * Plain mutable holder for everything one outgoing message needs: sender address and display name,
 * To and CC lists, subject, body, attachment list, SMTP login, and server address and port.
 * Nothing is checked, and the lists are raw. Each setter stores the reference it is given, so the
 * caller and the model share the same list objects.
 */
package com.icbc.dlfh.util.mail;

import java.util.List;

/**
 * 邮件信息类：由SendMail填写，Mail.Send读取并发送
 */
@SuppressWarnings("rawtypes")
public class MailModel {
	private String mailFrom;
	private String mailFromName;
	/**
	 * Raw list; the tests fill it with address strings, one per element.
	 */
	private List mailTo;
	private List mailCC;
	private String subject;
	private String content;
	private List attach;
	private String username;
	private String password;
	private String smtpaddr;
	/**
	 * Kept as text, so callers turn a numeric port into a String before setting it.
	 */
	private String smtpport;

	public String getMailFrom() {
		return this.mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public String getMailFromName() {
		return this.mailFromName;
	}

	public void setMailFromName(String mailFromName) {
		this.mailFromName = mailFromName;
	}

	public List getMailTo() {
		return this.mailTo;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list are seen through the model.
	 */
	public void setMailTo(List mailTo) {
		this.mailTo = mailTo;
	}

	public List getMailCC() {
		return this.mailCC;
	}

	public void setMailCC(List mailCC) {
		this.mailCC = mailCC;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List getAttach() {
		return this.attach;
	}

	public void setAttach(List attach) {
		this.attach = attach;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSmtpaddr() {
		return this.smtpaddr;
	}

	public void setSmtpaddr(String smtpaddr) {
		this.smtpaddr = smtpaddr;
	}

	public String getSmtpport() {
		return this.smtpport;
	}

	public void setSmtpport(String smtpport) {
		this.smtpport = smtpport;
	}
}
