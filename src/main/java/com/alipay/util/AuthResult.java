package com.alipay.util;

import java.util.Map;

/**
 * The result map of an authorisation: resultStatus, and result_code read from the result's
 * key=value&... pairs. With removeBrackets the quotes around a value go.
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		resultStatus = rawResult.get("resultStatus");
		for (String pair : rawResult.get("result").split("&")) {
			if (pair.startsWith("result_code=")) {
				resultCode = pair.substring("result_code=".length());
				if (removeBrackets)
					resultCode = resultCode.replaceAll("^\"|\"$", "");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}
}
