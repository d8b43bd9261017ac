/*
 * Holds a web-service reply split into four string-to-string maps, exposed through getters and
 * setters, with hasStatus as the one check on their content. The fields are package-private, so
 * code in com.obrirex.vo can also read and write them directly without the accessors.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.HashMap;

public class WSResultWrapper implements Serializable{

	private static final long serialVersionUID = -4070126156779129695L;
	HashMap<String, String> result;
	HashMap<String, String> dev_table_row;
	HashMap<String, String> video_server;
	HashMap<String, String> custom_resources;

	public WSResultWrapper() {
	}
	/** A reply is valid only when it carries result.status. */
	public boolean hasStatus() {
		// The null check on the map comes before the lookup, so a reply with no result section
		// gives false instead of a NullPointerException.
		return result != null && result.get("status") != null;
	}
	public HashMap<String, String> getResult() {
		return result;
	}
	public void setResult(HashMap<String, String> result) {
		this.result = result;
	}
	public HashMap<String, String> getDev_table_row() {
		return dev_table_row;
	}
	public void setDev_table_row(HashMap<String, String> dev_table_row) {
		this.dev_table_row = dev_table_row;
	}
	public HashMap<String, String> getVideo_server() {
		return video_server;
	}
	public void setVideo_server(HashMap<String, String> video_server) {
		this.video_server = video_server;
	}
	public HashMap<String, String> getCustom_resources() {
		return custom_resources;
	}
	public void setCustom_resources(HashMap<String, String> custom_resources) {
		this.custom_resources = custom_resources;
	}



}
