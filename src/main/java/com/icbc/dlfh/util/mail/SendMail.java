/*
 * Drives Mail from an XML configuration. setValuebyXmlConfig reads sender, recipients, subject,
 * body, attachments and SMTP settings from a file into fields, setters may then override them, and
 * send copies the fields into a MailModel for Mail.Send. Loading must come before overriding,
 * because loading overwrites subject and content. main follows that order from the command line,
 * taking body, subject, config path and up to three attachment paths as positional arguments.
 */
package com.icbc.dlfh.util.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.mail.MessagingException;

/**
 * 发送邮件打包类 使用：1新new一个类，或者调用类的无参数方法，用来加载使用xml配置性的邮件内容
 * 2跟随着一系列的set方法进行参数设置 3最后使用send方法进行发送邮件
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class SendMail {
	// 增加程序的启用参数，程序可以将后面的参数封装后发送，或者进行调整参数。
	// 如果没有选项，将打印提示信息。
	// 参数1-邮件内容
	// 参数2-邮件主题
	// 参数3-配置文件
	private String sendContext;
	private String xmlConfigFileName;
	private String mailFromName;
	// Recipients, sender and SMTP settings always come from the config file; only body, subject
	// and attachments can be given here.
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out
					.println("[mailApp可定制项：参数1-邮件内容，参数2-邮件主题，参数3-配置文件 ，参数4-附件]");
		}

		System.out.println("准备发送邮件...");

		SendMail sm = new SendMail();
		// 判断参数
		String context = null;
		String subject = null;
		String configfile = null;
		ArrayList attach = new ArrayList();

		for (int i = 0; i < args.length; i++) {
			String elem = args[i].trim();
			// After trimming, "null" in any case or an empty string becomes null, so a later
			// argument can be given while an earlier one is skipped.
			elem = (("null".equalsIgnoreCase(elem)) || ("".equals(elem))) ? null
					: elem;
			System.out.println("参数[" + (i + 1) + "]-->[" + elem + "]");
			// 判断参数
			switch (i + 1) {
			case 1:
				context = elem;
				break;
			case 2:
				subject = elem;
				break;
			case 3:
				configfile = elem;
				break;
			case 4:
				if (elem != null)
					attach.add(elem);
				break;
			case 5:
				if (elem != null)
					attach.add(elem);
				break;
			case 6:
				if (elem != null)
					attach.add(elem);
				break;
			// A seventh or later argument is only reported on stderr and is not used.
			default:
				System.err.println("无效参数:" + elem);
				break;
			}
		}

		// 准备参数
		// -----------------------------------------------
		sm.setXmlConfigFileName(configfile);
		sm.setValuebyXmlConfig();

		if (context != null)
			sm.setSendContext(context);
		if (subject != null)
			sm.setSubject(subject);
		// Attachments given on the command line replace the list read from the config rather than
		// extending it.
		if (attach != null && attach.size() > 0) {
			sm.setAttList(attach);
		}
		// 发送邮件
		// -----------------------------------------------
		sm.send();
		System.out.println("邮件发送结束");
	}

	private ArrayList receiver = new ArrayList();
	private ArrayList cc = new ArrayList();
	private String subject;
	private ArrayList attList = new ArrayList();
	// This default is kept when the config has no mailFrom element.
	private String mailFrom = "mailer@mail.example";
	private String username; 
	private String password; 
	private String smtpaddr; 
	private String smtpport; 
	
	// ======================================================================

	public SendMail(){}
	
	// The config is read from the default path first, so the given content is not overwritten by
	// the config's Content element.
	public SendMail(String sendContext) throws Exception {
		this.setValuebyXmlConfig();
		this.sendContext = sendContext;
	}

	// Resets the message fields so the object can be loaded again; mailFrom, the login and the
	// SMTP host and port keep their current values.
	public void clearValue() {
		this.sendContext = null;
		this.xmlConfigFileName = null;
		this.mailFromName = null;
		this.receiver.clear();
		this.cc.clear();
		this.subject = null;
		this.attList.clear();
	}
	
	public void setValuebyXmlConfig() throws Exception {
		String xml;
		// With no file name set, the default path is resolved against the working directory.
		if (this.xmlConfigFileName == null){
			xml = "./config/MailConf.xml";
		}else{
			xml = this.xmlConfigFileName;
			System.out.println("配置文件位置:" + xml);
		}
		XmlTools xmlTools = new XmlTools(xml);

		// The lowercase key mailfromname wins, and mailFromName is read only when it is missing.
		this.mailFromName = ((xmlTools.getValue("/mailfromname") == null) ? xmlTools
				.getValue("/mailFromName") : xmlTools.getValue("/mailfromname"));
		this.mailFrom = ((xmlTools.getValue("/mailFrom") == null) ? this.mailFrom
				: xmlTools.getValue("/mailFrom"));

		// Numbered keys are read as MailTo1, MailTo2 and so on until the first missing or empty
		// one, so a gap ends the list. Entries are appended, so loading twice without clearValue
		// duplicates them.
		for (int i = 1;; i++) {
			String mailTo = xmlTools.getValue("/MailTo" + i);
			if ((mailTo == null) || ("".equals(mailTo)))
				break;
			this.receiver.add(mailTo);
		}
		for (int i = 1;; i++) {
			String mailCc = xmlTools.getValue("/MailCc" + i);
			if ((mailCc == null) || ("".equals(mailCc)))
				break;
			this.cc.add(mailCc);
		}

		// Subject, content, login and SMTP settings are assigned even when their element is
		// missing, which sets them to null.
		this.subject = xmlTools.getValue("/Subject");
		this.sendContext = xmlTools.getValue("/Content");
		for (int i = 1;; i++) {
			String attach = xmlTools.getValue("/Attach" + i);
			if ((attach == null) || ("".equals(attach)))
				break;
			this.attList.add(attach);
		}
		this.username = xmlTools.getValue("/username");
		this.password = xmlTools.getValue("/password");
		this.smtpaddr = xmlTools.getValue("/smtpaddr");
		this.smtpport = xmlTools.getValue("/smtpport");
	}

	// A new Mail and MailModel are built on each call from the current field values.
	public void send() throws UnsupportedEncodingException, MessagingException {
		Mail mail = new Mail();

		MailModel sm = new MailModel();
		sm.setMailFromName(this.mailFromName);
		sm.setMailTo(this.receiver);
		sm.setMailCC(this.cc);
		sm.setSubject(this.subject);
		sm.setMailFrom(this.mailFrom);
		sm.setContent(this.sendContext);
		sm.setUsername(this.username);
		sm.setPassword(this.password);
		sm.setSmtpaddr(this.smtpaddr);
		sm.setSmtpport(this.smtpport);
		sm.setAttach(this.attList);
		mail.Send(sm);
	}

	// Rebuilds a slash path up to and including the first segment equal to _value: ("a/b/c", "b")
	// gives "/a/b". If no segment matches, the whole path comes back with a leading slash, so
	// ("a/b/c", "x") gives "/a/b/c".
	public static String getBackPatch(String _path, String _value) {
		String[] e_name = _path.split("/");
		String _node = "";
		for (int i = 0; i < e_name.length; i++) {
			_node = _node + "/" + e_name[i];
			if (e_name[i].equals(_value))
				break;
		}
		return _node;
	}

	public void setSendContext(String sendContext) {
		this.sendContext = sendContext;
	}

	public void setXmlConfigFileName(String xmlConfigFileName) {
		this.xmlConfigFileName = xmlConfigFileName;
	}

	public void setMailFromName(String mailFromName) {
		this.mailFromName = mailFromName;
	}

	// Replaces the list object, and later config loads append to this new list.
	public void setReceiver(ArrayList receiver) {
		this.receiver = receiver;
	}

	public void setCc(ArrayList cc) {
		this.cc = cc;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSendContext() {
		return this.sendContext;
	}

	public String getXmlConfigFileName() {
		return this.xmlConfigFileName;
	}

	public String getMailFromName() {
		return this.mailFromName;
	}

	public ArrayList getReceiver() {
		return this.receiver;
	}

	public ArrayList getCc() {
		return this.cc;
	}

	public String getSubject() {
		return this.subject;
	}

	public ArrayList getAttList() {
		return this.attList;
	}

	public void setAttList(ArrayList attList) {
		this.attList = attList;
	}

}
