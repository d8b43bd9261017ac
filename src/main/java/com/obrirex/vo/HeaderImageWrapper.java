package com.obrirex.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Reply of the get_home_header service, parsed by Gson:
 * {"result":{"custom_resources":{"home_header":"<url>","home_header_time":"<text>"}}}. Each value
 * of result is an object, so a scalar there makes the parse fail.
 */
public class HeaderImageWrapper implements Serializable {

	private static final long serialVersionUID = -3650245215093361837L;
	HashMap<String, HashMap<String, Object>> result;

	public HeaderImageWrapper() {
	}
	public HashMap<String, HashMap<String, Object>> getResult() {
		return result;
	}

}
