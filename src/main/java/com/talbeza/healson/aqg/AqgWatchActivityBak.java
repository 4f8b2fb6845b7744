/*
 * Shows the watch's latest reported location on an AMap map, above a horizontal row of five icon
 * tabs, and refreshes it every 20 seconds while the activity is in the foreground. onResume clears
 * any queued refresh and starts a load. Each success or error callback queues a delayed message on
 * the handler; its handleMessage calls refreshLocation, which loads again, so the loop feeds
 * itself. onPause removes the queued message and drops the loader, and late callbacks then no
 * longer match the current loader, which ends the loop. The map view is handed each lifecycle call
 * so it can manage its own state.
 */
package com.talbeza.healson.aqg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talbeza.healson.aqg.bean.LocationData;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.widget.HotFixRecyclerView;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;

public class AqgWatchActivityBak extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

	/**
	 * Static, but it reaches the activity only through a weak reference, so a queued refresh
	 * message does not keep a finished activity reachable. A new instance replaces it on each
	 * onCreate.
	 */
	private static TimeHandler handler;
	private HotFixRecyclerView recyclerView;

	private MapView mapView = null;
	private AMap map;
	private Loader<LocationData> locationLoader;
	private LatLng nowLatLng;

	/**
	 * Parallel to imgIds: tab i shows titles[i] with imgIds[i]. The tab count comes from this
	 * array, so imgIds must be at least as long.
	 */
	private String[] titles = new String[]{"围栏", "唤醒", "记录", "天气", "在家"};
	private int[] imgIds = new int[]{
			R.drawable.icon_aqg_locatioin_tab_barrier,
			R.drawable.icon_aqg_locatioin_tab_weakup,
			R.drawable.icon_aqg_locatioin_tab_record,
			R.drawable.icon_aqg_locatioin_tab_weather,
			R.drawable.icon_aqg_locatioin_tab_home
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqg_watch);
		setActivityTitle("定位");
		registerBackBtn();

		recyclerView = findViewById(R.id.rv_location_tab);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(new TabAdapter());

		mapView = findViewById(R.id.map);
		// MapView needs the saved state here and must then get the resume, pause, save and destroy
		// calls, which the lifecycle methods below forward.
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
		}
		map.getUiSettings().setCompassEnabled(true);
		map.setInfoWindowAdapter(this);
		handler = new TimeHandler(this);
	}

	/*
	* 获取定位数据
	* */
	private void loadLatestLocation() {
		if(locationLoader == null) {
			// Built on first use after each resume and reused by every poll until the next pause.
			// Both callbacks check that it is still the current loader before touching the map
			// or scheduling the next poll.
			locationLoader = new Loader<LocationData>(this) {
				@Override
				public void onSuccess(LocationData data) {
					super.onSuccess(data);
					if (locationLoader == this) {
						if (map != null) {
							//添加标注
							map.clear();
							MarkerOptions markerOptions = new MarkerOptions();
							nowLatLng = new LatLng(
									data.getLast_location_latitude(),
									data.getLast_location_longitude());
							markerOptions.position(nowLatLng);
							// The title and snippet set here are what getInfoWindow and
							// getInfoContents later copy into the custom window.
							markerOptions.title(data.getTime_begin());
							markerOptions.snippet(data.getAddress());
							map.addMarker(markerOptions)
									.showInfoWindow();
							//移动摄像头
							moveCamera();
						}
						// Queued even when the map is null, so polling carries on without a map.
						sendMsg();
					}
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					if (locationLoader == this) {
						showToast(error);
						// A failed load still queues the next attempt, so an error only costs one
						// 20-second round.
						sendMsg();
					}
				}
			};
		}
		String url = Url.getLatestLocationUrl();
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		locationLoader.loadAssessByAsync(url, this, config);
	}

	private void sendMsg() {
		// The 20000 ms delay counts from the end of the previous load, so polls follow each other
		// at 20 seconds plus the load time, not on a fixed clock.
		handler.sendEmptyMessageDelayed(TimeHandler.MSG_REFRESH_LOCATION, 20000);
	}

	private static class TimeHandler extends Handler {
		public static final int MSG_REFRESH_LOCATION = 10;
		public WeakReference<AqgWatchActivityBak> wrf;
		public TimeHandler(AqgWatchActivityBak activity) {
			wrf = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AqgWatchActivityBak activity = wrf.get();
			// The activity may already be collected. In that case the message is dropped and the
			// polling loop ends.
			if (activity == null) return;
			if (msg.what == MSG_REFRESH_LOCATION) {
				activity.refreshLocation();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationLoader = null;
		if (mapView!=null) {
			mapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView!=null) {
			mapView.onResume();
		}
		if (handler != null) {
			// Clears any refresh still queued, so resuming never starts a second polling loop
			// beside one that is running.
			handler.removeMessages(TimeHandler.MSG_REFRESH_LOCATION);
			loadLatestLocation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView!=null) {
			mapView.onPause();
		}
		if (handler != null) {
			handler.removeMessages(TimeHandler.MSG_REFRESH_LOCATION);
			// With the field cleared, callbacks of a request still in flight skip both the map
			// update and the rescheduling.
			locationLoader = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView!=null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMapLoaded() {
		moveCamera();
	}

	private void moveCamera() {
		// Until the first successful load, nowLatLng is null and this does nothing. Each move uses
		// zoom level 20.
		if (map != null && nowLatLng != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(nowLatLng, 20));
		}
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// Builds the same title-and-snippet view as getInfoWindow. mapView is passed only so the
		// layout params resolve; the view is not attached to it.
		View infoContent = getLayoutInflater().inflate(
				R.layout.view_aqg_watch_info_window, mapView, false);
		TextView titleTv = infoContent.findViewById(R.id.tv_window_title);
		TextView contentTv = infoContent.findViewById(R.id.tv_window_content);
		titleTv.setText(marker.getTitle());
		contentTv.setText(marker.getSnippet());
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Fills the custom window with the marker's title and snippet, the values set in
		// onSuccess.
		View infoContent = getLayoutInflater().inflate(
				R.layout.view_aqg_watch_info_window, mapView, false);
		TextView titleTv = infoContent.findViewById(R.id.tv_window_title);
		TextView contentTv = infoContent.findViewById(R.id.tv_window_content);
		titleTv.setText(marker.getTitle());
		contentTv.setText(marker.getSnippet());
		return infoContent;
	}

	/**
	 * Target of the handler's refresh message; it starts the next load.
	 */
	public void refreshLocation(){
		loadLatestLocation();
	}

	private class TabAdapter extends RecyclerView.Adapter<TabHolder> {

		@Override
		public int getItemCount() {
			return titles.length;
		}

		@Override
		public void onBindViewHolder(TabHolder holder, int position) {
			holder.setData(titles[position], imgIds[position]);
		}

		@Override
		public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without attaching, because the RecyclerView adds the item view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_aqg_location_tab, parent, false);
			return new TabHolder(v);
		}
	}

	private class TabHolder extends RecyclerView.ViewHolder {
		private ImageView iconImg;
		private TextView titleText;
		public TabHolder(View itemView) {
			super(itemView);
			this.iconImg = itemView.findViewById(R.id.iv_icon);
			this.titleText = itemView.findViewById(R.id.tv_title);
		}

		public void setData(String title, int imgId) {
			this.iconImg.setImageResource(imgId);
			this.titleText.setText(title);
		}
	}
}
