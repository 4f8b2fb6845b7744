/*
 * Posts a new comment on a topic as a form body and reports whether the server answered with
 * status "success". toSubmit encodes each field with Uri.encode before joining them, so characters
 * such as & or = inside a comment cannot split the form. parseResult returns false for an empty
 * reply, unparsable JSON or any other status.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talbeza.healson.util.HealLog;

import org.json.JSONObject;

public class SubmitCommentRequest extends BaseRequest
{

	public SubmitCommentRequest(Context context) {
		super(context);
	}

	/**
	 * 提交评论
	 * @return
	 */
	public boolean toSubmit(int topicId, String comment, String author, String date)
	{
		String result=null;
		HttpOperation http = new HttpOperation();
		StringBuilder param = new StringBuilder();
		param.append("comment=").append(Uri.encode(comment))
				.append("&author=").append(Uri.encode(author))
				.append("&publishDate=").append(Uri.encode(date));
		
		// topicId goes in the path, so 42 posts to "/topic/comment/add/42". The body reads
		// comment=...&author=...&publishDate=....
		result = http.connectPostbyForm(HttpOperation.BASE_URL + "/topic/comment/add/"+topicId, param.toString());
		HealLog.e(HttpOperation.BASE_URL + "/topic/comment/add/"+topicId);
		if(HealLog.DEBUG)
		HealLog.debugLog(result);
		return parseResult(result);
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

				if(!TextUtils.isEmpty(status) && status.equals("success"))
				{
					bResult=true;
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bResult;
	}
}
