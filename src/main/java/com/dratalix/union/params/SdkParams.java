/*
 * Stores SDK parameters as string pairs, with lookups that return null or -1 when a key is
 * missing.
 */
package com.dratalix.union.params;

import com.dratalix.union.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class SdkParams {


	private Map<String, String> params;

	public SdkParams() {
		this.params = new HashMap<String, String>();
	}

	/**
	 * Copies each entry of the given map and logs it; a null map gives an empty instance.
	 */
	public SdkParams(Map<String, String> paramsMap) {
		this();
		if (paramsMap != null) {
			for (String key : paramsMap.keySet()) {
				put(key, paramsMap.get(key));
				Logger.info(" SDKParams==== key :" + key + " ======value " + paramsMap.get(key));
			}
		}
	}

	public void put(String key, String value) {
		this.params.put(key, value);
	}

	public boolean hasKey(String key) {
		return this.params.containsKey(key);
	}

	/**
	 * A missing key gives -1, the same as a stored "-1"; a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getInt(String key) {
		String param = getParam(key);
		if (param == null) {
			return -1;
		}
		return Integer.parseInt(param);
	}


	public String getParam(String key) {
		if (this.params.containsKey(key)) {
			return this.params.get(key);
		}
		return null;
	}

	/**
	 * One key=value line per entry, in the HashMap's unspecified order.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String key : this.params.keySet()) {
			sb.append(key).append("=").append(this.params.get(key)).append("\n");
		}
		return sb.toString();
	}
}
