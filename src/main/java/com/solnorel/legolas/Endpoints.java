/*
 * Holds a named server base URL for API interfaces; toString gives "name(url)" for logs.
 */
package com.solnorel.legolas;

/**
 * API接口所连的服务器地址
 */
public class Endpoints {
	protected volatile String name;
	protected volatile String url;

	protected Endpoints(String name, String url) {
		this.name = name;
		this.url = url;
	}

	/**
	 * The arguments are url and then name, the reverse of the constructor's order.
	 */
	public static Endpoints newFixedEndpoint(String url, String name) {
		return new Endpoints(name, url);
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return name + "(" + getUrl() + ")";
	}
}
