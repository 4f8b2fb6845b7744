/*
 * Pages through the community topics of one channel and stores the first page locally.
 * toGetCommunitries puts pageIndex and pageSize both in the query string and in a JSON body taken
 * from getJsonObject. parseResult then reads results.datas into Community objects. Only a
 * successful page 0 with at least one topic replaces the stored topics of that channel; later
 * pages are returned but not stored. Null comes back when the reply is empty, its status is not
 * "success", or parsing fails before the list is created.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.data.CommListData;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitryRequest extends BaseRequest
{

	public CommunitryRequest(Context context)
	{
		super(context);
	}

	/**
	 * 获取社区话题
	 * @param channelid
	 * @param pageIndex
	 * @param pageSize
	 * @param uid
	 * @param orgId
	 * @return
	 */
	public List<Community> toGetCommunitries(int channelid, int pageIndex, int pageSize, int uid,int orgId)
	{

		// getJsonObject comes from BaseRequest and receives the paging fields. A failed put is
		// only logged, so the request still goes out.
		JSONObject object=getJsonObject();
		try{
			object.put("pageIndex", pageIndex);
			object.put("pageSize", pageSize);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String json=object.toString();

		String responseString=null;
		HttpOperation http=new HttpOperation();

		// For example, channel 3, page 1 and size 20 request BASE_URL +
		// "/community/listByChannelID/3?pageIndex=1&pageSize=20".
		responseString=http.getDatabyNet("GET", 
				HttpOperation.BASE_URL+"/community/listByChannelID/"
				+channelid+"?"
				+"pageIndex="+pageIndex+"&pageSize="+pageSize, json);
		HealLog.debugLog(responseString);
		if(HealLog.DEBUG)
			HealLog.debugLog(responseString);
		return parseResult(responseString,channelid, pageIndex);
	}


	private List<Community> parseResult(String result,int channelid, int pageIndex)
	{
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		List<Community> communitryList=null;
		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");
				JSONArray arrays;
				if((!TextUtils.isEmpty(status))&&(status.equals("success"))){

					// The array sits one level deeper than in the category replies: results is an
					// object whose datas field holds the topics.
					arrays=object.getJSONObject("results").getJSONArray("datas");
					int size=arrays.length();
					communitryList=new ArrayList<Community>(size);

					for(int i=0;i<size;i++){
						JSONObject comm=(JSONObject)arrays.get(i);

						int topicID=comm.getInt("id");
						String title=comm.getString("title");
						String content=comm.getString("content");
						String picUrl=comm.getString("picUrl");
						int praiseCount=comm.getInt("praiseCount");
						String author=comm.getString("author");
						String publishDate=comm.getString("publishDate");

						Community obj=new Community();
						obj.setTopicID(topicID);
						obj.setTitle(title);
						obj.setAuthor(author);
						obj.setContent(content);
						obj.setPicUrl(picUrl);
						obj.setPublishDate(publishDate);
						obj.setPraiseCount(praiseCount);
						communitryList.add(obj);
					}
					// Page 0 acts as a refresh, clearing the channel's stored topics before adding
					// the new ones, so stored data never mixes an old first page with a new one.
					// Pages above 0 skip this block.
					if(pageIndex==0 && communitryList.size() >0)
					{
						CommListData.clearDataByChannelId(getContext(),channelid);//clear old data
						CommListData.addCommunitys(getContext(), communitryList, channelid, pageIndex);
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return communitryList;
	}
}
