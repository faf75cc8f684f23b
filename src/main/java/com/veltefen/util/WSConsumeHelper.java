/*
 * Runs the GetInternalPr SOAP operation on a WSThreadCaller and blocks the calling thread until
 * the worker writes its reply into the shared static Utility.rslt.
 */
package com.veltefen.util;

import android.app.Activity;

import com.veltefen.christmascard.util.Utility;

public class WSConsumeHelper {

	public static final String OPERATION_GET_INTERNAL_PR_NAME = "GetInternalPr";

	public static final String SOAP_GET_INTERNAL_PR_ACTION = "http://tempuri.org/GetInternalPr";
	
	public static String callInternalPr(Activity theActivity, String dataParam) {
		String rslt = "Error";
		try {
			// The START marker is set before the worker starts. The wait loop below ends once the
			// worker overwrites it with a reply or error text.
			Utility.rslt = "START";
			WSThreadCaller callerWs = new WSThreadCaller(dataParam,
					OPERATION_GET_INTERNAL_PR_NAME, SOAP_GET_INTERNAL_PR_ACTION);

			callerWs.join();
			callerWs.start();
			// wait until the worker thread replaces the marker value
			while (Utility.rslt == "START") {
				try {
					Thread.sleep(5);
				} catch (Exception ex) {

				}
			}
			rslt = Utility.rslt != null ? Utility.rslt : "Error";
		} catch (Exception ex) {

		}
		return rslt;
	}
}
