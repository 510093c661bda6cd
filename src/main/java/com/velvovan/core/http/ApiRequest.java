/*
 * Sends one HTTP request through a Volley queue and turns the JSON reply into callbacks.
 * Subclasses supply the host, fixed query parameters, headers and the handling of business errors;
 * the fields give the path, method, parameter object, result class and callback. execute calls
 * onStart and then builds a GET, with every parameter in the URL, or a POST, with the parameters
 * as form fields. A reply with code 0 is mapped onto responseClass or reported as empty, while
 * other codes carry an error object. Network and parse failures reach the callback as an
 * ApiException with code 1000.
 */
package com.velvovan.core.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest<T> {
	protected HttpReqParam.DataFormat dataFormat;
	protected HttpReqParam.HttpReqMethod method; // Http请求方式（GET|POST）
	protected boolean isShowingLoading = false; // 是否显示加载动画
	protected boolean shouldCache = false; // 是否缓存数据
	protected String tag; // 请求对新的id,用于区别请求是否为同一请求
	protected String url; // 请求地址
	protected ApiCallback<T> callback; // 请求回调
	protected Object params; // 请求参数
	private Map<String, String> headers = new HashMap<>(); // 请求头部
	private FormRequest request;
	private Gson gson = new Gson();
	protected Class<T> responseClass;

	/**
	 * callback must be set before this; onStart runs on the calling thread before the request is
	 * queued. Any method other than HTTP_GET is sent as a POST.
	 */
	public void execute() {
		this.callback.onStart();
		if (method == HttpReqParam.HttpReqMethod.HTTP_GET) {
			doGet();
		} else {
			doPost();
		}
	}

	/**
	 * request is assigned only inside doGet or doPost, so this needs execute to have run.
	 */
	public void cancel() {
		request.cancel();
	}

	/**
	 * 发出get请求
	 */
	private void doGet() {
		RequestQueue queue = HttpClient.getInstance().getRequestQueue();
		TreeMap<String, String> parames = this.paramsToMap(params);
		String requestUrl = this.buildUrlWithParams(url, parames);
		headers = this.getHeaders();
		request = new FormRequest(Request.Method.GET, requestUrl,
				new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	try {
		            		JSONObject json = new JSONObject(response);

							// optInt yields 0 when "code" is missing, so such a reply counts as
							// success.
							if (json.optInt("code") == 0) {
		            			if (json.has("data")){
									JSONObject dataO = json.optJSONObject("data");
									// optJSONObject gives null when "data" is JSON null, an array
									// or a plain value, and that case reports empty, as does an
									// object with no keys.
									if (dataO == null || (dataO != null && dataO.length() == 0)) {
										callback.onEmpty();
									} else {
										T t = new Gson().fromJson(dataO.toString(), responseClass);
										callback.onSuccess(t);
									}
								} else {
									callback.onEmpty();
								}
		            		} else {
		            			JSONObject errorO = json.optJSONObject("error");
								// getJSONObject throws when "error" is missing or not an object;
								// the catch below then reports code 1000.
								int errorCode = json.getJSONObject("error").optInt("errorCode");
								String errorMsg = json.optJSONObject("error").optString("message");
								String request = json.optJSONObject("error").optString("request");

		            			// Code 2600 goes to the subclass and not to the callback, which
		            			// then receives no result call.
		            			if (errorCode == 2600) {
		            				onBusinessError(errorMsg, errorCode);
								} else {
									callback.onError(new ApiException(errorMsg, errorCode, request));
								}
		            		}
		            	} catch (JSONException | JsonParseException e) {
		            		// A body that fails to parse, an error reply without its error object, or
		            		// data that does not fit responseClass is printed and reported to the
		            		// callback as code 1000.
		            		e.printStackTrace();
		            		callback.onError(new ApiException("网络连接失败，请稍候再试",
		            				1000, ""));
		            	}
		            }
		        },new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
						// Every Volley failure, such as a timeout or an HTTP error status, is
						// reported the same way, with code 1000.
						callback.onError(new ApiException("网络连接失败，请稍候再试",
								1000, ""));
		            }
		        });

		if (!TextUtils.isEmpty(tag))
			request.setTag(this.tag);
		request.setHeaders(headers);
		// 是否设置缓存数据
		request.setShouldCache(this.shouldCache);
		// A 30 000 ms timeout, 0 retries and a backoff multiplier of 1 give exactly one attempt of
		// up to 30 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0,
                1));
		queue.add(request);
	}

	/**
	 * 发出post请求
	 */
	private void doPost() {
		RequestQueue queue = HttpClient.getInstance().getRequestQueue();
		String requestUrl = this.buildUrl(url);
		// For POST, the fixed query parameters and the fields of the params object both go into
		// the form body; putAll runs second, so a field with the same name replaces the fixed
		// value.
		TreeMap<String, String> parames = this.getQueryParams();
		headers = this.getHeaders();
		if (parames == null) {
			parames = new TreeMap<String, String>();
		}
		parames.putAll(this.paramsToMap(params));
		Log.i("info========", parames.toString());
		// The parameters are appended here only for the log; the request goes to requestUrl
		// without a query string.
		Log.i("requestUrl=",
				UrlParamsUtils.appendParams(requestUrl, parames));

		request = new FormRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.i("info---chris", json.toString());
                            if (json.optInt("code") == 0) {
                            	if (json.has("data")){
									JSONObject dataO = json.optJSONObject("data");
									if (dataO == null || (dataO != null && dataO.length() == 0)){
										callback.onEmpty();
									} else {
										Log.i("info---chris", dataO.toString());
										T t = new Gson()
												.fromJson(dataO.toString(), responseClass);
										callback.onSuccess(t);
									}
								} else {
									callback.onEmpty();
								}
                            } else {
                            	JSONObject errorO = json.optJSONObject("error");
								int errorCode = json.getJSONObject("error").optInt("errorCode");
								String errorMsg = json.optJSONObject("error").optString("message");
								String request = json.optJSONObject("error").optString("request");

								if (errorCode == 2600) {
									onBusinessError(errorMsg, errorCode);
								} else {
									callback.onError(new ApiException(errorMsg, errorCode, request));
								}
                            }
                        } catch (JSONException | JsonParseException e) {
                            // A body that fails to parse, an error reply without its error object,
                            // or data that does not fit responseClass is printed and reported to
                            // the callback as code 1000.
                            e.printStackTrace();
                            callback.onError(new ApiException("网络连接失败，请稍候再试",
                                    1000, ""));
                        } catch (Exception e) {
                            // Anything else, such as a callback that throws, is only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onError(new ApiException("网络连接失败，请稍候再试",
						1000, ""));
			}
		});

		request.setParams(parames);
		if (!TextUtils.isEmpty(tag))
			request.setTag(this.tag);
		request.setHeaders(headers);
		// 是否设置缓存数据
		request.setShouldCache(this.shouldCache);
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0,
                1));
		queue.add(request);
	}

	/**
	 * Reads every field declared on the params object's own class, including static ones but not
	 * inherited ones, and keeps non-null values as strings. Example: page = 1 and size = null give
	 * {page=1}. The TreeMap orders keys alphabetically, and params must not be null.
	 */
	private TreeMap<String, String> paramsToMap(Object params) {
		TreeMap<String, String> paramMap = new TreeMap<>();
		Field[] fields= params.getClass().getDeclaredFields();
		for(Field f:fields){
			String key = f.getName();
			try {
				// Lets private fields of the parameter object be read.
				f.setAccessible(true);
				Object value = f.get(params);
				if(value!=null){
					paramMap.put(key,value+"");
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return paramMap;
	}

	/**
	 * 获取服务器地址
	 */
	private String getBaseUrl() {
		// A null or empty host gives an empty base, so the path is used on its own.
		String host = getHost();
		if (TextUtils.isEmpty(host))
			return "";
		return host;
	}

	/**
	 * 生成请求地址
	 */
	private String buildUrlWithParams(String protocol,
			Map<String, String> params) {
		if (TextUtils.isEmpty(protocol)) {
			throw new IllegalArgumentException(
					"argument protocol can not be null or \"\"");
		}
		// Example: host "H", path "/list", query params {a=1} and params {p=2} give
		// "H/list?a=1&p=2"; with no query params it is "H/list?&p=2". Values are encoded with
		// Uri.encode, keys are not.
		StringBuilder urls = new StringBuilder(getBaseUrl());
		urls.append(protocol);
		urls.append("?");
		urls.append(buildQueryString());
		for (Entry<String, String> param : params.entrySet()) {
			urls.append("&").append(param.getKey()).append("=")
					.append(Uri.encode(param.getValue()));
		}
		return urls.toString();
	}

	/**
	 * 生成请求地址
	 */
	private String buildUrl(String protocol) {
		if (TextUtils.isEmpty(protocol)) {
			throw new IllegalArgumentException(
					"argument protocol can not be null or \"\"");
		}
		StringBuilder urls = new StringBuilder(getBaseUrl());
		urls.append(protocol);
		return urls.toString();
	}

	/**
	 * Joins the encoded pairs in key order with "&" between them and none at the end; a null map
	 * gives "".
	 */
	private String buildQueryString() {
		TreeMap<String, String> parames = getQueryParams();
		if (parames == null)
			return "";
		StringBuilder sbu = new StringBuilder();
		int i = 0;
		Iterator<?> it = parames.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Entry<String, String> entry = (Entry<String, String>) it.next();
			sbu.append(entry.getKey() + "=" + Uri.encode(entry.getValue()));
			if (i != parames.size() - 1) {
				sbu.append("&");
			}
			i++;
		}

		return sbu.toString();
	}

	@SuppressWarnings("unchecked")
	protected String joinValues(TreeMap<String, String> param) {
		if (param == null)
			return "";
		StringBuilder sbu = new StringBuilder();
		int i = 0;
		Iterator<?> it = param.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) it.next();
			sbu.append(entry.getValue());
			i++;
		}
		return sbu.toString();
	}

	/**
	 * 业务处理逻辑错误
	 * 
	 * @param params
	 */
	protected abstract void onBusinessError(String params,int errorCode);

	/**
	 * 获取服务器地址
	 */
	protected abstract String getHost();

	/**
	 * 获取请求的参数
	 */
	protected abstract TreeMap<String, String> getQueryParams();

	/**
	 * 获取请求头部
	 */
	protected abstract TreeMap<String, String> getHeaders();

	/**
	 * Volley的StringRequest, 带请求头和表单参数
	 */
	private static class FormRequest extends StringRequest {
		private Map<String, String> headers;
		private Map<String, String> params;

		FormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}

		void setHeaders(Map<String, String> headers) {
			this.headers = headers;
		}

		void setParams(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public Map<String, String> getHeaders() {
			// With no headers set, Volley gets an empty map instead of null.
			return headers != null ? headers : new HashMap<String, String>();
		}

		@Override
		protected Map<String, String> getParams() {
			// Stays null for GET, where setParams is never called, so Volley sends no form body.
			return params;
		}
	}

	/**
	 * For each execute, onStart comes first, followed by at most one of onError, onSuccess or
	 * onEmpty.
	 */
	public interface ApiCallback<T> {

		public void onStart();

		public void onError(ApiException error);

		public void onSuccess(T result);

		public void onEmpty();

	}
}
