/*
 * Fetches a session id and cookie from the server and stores them through LoginHelper. getSid
 * builds the request with BaseRequest.getSID_COOKIES and posts it asynchronously to the shared
 * endpoint. The work continues later in mainSidHandler. On success it saves the "sid" from the
 * first element of "items" and then the "Cookie" from the Base64-decoded raw response. Server or
 * parse errors are shown as toasts.
 */
package com.selmeria.idealOA.base;

import android.content.Context;
import android.text.TextUtils;

import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSidRequestAndParser {

	private Context context;

	public GetSidRequestAndParser(Context context) {

		this.context = context;

	}

	/**
	 * Returns at once; results arrive only through the handler. An exception while building or
	 * posting the request is printed and nothing is stored.
	 */
	public void getSid(){

		try {
			String request = BaseRequest.getSID_COOKIES(context);

			HttpHelper.postString(context, CommonStr.HttpRequest.HTTP_URL, request, mainSidHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private AsyncHttpResponseHandler mainSidHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {

			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);

		}

		@Override
		public void onSuccess(String content) {

			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {

				try {

					JSONArray items = baseParser.getJsonBody().getJSONArray("items");

					// An empty "items" array makes this throw JSONException, which is reported by
					// toast before anything is stored.
					JSONObject jsonSid = items.getJSONObject(0);

					String sid = BaseParser.getJSON_STR(jsonSid, "sid");
					// The sid is saved before the cookie is parsed, so if cookie parsing fails the
					// new sid stays stored without a cookie.
					LoginHelper.setSID(context, sid);

					// The cookie is read from the whole decoded response, not from the body
					// returned by BaseParser.
					String Cookie = BaseParser.getJSON_STR(new JSONObject(TextHelper.decodeBase64String(content)), "Cookie");
					LoginHelper.setCookie(context, Cookie);

				} catch (JSONException e) {
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {

				BaseHelper.makeToast(context, baseParser.getMessage());

			}

		}

	};

}
