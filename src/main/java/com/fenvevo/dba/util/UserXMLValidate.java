/*
 * Checks whether a column default is well-formed XML. A single lazily created instance holds a
 * DocumentBuilderFactory configured once. isXmlData strips SQL quoting, parses the text with a
 * fresh builder and turns any parse failure into false.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverOptionPane;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * 检查 XMLTYPE 列的缺省值是否为格式正确的 XML。
 */
public class UserXMLValidate {

	private static UserXMLValidate instance;

	private DocumentBuilderFactory factory;

	private UserXMLValidate() {
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		// If the parser rejects either feature, the exception is only logged, and the factory
		// stays usable with the settings applied so far.
		try {
			// 不读取 DTD 及外部实体
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized UserXMLValidate getInstance() {
		if (instance == null) {
			instance = new UserXMLValidate();
		}
		return instance;
	}

	/**
	 * @param data 缺省值，可以带一对单引号（其中的 '' 表示 '）
	 * @return 格式正确的 XML 文档时为 true
	 */
	public synchronized boolean isXmlData(String data) {
		if (data == null) {
			return false;
		}
		String xml = data.trim();
		if (xml.length() >= 2 && xml.startsWith("'") && xml.endsWith("'")) {
			// One pair of outer quotes is removed and doubled quotes are unescaped. So '<a
			// x=''1''/>' becomes <a x='1'/>, which parses and returns true.
			xml = xml.substring(1, xml.length() - 1).replace("''", "'");
		}
		if (xml.length() == 0) {
			return false;
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Errors and fatal errors are rethrown to stop parsing, which ends in false; warnings
			// are ignored.
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
				}

				public void error(SAXParseException e) throws SAXParseException {
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXParseException {
					throw e;
				}
			});
			builder.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
