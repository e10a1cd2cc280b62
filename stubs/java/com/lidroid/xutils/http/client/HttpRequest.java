// Stand-in for com.lidroid.xutils.http.client.HttpRequest (xUtils, not served): its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
