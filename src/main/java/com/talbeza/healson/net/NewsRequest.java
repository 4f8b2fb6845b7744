/*
 * Loads the news topics of one channel within a date range and reshapes them into a sectioned
 * list. toGetNews sends a GET whose query carries channel, dates, uid and orgId, which are also
 * copied into a JSON body. parseResult walks the results array in order and inserts a date header
 * item whenever the first ten characters of publishDate change. Headers get type 0, the first
 * topic under a header type 1, and later topics of that date type 2. A non-empty result replaces
 * the channel's stored news in NewsListData.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.data.NewsListData;
import com.talbeza.healson.entry.News;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRequest extends BaseRequest
{

	public NewsRequest(Context context)
	{
		super(context);
	}

	/**
	 * 获取资讯
	 * @param channelID
	 * @param startDate
	 * @param endDate
	 * @param uid
	 * @param orgId
	 * @return
	 */
	public List<News> toGetNews(int channelID, String startDate, String endDate, int uid, int orgId)
	{

		JSONObject object=getJsonObject();
		try{
			object.put("startDate", startDate);
			object.put("endDate", endDate);
			object.put("uid", uid);
			object.put("orgId", orgId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String json = object.toString();

		String responseString=null;
		HttpOperation http=new HttpOperation();

		// This URL, with the channel id in the path, is only printed to standard output. The
		// request below uses a query-string form instead.
		String url = HttpOperation.BASE_URL + "/topic/listByChannelIDAndDateV2/"
				+channelID+"?"
				+"startDate="+startDate+"&endDate="+endDate
				+"&uid="+uid+"&orgId="+orgId;
		System.out.println(url);

		// For example, channel 5 with dates S and E, uid 1 and orgId 2 requests
		// "/topic/listByChannelIDAndDateV2?channelID=5&startDate=S&endDate=E&uid=1&orgId=2". The
		// date strings are not URL-encoded.
		responseString=http.getDatabyNet("GET", 
				HttpOperation.BASE_URL + "/topic/listByChannelIDAndDateV2"
				+"?channelID="+channelID+"&startDate="+startDate+"&endDate="+endDate+"&uid="+uid+"&orgId="+orgId, json);

		if(HealLog.DEBUG)
			HealLog.debugLog(responseString);

		return parseResult(responseString,startDate,channelID);
	}


	private List<News> parseResult(String result, String date, int channelId)
	{
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		List<News> newsList=null;

		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");

				String lastDate=null;
				JSONArray arrays;
				if((!TextUtils.isEmpty(status))&&(status.equals("success"))){

					arrays=object.getJSONArray("results");
					int size=arrays.length();
					// The list can end up longer than the results array, because it gains one
					// header per run of equal dates.
					newsList=new ArrayList<News>();

					for(int i=0;i<size;i++){
						JSONObject comm=(JSONObject)arrays.get(i);

						int topicID=comm.getInt("id");
						String title=comm.getString("title");
						String summary=comm.getString("summary");
						String content=comm.getString("content");
						String picUrl=comm.getString("picUrl");
						String refUrl=comm.getString("refUrl");
						String author=comm.getString("author");
						String publishDate=comm.getString("publishDate");
						// A publishDate shorter than ten characters makes substring throw, ending
						// the parse in the catch. For a value starting with a yyyy-MM-dd date,
						// nowdate is that date part.
						String nowdate = publishDate.substring(0, 10);

						// 1: first item under a date header, 2: following items of the same date
						int type;
						// Grouping compares only with the previous topic, so server order matters.
						// For example, dates A, A, B, A yield headers A, B, A and item types 1, 2,
						// 1, 1.
						if(lastDate!=null&&lastDate.equals(nowdate))
						{
							type = 2;
						} else {
							News obj=new News();
							obj.setTitle(nowdate);
							obj.setType(0);// 日期
							newsList.add(obj);
							lastDate = nowdate;
							type = 1;
						}
						
						News obj=new News();
						obj.setTopicID(topicID);
						obj.setTitle(title);
						obj.setAuthor(author);
						obj.setContent(content);
						obj.setPicUrl(picUrl);
						obj.setPublishDate(publishDate);
						obj.setRefUrl(refUrl);
						obj.setSummary(summary);
						obj.setType(type);
						newsList.add(obj);
					}
					// Header items are stored together with the topics, so the stored list has the
					// same sectioned shape as the returned one.
					if(newsList.size() >0){
						NewsListData.clearDataByChannelId(getContext(), channelId);
						NewsListData.addTabCates(getContext(), newsList, channelId);
					}
					
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return newsList;
	}
}
