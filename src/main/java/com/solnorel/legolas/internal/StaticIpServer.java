/*
 * Endpoint whose host can be replaced by a fixed IP at read time: getUrl swaps in ip and, unless
 * port is negative, the port, keeping the scheme and path. setRemoteAddress can change name, ip
 * and port later; each later getUrl uses the new values.
 */
package com.solnorel.legolas.internal;

import com.solnorel.legolas.Endpoints;

/**
 * 可指定固定IP的服务器：ip不为null时请求直接发往ip:port（port为-1时用url的端口），路径不变
 */
public class StaticIpServer extends Endpoints {
	private volatile String ip;
	private volatile int port;

	public StaticIpServer(String name, String url, String ip, int port) {
		super(name, url);
		this.ip = ip;
		this.port = port;
	}

	public void setRemoteAddress(String name, String ip, int port) {
		this.name = name;
		this.ip = ip;
		this.port = port;
	}

	@Override
	public String getUrl() {
		// Local copy so the null check and the rebuild use the same ip value.
		String ip = this.ip;
		if (ip == null)
			return url;
		int hostStart = url.indexOf("://") + 3;
		int hostEnd = url.indexOf('/', hostStart);
		// A url without a path after the host uses its whole remainder as the host.
		if (hostEnd < 0)
			hostEnd = url.length();
		String host = url.substring(hostStart, hostEnd);
		String keepPort = host.contains(":") ? host.substring(host.indexOf(':')) : "";
		return url.substring(0, hostStart) + ip + (port < 0 ? keepPort : ":" + port) + url.substring(hostEnd);
	}
}
