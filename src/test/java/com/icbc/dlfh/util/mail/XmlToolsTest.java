/*
 * Tests XmlTools reads and edits on config/MailConf.xml using slash paths taken from the root
 * element. JUnit builds a new instance for each test method, so the constructor reloads the file
 * each time and changes never carry over between tests. The last test checks SendMail.getBackPatch
 * on its own.
 */
package com.icbc.dlfh.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * XmlTools在内存中读取、修改、增加config/MailConf.xml的节点，不写回文件
 */
public class XmlToolsTest {
	private final XmlTools xml;

	public XmlToolsTest() throws Exception {
		xml = new XmlTools("config/MailConf.xml");
	}

	@Test
	public void getPutAndPrintValues() throws Exception {
		assertEquals("alice@mail.example", xml.getValue("/MailTo1"));
		// A path with no matching node gives null, not an exception.
		assertNull(xml.getValue("/MailTo3"));
		assertTrue(xml.getXmlStr().contains("<Subject>每日报告</Subject>"));

		xml.putValue("/Subject", "changed");
		assertEquals("changed", xml.getValue("/Subject"));
		assertTrue(xml.getXmlStr().contains("<Subject>changed</Subject>"));
	}

	@Test
	public void addValueUnderRootAndUnderElement() throws Exception {
		xml.addValue("/MailTo3", "dave@mail.example");
		assertEquals("dave@mail.example", xml.getValue("/MailTo3"));

		xml.addValue("/MailTo3/Name", "Dave");
		assertEquals("Dave", xml.getValue("/MailTo3/Name"));

		// 缺少的各级节点只加到各自的父节点下
		xml.addValue("/Sign/Name", "Mailer");
		assertEquals("Mailer", xml.getValue("/Sign/Name"));
		xml.addValue("/MailTo3/Name/Given/Text", "Dave");
		assertEquals("Dave", xml.getValue("/MailTo3/Name/Given/Text"));
		// Given was created under Name, not directly under MailTo3.
		assertNull(xml.getValue("/MailTo3/Given"));
	}

	@Test
	public void backPatchEndsAtTheGivenNode() {
		// The path is cut after the segment named by the second argument, and a leading slash is
		// added.
		assertEquals("/Config/Table",
				SendMail.getBackPatch("Config/Table/TName", "Table"));
	}
}
