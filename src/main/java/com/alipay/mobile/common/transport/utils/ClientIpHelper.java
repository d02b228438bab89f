/*
 * Keeps one shared client IP string in a lazily created singleton; getClientIp returns null until
 * setClientIp stores a value.
 */
package com.alipay.mobile.common.transport.utils;

public class ClientIpHelper {
	private static volatile ClientIpHelper instance = null;

	private String clientIp;

	public static ClientIpHelper getInstance() {
		if (instance == null) {
			synchronized (ClientIpHelper.class) {
				// Re-checking inside the lock stops two threads that both saw null from creating
				// separate instances.
				if (instance == null) {
					instance = new ClientIpHelper();
				}
			}
		}
		return instance;
	}

	private ClientIpHelper() {

	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
}
