/*
 * One page of ECG records from the server, parsed as an ObjectRequest of its own type, with page
 * size, offset and total count. When the base request saves or adds its result, the records are
 * also written to the local ECG table, tied to the UrlCache row for the same URL and parameters; a
 * save first deletes the rows already tied to that row, an add only appends.
 */
package com.talbeza.healson.detection.heart;

import android.content.Context;

import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.ecg.EcgServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class EcgByPage extends ObjectRequest<EcgByPage> {
	private int size;
	private int offset;// 查询条件偏移数
	private int total;// 记录总数
	private List<Ecg> datas;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Ecg> getDatas() {
		return datas;
	}

	public void setDatas(List<Ecg> datas) {
		this.datas = datas;
	}

	@Override
	public void save(Context context, LoadConfig config) {
		super.save(context, config);
		insertDatas(context, config, true);
	}

	/**
	 * isCover true replaces the records cached for this URL, false appends; nothing is written
	 * without a context or a matching UrlCache row.
	 */
	private void insertDatas(Context context, LoadConfig config, boolean isCover) {
		if (context == null)
			return;
		UrlCache u = BaseDBServer.getInstance(context).queryUrl(config.getSaveUrl(), config.getSaveParams());
		if (u == null)
			return;
		EcgServer ecgServer = EcgServer.getInstance(context);
		EcgByPage e = getResults();
		List<Ecg> datas=e.getDatas();
		if (datas != null) {
			for(Ecg ecg:datas){
				ecg.setCacheUrlId(u.get_id());
			}
		}
		// Deletion runs before insertion and even when datas is null, so a save with no records
		// empties that cached page.
		if (isCover) {
			ecgServer.delete(u.get_id());
		}
		if (datas != null) {
			ecgServer.insertEcgs(datas);
		}
	}
	@Override
	public void add(Context context, LoadConfig config) {
		super.add(context, config);
		insertDatas(context, config, false);
	}
}
