/*
 * Publishes a new community topic with an optional picture. With an empty pic_path, toSubmit posts
 * the form fields directly to GloableValue.URL_SENDTOPIC. Otherwise it first uploads the file to
 * URL_SENDTOPIC_UPLOAD and reads the upload reply through parseUploadResult. Only when the upload
 * succeeds does it post the form to "/community/publish", with the returned results string as
 * picUrl. The call returns true only when the final publish reply has status "success"; a failed
 * upload returns false without publishing.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.entry.BaseResult;
import com.talbeza.healson.util.HealLog;

import org.json.JSONObject;

public class SubmitTopicRequest extends BaseRequest
{
	public SubmitTopicRequest(Context context)
	{
		super(context);
	}

	/**
	 * 提交新话题
	 * @param cid
	 * @param title
	 * @param content
	 * @param pic_path
	 * @param author
	 * @param date
	 * @return
	 */
	public boolean toSubmit(int cid, String title, String content, String pic_path, String author, String date)
	{
		HttpOperation http = new HttpOperation();
		// With the literal first, a null pic_path makes this false instead of throwing, so null
		// takes the upload branch.
		if("".equalsIgnoreCase(pic_path))
		{
			StringBuilder param = new StringBuilder();
			// title, content and author are URL-encoded, while cid and date are appended as they
			// are, so date must already be form-safe. picUrl is sent empty.
			param.append("cid=").append(cid)
					.append("&title=").append(Uri.encode(title))
					.append("&content=").append(Uri.encode(content))
					.append("&picUrl=").append("")
					.append("&author=").append(Uri.encode(author))
					.append("&publishDate=").append(date);

			String result = http.connectPostbyForm(HttpOperation.BASE_URL + GloableValue.URL_SENDTOPIC, param.toString());
			if (HealLog.DEBUG)
			{
				HealLog.debugLog("http:1:" + HttpOperation.BASE_URL + GloableValue.URL_SENDTOPIC);
				HealLog.debugLog("param:1:" + param.toString());
			}

			if (HealLog.DEBUG)
			HealLog.debugLog("submit topic result:" + result);

			return parseResult(result);
		} else
		{
			String upload_result = http.uploadFile(HttpOperation.BASE_URL + GloableValue.URL_SENDTOPIC_UPLOAD, pic_path);
			if (HealLog.DEBUG)
			{
				HealLog.debugLog("http:2:" + HttpOperation.BASE_URL + GloableValue.URL_SENDTOPIC_UPLOAD);
				HealLog.debugLog("param:2:" + pic_path);
			}
			if (HealLog.DEBUG)
			HealLog.debugLog("upload result:" + upload_result);

			// parseUploadResult always returns a non-null BaseResult, so isSuccess can be called
			// without a null check.
			BaseResult br = parseUploadResult(upload_result);
			if (br.isSuccess())
			{
				StringBuilder param = new StringBuilder();
				// br.getResults() is appended without encoding, so picUrl carries the upload
				// reply's results string exactly as the server sent it.
				param.append("cid=").append(cid)
					.append("&title=").append(Uri.encode(title))
					.append("&content=").append(Uri.encode(content))
					.append("&picUrl=").append(br.getResults())
					.append("&author=").append(Uri.encode(author))
					.append("&publishDate=").append(date);

				String result = http.connectPostbyForm(HttpOperation.BASE_URL + "/community/publish", param.toString());
				if (HealLog.DEBUG)
				{
					HealLog.debugLog("http3:" + HttpOperation.BASE_URL + "/community/publish");
					HealLog.debugLog("param3:" + param.toString());
				}
				if (HealLog.DEBUG)
				HealLog.debugLog("submit topic result:" + result);

				return parseResult(result);
			} else
			{
				return false;
			}
		}
	}

	private boolean parseResult(String result)
	{
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		boolean bResult=false;
		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");

				if((!TextUtils.isEmpty(status))&&(status.equals("success")))
				{
					bResult=true;
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bResult;
	}

	/**
	 * Unlike parseResult, this returns both the outcome and the results string. results is read
	 * only when status is "success"; an empty reply, unparsable JSON or any other status leaves
	 * success false.
	 */
	private BaseResult parseUploadResult(String result)
	{
		BaseResult br = new BaseResult();
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		boolean bResult=false;
		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");

				if((!TextUtils.isEmpty(status))&&(status.equals("success")))
				{
					bResult=true;
					br.setResults(object.getString("results"));
					bResult = true;
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		br.setSuccess(bResult);
		return br;
	}
}
