/*
 * Loads an XML file into a JDOM document with external entity loading turned off. It then reads,
 * changes and adds element text by slash paths, and can write the whole document back out as a GBK
 * string. Paths start below the root element: "/MailTo1" names the root's first child called
 * MailTo1, and the root's own name is never part of a path.
 */
package com.icbc.dlfh.util.mail;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 操作配置文件Xml的类,提供xml的读取、修改及转换成文本的功能
 * 
 */
public class XmlTools {
	private SAXBuilder sb;
	private Document document;
	private XMLOutputter outp;

	/**
	 * 构造方法用于从文件加载xml配置文件到内存中
	 */
	public XmlTools(String xmlFileName) throws Exception {
		this.sb = new SAXBuilder(false);
		// 不解析外部实体
		this.sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		this.sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		File xmlFile = new File(xmlFileName);
		this.document = this.sb.build(xmlFile);

		Format format = Format.getCompactFormat();
		format.setEncoding("gbk");
		this.outp = new XMLOutputter(format);

	}

	/**
	 * 将内存中xml的对象转换成文本并返回
	 */
	public String getXmlStr() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		this.outp.output(this.document, bos);
		// The bytes are decoded with the same GBK encoding the outputter wrote them in.
		return new String(bos.toByteArray(), this.outp.getFormat().getEncoding());
	}

	/**
	 * 通过'/Config/Table/TName'形式的路径指定xml节点,然后修改对应的数据值
	 */
	public void putValue(String node, String value) {
		// The node must exist, since a missing path gives a null element here.
		Element e = findElementByNode(node);
		e.setText(value);
	}

	/**
	 * 增加节点的最后一节点的名称和值
	 */
	public void addValue(String node, String value) throws Exception {
		String[] e_name = node.split("/");
		String _node = "";
		String _node1 = "";
		Element e = null;
		// Walks each parent prefix of the path and creates any missing element under the prefix
		// before it. For "/a/b/c" it makes sure /a and /a/b exist, then adds a new c under /a/b.
		for (int i = 1; i < e_name.length - 1; i++) {
			_node = _node + "/" + e_name[i];
			e = findElementByNode(_node);
			if (e == null) {
				_node1 = "";
				for (int j = 1; j < i; j++) {
					_node1 = _node1 + "/" + e_name[j];
					System.out.println(_node1);
				}
				// 缺少的节点只加到它的父节点下,父节点为根节点时加到根节点下
				e = "".equals(_node1) ? this.document.getRootElement() : findElementByNode(_node1);
				e.addContent(new Element(e_name[i]));
			}
		}
		// 父节点为根节点时直接加到根节点下
		e = "".equals(_node) ? this.document.getRootElement() : findElementByNode(_node);
		// A new element is always added, even if one with that name already exists, and getValue
		// keeps returning the first.
		e.addContent(new Element(e_name[e_name.length - 1])
				.setText(value));
	}

	/**
	 * 通过节点路径取得节点的值
	 */
	public String getValue(String node) {
		Element e = findElementByNode(node);
		if (e == null)
			return null;
		// JDOM's getValue joins the text of the element and all its descendants.
		return e.getValue();
	}

	/**
	 * 通过节点路径查找节点
	 */
	private Element findElementByNode(String node) {
		Element rootElement = this.document.getRootElement();
		Element element_parent = null;
		String[] e_name = node.split("/");
		// Index 0 holds the empty string before the leading slash, so the walk starts at 1. A path
		// of just "/" splits to nothing and leaves the result null.
		for (int i = 1; i < e_name.length; i++) {

			if (element_parent == null) {
				element_parent = rootElement.getChild(e_name[i]);
			} else {
				element_parent = element_parent.getChild(e_name[i]);
			}
		}

		return element_parent;
	}
}
