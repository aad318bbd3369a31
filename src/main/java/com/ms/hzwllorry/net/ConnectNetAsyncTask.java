/*
 * Wraps one Volley string request, GET or POST, with an optional loading dialog, and hands the
 * outcome to the subclass through doResult. A caller builds an instance with the URL, a tag and
 * dialog settings, then calls requestServer or requestPostServer. Each method checks connectivity,
 * shows the dialog if asked, and queues the request on the application-wide queue. Both the
 * success and error listeners dismiss the dialog before calling doResult with the tag from the
 * constructor, passing the body on success and an empty string on error. Response bodies are
 * decoded as UTF-8 unless the server's Content-Type already contains UTF-8.
 */
package com.ms.hzwllorry.net;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.weigit.ShowDialog;

import java.util.Map;

public abstract class ConnectNetAsyncTask {
	private RequestQueue mRequestQueue;
	public static String REQUESSUCCESS = "200";
	private String url;
	private Context mContext;
	Dialog dialog;
	String msg;
	private boolean isShowDialog;
	/**
	 * Returned unchanged as resultTag, so one doResult implementation can tell several requests
	 * apart.
	 */
	private String requestTag;

	/**
	 * Called after each queued request completes, on Volley's delivery thread (the main thread by
	 * default), with the body or an empty string. It is not called when the connectivity check
	 * stops the request.
	 */
	public abstract void doResult(String result, String resultTag);

	public ConnectNetAsyncTask(Context context,String url,String reqTag, boolean isShowLoadingDialog,String dialogMsg) {
		this.url = url;
		this.isShowDialog = isShowLoadingDialog;
		this.mContext = context;
		this.msg = dialogMsg;
		this.requestTag = reqTag;
	}

	public void requestServer() {
		// With no network this shows a toast and returns before queueing, so doResult never fires.
		// A null context skips the check entirely.
		if (mContext != null && !CheckConnectNet.isNetworkConnected(mContext)) {
			Toast.makeText(mContext.getApplicationContext(),"网络连接失败，请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (isShowDialog) {
			dialog = ShowDialog.createLoadingDialog(mContext, msg);
			dialog.show();
		}
		// The queue comes from the application, so every task shares it.
		mRequestQueue = HZLLApplication.getRequestQueueInstance();
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (null!=dialog&&dialog.isShowing()) {
							dialog.dismiss();
						}
						Log.d("ms_hz", "ms_hz==response==" + response);
						doResult(response,requestTag);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (null!=dialog&&dialog.isShowing()) {
							dialog.dismiss();
						}
						String msg = error.getMessage();
						if (msg!=null) {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						// An empty string is the failure marker for doResult and must not be read
						// as a valid body.
						doResult("",requestTag);
					}
				}) {
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";
			// Forces UTF-8 decoding when the server omits or uses another charset
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				// A missing Content-Type becomes charset=UTF-8. Otherwise the charset is appended,
				// so text/html becomes text/html;charset=UTF-8, and the base parser then decodes
				// the body as UTF-8.
				try {
					String type = response.headers.get("Content-Type");
					if (type == null) {
						type = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					} else if (!type.contains("UTF-8")) {
						type += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					}
				} catch (Exception e) {
				}
				// Any exception thrown while rewriting the headers is swallowed, and the body is
				// then parsed with the headers as they stand.
				return super.parseNetworkResponse(response);
			}
		};
	

		// A 10000 ms timeout, 0 retries and a backoff multiplier of 1.0: a silent server produces
		// one error after about 10 seconds, with no second attempt.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mRequestQueue.add(stringRequest);
	}
	
	
	/**
	 * Follows the same flow as requestServer, but sends a POST whose form body is built from
	 * params through getParams.
	 */
	public void requestPostServer(final Map<String,String> params) {
		if (!CheckConnectNet.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, "网络连接失败，请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (isShowDialog) {
			dialog = ShowDialog.createLoadingDialog(mContext, msg);
			dialog.show();
		}
		mRequestQueue = HZLLApplication.getRequestQueueInstance();
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (null!=dialog&&dialog.isShowing()) {
							dialog.dismiss();
						}
						doResult(response,requestTag);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (null!=dialog&&dialog.isShowing()) {
							dialog.dismiss();
						}
						String msg = error.getMessage();
						if (msg!=null) {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						doResult("",requestTag);
					}
				}) {
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";
			
			@Override
		    protected Map<String, String> getParams() throws AuthFailureError {
		        return params;
		    }
			
			// Forces UTF-8 decoding when the server omits or uses another charset
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				try {
					String type = response.headers.get("Content-Type");
					Log.d("ms_hz","ms_hz=type="+type);
					if (type == null) {
						type = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					} else if (!type.contains("UTF-8")) {
						type += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}
		};

		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mRequestQueue.add(stringRequest);
	}
}
