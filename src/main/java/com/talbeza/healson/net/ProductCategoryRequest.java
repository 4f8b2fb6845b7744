/*
 * Fetches the product channels under a catalog id from the same "/channel/listCatalog/" path the
 * news categories use, and stores them through ProsCateData. toGetProductCategory sends a
 * body-less GET, and parseResult maps each results entry to a TabCategory with id and name. The
 * stored list is replaced only when every entry parsed and at least one exists. An empty, failed
 * or non-success reply keeps the previous copy and returns null, or a partial list if an entry
 * fails mid-loop.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.data.ProsCateData;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategoryRequest extends BaseRequest {



	public ProductCategoryRequest(Context context) {
		super(context);
	}

	/**
	 * The catalog id decides whether news or product channels come back, since both request
	 * classes share this path.
	 */
	public List<TabCategory> toGetProductCategory(String catalogID) {

			String responseString = null;
			HttpOperation http = new HttpOperation();

			responseString = http.getDatabyNet("GET",
					HttpOperation.BASE_URL + "/channel/listCatalog/"+catalogID,
					null);
			HealLog.debugLog(HttpOperation.BASE_URL + "/channel/listCatalog/"+catalogID);
			if(HealLog.DEBUG)
			HealLog.debugLog(responseString);

			return parseResult(responseString);

	}

	private List<TabCategory> parseResult(String result) {
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:" + result);

		List<TabCategory> newsCategoryList = null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				JSONArray arrays;
				if ((!TextUtils.isEmpty(status)) && (status.equals("success"))) {

					arrays = object.getJSONArray("results");
					int size = arrays.length();
					newsCategoryList = new ArrayList<TabCategory>(size);

					for (int i = 0; i < size; i++) {
						JSONObject cate = (JSONObject) arrays.get(i);
						int id = cate.getInt("id");
						String name = cate.getString("name");

						TabCategory obj = new TabCategory();
						obj.setId(id);
						obj.setName(name);
						newsCategoryList.add(obj);
					}
					// Clear-then-add makes the stored product channels equal to this reply, and
					// the guard stops an empty reply from erasing them.
					if (newsCategoryList.size() > 0) {
						ProsCateData.clearAllData(getContext());
						ProsCateData.addTabCates(getContext(), newsCategoryList);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return newsCategoryList;
	}
}
