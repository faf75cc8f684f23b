/*
 * A thread that makes one WSCaller request with the stored arguments and publishes the reply or
 * the exception text to Utility.rslt, which WSConsumeHelper polls.
 */
package com.veltefen.util;

import com.veltefen.christmascard.util.Utility;

public class WSThreadCaller extends Thread {

	private String dataParam;
	private String operationName;
	private String soapActionName;
	private WSCaller cs;

	public WSThreadCaller(String _dataParam, String _operationName,
			String _soapActionName) {
		dataParam = _dataParam;
		operationName = _operationName;
		soapActionName = _soapActionName;
	}

	@Override
	public void run() {
		try {
			cs = new WSCaller();
			String resp = cs.CallWsOperation(dataParam, operationName,
					soapActionName);
			Utility.rslt = resp;
		} catch (Exception ex) {
			Utility.rslt = ex.toString();
		}
	}
}
