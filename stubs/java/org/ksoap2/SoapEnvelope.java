/*
 * Small replacement written for this project, not the ksoap2-android library (no registry serves
 * it). Writes the SOAP 1.1 envelope around the body a subclass gives and reads the body of the
 * answer with javax DOM; a SOAP Fault becomes an IOException. Only SOAP 1.1 is spoken.
 */
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The first element inside the Body of the last answer parsed. */
	protected Element bodyIn;

	/** The version is taken for the caller's sake; the envelope is always SOAP 1.1. */
	public SoapEnvelope(int version) {
	}

	public String toXml() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + writeBody() + "</soap:Body></soap:Envelope>";
	}

	protected String writeBody() {
		return "";
	}

	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e);
		}
		Element body = firstElement(doc.getDocumentElement());
		Element content = body == null ? null : firstElement(body);
		if (content != null && ENV.equals(content.getNamespaceURI())
				&& "Fault".equals(content.getLocalName())) {
			throw new IOException("SoapFault - faultcode: '" + childText(content, "faultcode")
					+ "' faultstring: '" + childText(content, "faultstring") + "'");
		}
		bodyIn = content;
	}

	protected static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (localName.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return "";
	}
}
