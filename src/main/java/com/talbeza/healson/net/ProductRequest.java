/*
 * Pages through the product topics of one channel, normalises their picture addresses, and stores
 * the first page locally. toGetProducts puts paging, uid and orgId both in the query string and in
 * a JSON body. parseResult then reads results.datas into Product objects. As with the community
 * list, only page 0 with at least one entry replaces the channel's stored products in
 * ProsListData. Null comes back on an empty reply, a non-success status, or a parse error before
 * the list is created.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.data.ProsListData;
import com.talbeza.healson.entry.Product;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductRequest extends BaseRequest
{

	public ProductRequest(Context context)
	{
		super(context);
	}

	/**
	 * 获取产品
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @param uid
	 * @param orgId
	 * @return
	 */
	public List<Product> toGetProducts(int type, int pageIndex, int pageSize, int uid,int orgId)
	{

		JSONObject object=getJsonObject();
		try{
			object.put("pageIndex", pageIndex);
			object.put("pageSize", pageSize);
			object.put("uid", uid);
			object.put("orgId", orgId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String json=object.toString();

		String responseString=null;
		HttpOperation http=new HttpOperation();

		// For example, type 7, page 0, size 10, uid 1 and orgId 2 request BASE_URL +
		// "/topic/listByChannelIDV2/?channelID=7&pageIndex=0&pageSize=10&uid=1&orgId=2". The type
		// argument is sent as channelID and later serves as the storage key.
		responseString=http.getDatabyNet("GET", 
				HttpOperation.BASE_URL+"/topic/listByChannelIDV2/"
				+"?channelID="+type+"&pageIndex="+pageIndex+"&pageSize="+pageSize
				+"&uid="+uid+"&orgId="+orgId, json);
		if(HealLog.DEBUG)
			HealLog.debugLog(responseString);
		return parseResult(responseString, pageIndex,type);
	}


	private List<Product> parseResult(String result, int pageIndex, int channelId)
	{
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:"+result);

		List<Product> prodList=null;
		if(result!=null && result.length()>0){
			try{
				JSONObject object=new JSONObject(result);
				String status=object.getString("status");
				JSONArray arrays;
				if((!TextUtils.isEmpty(status))&&(status.equals("success"))){

					// Like the community list, the items sit under results.datas rather than
					// directly under results.
					arrays=object.getJSONObject("results").getJSONArray("datas");
					int size=arrays.length();
					prodList=new ArrayList<Product>(size);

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

						Product obj=new Product();
						obj.setTopicID(topicID);
						obj.setTitle(title);
						obj.setAuthor(author);
						obj.setContent(content);

						
						// A picUrl containing "http" anywhere is kept as an absolute address.
						// Anything else is treated as relative and prefixed, so "/img/a.png"
						// becomes BASE_URL_RES + "/img/a.png".
						if(picUrl.contains("http"))
							obj.setPicUrl(picUrl);
						else
							obj.setPicUrl(HttpOperation.BASE_URL_RES + picUrl);
						
						obj.setPublishDate(publishDate);
						obj.setRefUrl(refUrl);
						obj.setSummary(summary);
						prodList.add(obj);
					}
					// Page 0 acts as a refresh that clears and rewrites the channel's stored
					// products. Later pages are only returned.
					if(pageIndex==0 && prodList.size() >0)
					{
						ProsListData.clearDataByChannelId(getContext(),channelId);//clear old data
						ProsListData.addProducts(getContext(), prodList, channelId, pageIndex);
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return prodList;
	}
}
