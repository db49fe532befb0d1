/*
 * Sends HTTP requests through the Apache HttpClient and hands callers only the status code. One
 * shared instance keeps the Context, which is used to read the app-name string and to reach the
 * AppInfo and DeviceInfo singletons. requestAppList builds a GET query from the app name,
 * language, device identifier, version, platform, platform version and device name, then passes it
 * to sendRequest. sendRequest picks the request type from the Method value and turns a missing
 * response into a fixed code.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;
import android.util.Log;

import com.bravebex.fatbooth.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class APIManager {
//--------------------------------------------------------------------------------------------------------------------
	private Context context;
	/**
	 * Created on the first getInstance call and returned unchanged afterwards, so the Context from
	 * that first call is the one kept.
	 */
	private static APIManager instance;
	/**
	 * Chooses which branch of sendRequest builds and executes the request.
	 */
	private enum Method {POST, PUT, GET}
//--------------------------------------------------------------------------------------------------------------------
	private APIManager(Context context) {
		this.context = context;
	}
//--------------------------------------------------------------------------------------------------------------------
	public static APIManager getInstance(Context context) {
		if (instance == null) {
			instance = new APIManager(context);
		}
		return instance;
	}
//--------------------------------------------------------------------------------------------------------------------
	public int requestAppList() {
		// The first query parameter starts with '?' here, so each parameter appended below begins
		// with '&'.
		String address = "http://www.booth-apps.example/data/appList-v2.php?app=" + context.getString(R.string.app_name);
		String parameters = "&lang=" + AppInfo.getInstance(context).getLanguage();
		parameters += "&f=" + DeviceInfo.getInstance(context).getIdentifier();
		parameters += "&v=" + AppInfo.getInstance(context).getVersion();
		parameters += "&p=android";
		parameters += "&pv=" + AppInfo.getInstance(context).getPlatformVersion();
		try {
			// The device name is URL-encoded because it may hold spaces; if encoding throws, the
			// empty catch leaves the d parameter off and the request still goes out.
			parameters += "&d=" + URLEncoder.encode(AppInfo.getInstance(context).getDeviceName(), "utf-8");
		} catch (UnsupportedEncodingException e) {}
		// Uses GET, so data is null and no request body is built.
		return sendRequest(address + parameters,
							null,
							Method.GET);
	}
//--------------------------------------------------------------------------------------------------------------------
	// Returns the HTTP status code, or 666 when no response was received
	private int sendRequest(String address, String data, Method method) {
		HttpResponse response = null;
		// A new client is built on every call, so no connection state carries over between
		// requests.
		HttpClient httpclient = new DefaultHttpClient();
		// Turns off Expect: 100-continue, so a body is sent without waiting for an interim reply
		// from the server.
		HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);
		if (method.equals(Method.POST)) {
			HttpPost httppost = new HttpPost(address);
			StringEntity entity = null;
			try {
				Log.d("FatBooth", data);
				entity = new StringEntity(data);
				entity.setContentType("multipart/form-data");
				entity.setContentEncoding("utf-8");
				// Chunked transfer sends the body without a Content-Length header.
				entity.setChunked(true);
				httppost.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (method.equals(Method.PUT)) {
			HttpPut httpPut = new HttpPut(address);
			StringEntity entity = null;
			try {
				// The body is "data=" followed by the given string; for example, {"a":1} becomes
				// data={"a":1}.
				entity = new StringEntity("data="+data);
				entity.setContentType("application/json");
				entity.setContentEncoding("utf-8");
				entity.setChunked(true);
				httpPut.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				response = httpclient.execute(httpPut);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The three checks are separate ifs, and exactly one matches because method holds a single
		// enum value.
		if (method.equals(Method.GET)) {
			HttpGet httpGet = new HttpGet(address);
			try {
				response = httpclient.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If the execute call threw, the catch left response null, and that case maps to 666.
		if (response == null)
			return 666;
		return response.getStatusLine().getStatusCode();
	}
//--------------------------------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------------------------
