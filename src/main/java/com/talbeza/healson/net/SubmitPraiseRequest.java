/*
 * Sends a praise for a community topic as a JSON POST to "/community/praise/" plus the topic id,
 * and returns the raw response string without reading it. The id appears both in the path and in
 * the body. A failed put is only logged, so the request goes out with whatever fields were added.
 * Callers must check the status themselves.
 */
package com.talbeza.healson.net;

import android.content.Context;

import com.talbeza.healson.util.HealLog;

import org.json.JSONObject;

public class SubmitPraiseRequest extends BaseRequest {

	public SubmitPraiseRequest(Context context) {
		super(context);
	}

	public String toSubmit(int topicId, String author, String date) {
		String result = null;

		JSONObject param = getJsonObject();
		try {
			param.put("id", topicId);
			param.put("author", author);
			param.put("publishDate", date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpOperation http = new HttpOperation();
		result = http.getDatabyNet("POST",
				HttpOperation.BASE_URL + "/community/praise/" + topicId,
				param.toString());
		HealLog.debugLog(HttpOperation.BASE_URL + "/community/praise/" + topicId);
		HealLog.debugLog("params" + param.toString());
		if (HealLog.DEBUG)
			HealLog.debugLog(result);
		
		return result;
	}
}
