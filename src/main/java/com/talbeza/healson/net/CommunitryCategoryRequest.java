/*
 * Loads the community categories (id and name pairs) from "/plate/listPlate" and keeps a local
 * copy through CommCateData. toGetCommunitryCategory issues a body-less GET and passes the reply
 * to parseResult, which both builds the returned list and replaces the stored copy. The stored
 * categories are cleared and rewritten only when every entry parsed and at least one exists. An
 * empty, failed or non-success reply therefore leaves the previous local copy in place.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.healson.data.CommCateData;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitryCategoryRequest extends BaseRequest {

	public CommunitryCategoryRequest(Context context) {
		super(context);
	}

	public List<TabCategory> toGetCommunitryCategory() {

			String responseString = null;
			HttpOperation http = new HttpOperation();

			responseString = http.getDatabyNet("GET",
					HttpOperation.BASE_URL + "/plate/listPlate",
					null);
			HealLog.debugLog(HttpOperation.BASE_URL + "/plate/listPlate");
			if(HealLog.DEBUG)
			{
				HealLog.debugLog(responseString);
			}

			return parseResult(responseString);

	}

	private List<TabCategory> parseResult(String result) {
		if(HealLog.DEBUG)
			HealLog.debugLog("parseResult:" + result);

		List<TabCategory> commCategoryList = null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				JSONArray arrays;
				if ((!TextUtils.isEmpty(status)) && (status.equals("success"))) {

					arrays = object.getJSONArray("results");
					int size = arrays.length();
					commCategoryList = new ArrayList<TabCategory>(size);

					for (int i = 0; i < size; i++) {
						// An exception on any entry skips the storage block below, yet the partly
						// built list is still returned.
						JSONObject cate = (JSONObject) arrays.get(i);
						int id = cate.getInt("id");
						String name = cate.getString("name");

						TabCategory obj = new TabCategory();
						obj.setId(id);
						obj.setName(name);
						commCategoryList.add(obj);
					}
					// Clearing before adding makes the stored set equal to this reply rather than
					// a union with older data. The size guard keeps an empty reply from wiping the
					// stored categories.
					if (commCategoryList.size() > 0) {
						CommCateData.clearAllData(getContext());
						CommCateData
								.addTabCates(getContext(), commCategoryList);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return commCategoryList;
	}
}
