/*
 * Fetches the comments of one topic with a GET request and turns the JSON reply into Comment
 * objects. toGetComments builds the URL from the topic id and returns whatever parseResult makes
 * of the raw response. Nothing is written to local storage here. The result is null when the
 * response is null or empty, when status is not "success", or when parsing fails before the list
 * exists. An empty results array gives an empty list.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.entry.Comment;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRequest extends BaseRequest
{

	public CommentRequest(Context context)
	{
		super(context);
	}

	/**
	 * 获取评论
	 * @param topicId
	 * @return
	 */
	public List<Comment> toGetComments(int topicId)
	{
		String responseString=null;
		HttpOperation http=new HttpOperation();
		
		// No request body is sent, and the topic id travels only in the path. For example, topic
		// 42 requests BASE_URL + "/topic/comment/42".
		responseString=http.getDatabyNet("GET", 
				HttpOperation.BASE_URL+"/topic/comment/"+topicId, null);

		HealLog.e(HttpOperation.BASE_URL+"/topic/comment/"+topicId);
		if(HealLog.DEBUG)
			HealLog.e(responseString);
		return parseResult(responseString);

	}


	private List<Comment> parseResult(String result)
	{
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		List<Comment> commentList=null;
		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");
				JSONArray arrays;
				// Any status other than "success" leaves commentList null, so a caller sees the
				// same null for a server refusal as for an empty response.
				if((!TextUtils.isEmpty(status))&&(status.equals("success"))){

					arrays=object.getJSONArray("results");
					int size=arrays.length();
					commentList=new ArrayList<Comment>(size);

					for(int i=0;i<size;i++){
						JSONObject comm=(JSONObject)arrays.get(i);

						// getInt and getString throw when a key is absent, which jumps to the
						// catch. Entries added before that point stay in the list that is
						// returned.
						int commentID=comm.getInt("id");
						String comment=comm.getString("comment");
						String author=comm.getString("author");
						String date=comm.getString("publishDate");

						Comment comms=new Comment();
						comms.setCommentID(commentID);
						comms.setComment(comment);
						comms.setAuthor(author);
						comms.setDate(date);

						commentList.add(comms);
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return commentList;
	}
}
