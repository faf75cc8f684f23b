/*
 * Small replacement written for this project, not the ksoap2-android library: writes the request's
 * SoapObject as the Body (with dotNet the parameters are in the operation's namespace, as ASP.NET
 * expects; without it they are unqualified) and gives the text of the answer's result element.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	private SoapObject bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	@Override
	protected String writeBody() {
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (PropertyInfo p : bodyOut.properties) {
			sb.append('<').append(p.name).append('>');
			if (p.value != null) {
				sb.append(escape(p.value.toString()));
			}
			sb.append("</").append(p.name).append('>');
		}
		return sb.append("</").append(tag).append('>').toString();
	}

	/**
	 * The text of the first element inside the operation's answer (the OperationResult), or null
	 * when the answer has none.
	 */
	public Object getResponse() {
		Element result = bodyIn == null ? null : firstElement(bodyIn);
		return result == null ? null : result.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
