/*
 * Small working replacement, written for this project, of the promo web service that WSCaller
 * calls (an ASP.NET SOAP 1.1 service, operation GetInternalPr of http://tempuri.org/). It runs on
 * this machine with the JDK's HttpServer on 127.0.0.1 and answers GetInternalPr with the promo list
 * of the app id in dataParam, read from the class-path files promo/<id>.txt (one "image-name
 * store-link" a line): image URL and store link pairs joined by "@__@", the image URLs pointing at
 * this server, which draws each image as a plain square of a colour taken from its name. An
 * unknown app id gives an empty result; a request it cannot read gives a SOAP Fault (HTTP 500).
 *
 * Start: java -cp target/classes com.veltefen.promoservice.PromoServer [port]
 */
package com.veltefen.promoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class PromoServer {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String ACTION = NAMESPACE + "GetInternalPr";
	private static final String SEPARATOR = "@__@";
	private static final int IMAGE_SIZE = 96;

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		String address = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Promo service at " + address);
	}

	/** Starts the service (port 0: a free one) and returns its SOAP address. */
	public static String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/Service1.asmx", exchange -> answerSoap(exchange, base));
		server.createContext("/img/", PromoServer::serveImage);
		server.start();
		return base + "/Service1.asmx";
	}

	public static void stop() {
		server.stop(0);
		server = null;
	}

	private static void answerSoap(HttpExchange exchange, String base) throws IOException {
		String result;
		try {
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			if (action == null || !ACTION.equals(action.replace("\"", ""))) {
				throw new IllegalArgumentException(
						"Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			NodeList operations = doc.getElementsByTagNameNS(NAMESPACE, "GetInternalPr");
			NodeList params = operations.getLength() == 0 ? operations
					: ((Element) operations.item(0)).getElementsByTagNameNS(NAMESPACE, "dataParam");
			if (params.getLength() == 0) {
				throw new IllegalArgumentException("No GetInternalPr with a dataParam in the request.");
			}
			result = promoList(params.item(0).getTextContent().trim(), base);
		} catch (Exception e) {
			send(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ escape(e.getMessage()) + "</faultstring></soap:Fault>");
			return;
		}
		send(exchange, 200, "<GetInternalPrResponse xmlns=\"" + NAMESPACE + "\"><GetInternalPrResult>"
				+ escape(result) + "</GetInternalPrResult></GetInternalPrResponse>");
	}

	private static String promoList(String appId, String base) throws IOException {
		InputStream in = PromoServer.class.getResourceAsStream("/promo/" + appId + ".txt");
		if (in == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 2) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(SEPARATOR);
				}
				sb.append(base).append("/img/").append(parts[0]).append(".png")
						.append(SEPARATOR).append(parts[1]);
			}
		}
		return sb.toString();
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static void serveImage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/img/".length());
		if (!name.endsWith(".png")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] png = solidPng(IMAGE_SIZE, (name.hashCode() * 0x9E3779B1) >>> 8);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(png);
		}
	}

	/** A size x size PNG of one RGB colour: 8-bit truecolour rows, filter 0, deflated. */
	private static byte[] solidPng(int size, int rgb) throws IOException {
		byte[] row = new byte[1 + size * 3];
		for (int x = 0; x < size; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < size; y++) {
				zip.write(row);
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] {8, 2, 0, 0, 0});

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
