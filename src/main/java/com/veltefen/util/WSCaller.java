/*
 * Sends one SOAP 1.1 request through ksoap2 carrying a single string property named dataParam, and
 * returns the response as text.
 */
package com.veltefen.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSCaller {
	public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	/**
	 * Taken from the promo.soap.address system property when set, otherwise from a built-in
	 * default.
	 */
	public final String SOAP_ADDRESS = System.getProperty("promo.soap.address", "http://203.0.113.10/Service1.asmx");

	public String CallWsOperation(String dataParam, String operationName,
			String soapActionName) {
		Object value = null;

		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				operationName);
		PropertyInfo keyPro = new PropertyInfo();
		keyPro.setName("dataParam");
		keyPro.setValue(dataParam);
		keyPro.setType(String.class);
		request.addProperty(keyPro);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 encode the request in the form .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

		try {
			aht.call(soapActionName, envelope);
			value = envelope.getResponse();

		} catch (Exception e) {
			// A transport or parse failure is returned as the exception's text instead of being
			// thrown, so callers get error text in the same String form as a reply.
			value = e.toString();
		}
		return value.toString();
	}

}
