/*
 * Small replacement written for this project, not the ksoap2-android library: POSTs the envelope
 * over HttpURLConnection with the SOAPAction header and parses the XML answer into it (a SOAP Fault,
 * which comes with HTTP 500, is thrown as an IOException; so is an answer that is not XML).
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();

			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String type = connection.getContentType();
			if (in == null || type == null || !type.contains("xml")) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
