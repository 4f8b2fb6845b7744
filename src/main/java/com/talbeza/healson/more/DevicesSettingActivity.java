/*
 * Lists the device types a user can manage and routes each tap to the screen for that type. The
 * list has two parts: first the device types read from the local dictionary under the title
 * "YLSB", then a fixed array of local device names. After the list is set up, the user's bound
 * devices are fetched from the server and matched by device type code into an array that runs
 * parallel to the dictionary entries. Dictionary rows open DevicesChangeActivity for a result, and
 * a successful result clears the matches and loads them again. Local rows check permissions (and
 * for some, location or Bluetooth) before opening a vendor-specific list screen.
 */
package com.talbeza.healson.more;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.talbeza.healson.aqg.AqgDeviceListActivity;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.bledevice.BleDeviceListActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.detection.device.UserDevice;
import com.talbeza.healson.detection.video.VideoDeviceListActivity;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.healson.hjk.HjkDeviceListActivity;
import com.talbeza.healson.ja.JaDeviceListActivity;
import com.talbeza.healson.kqxxh.KqXxhDeviceListActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.mizong.MiZongDeviceListActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.permission.PermissionsActivity;
import com.talbeza.healson.smws.SmwsDeviceListActivity;
import com.talbeza.healson.ssk.SskDevicesListActivity;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.util.UtilToast;

import java.util.List;

public class DevicesSettingActivity extends BaseActivity {
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Parallel to dictionaries: slot j holds the device bound for dictionaries.get(j), or null
	 * when none matched; its length is fixed at dictionaries.size() in onCreate.
	 */
	private Device[] bindDevices;
	private List<Dictionary> dictionaries;
	private UserCache user;
	private static class ViewHolder{
		private TextView typeText;
		private TextView bindText;
	}
	private Loader<UserDevice> userDeviceLoader;
	/**
	 * Cloud rows come first at positions 0 to dictionaries.size()-1, and local rows follow. For
	 * example, with 3 dictionary entries and 9 names, getCount is 12 and position 5 shows
	 * names[5-3] = names[2].
	 */
	private class DictAdapter extends BaseAdapter {
		private static final int CLOUD = 0;
		private static final int LOCAL = 1;
		@Override
		public int getItemViewType(int position) {
			// Any position past the dictionary entries counts as a local row, so the order of the
			// two groups in the list depends on this test.
			if(position>=dictionaries.size()) {
				return LOCAL;
			} else {
				return CLOUD;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two types are reported so that recycled views are only reused within the same group,
			// even though both groups inflate the same layout.
			return 2;
		}

		@Override
		public int getCount() {

			return dictionaries.size() + names.length;
		}

		@Override
		public Object getItem(int position) {
			// Local rows return the position boxed as an Integer, not a name, so callers must
			// check the row type before casting the item.
			if(getItemViewType(position)==LOCAL) {
				return position;
			} else {
				return dictionaries.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its two text views in a ViewHolder tag on first use;
			// recycled rows skip the findViewById lookups.
			if(convertView==null){
				convertView = View.inflate(DevicesSettingActivity.this, R.layout.item_device_setting, null);
				holder = new ViewHolder();
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_device_type);
				holder.bindText = (TextView) convertView.findViewById(R.id.tv_device_bind);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Device device = null;
			if(getItemViewType(position)==LOCAL) {
				// bindDevices.length equals dictionaries.size(), so subtracting it turns the list
				// position into an index into names.
				holder.typeText.setText(names[position-bindDevices.length]);
				holder.bindText.setText("");
			} else {
				Dictionary dict = dictionaries.get(position);
				holder.typeText.setText(dict.getCodeName());
				holder.bindText.setText("");
				device = bindDevices[position];
			}
			return convertView;
		}

	}
	/** 列表中排在字典设备之后的本地设备名称 **/
	private String[] names = new String[]{
			"爱牵挂设备",
			"惠健康设备",
			"觅踪设备",
			"蓝牙手环设备",
			"科强孝心环设备",
			"即爱设备",
			"视频监控设备",
			"睡睡康设备",
			"家居安全设备"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices_setting);
		registerBackBtn();
		// Under one specific package name, the first four entries of names are replaced and the
		// other five keep their defaults. The click routing compares these strings, so each entry
		// must match one of the branches below.
		setActivityTitle("我的设备");
		String packageName = getPackageName();
		if (!TextUtils.isEmpty(packageName)){
			if ("cn.hmdajie.health.healson".equals(packageName)){

				names[0] = "爱牵挂设备";
				names[1] = "睡眠卫士设备";
				names[2] = "视频监控设备";
				names[3] = "睡睡康设备";
			}
		}
		// The current user must be set before loadUserDevice runs at the end of this method,
		// because the request URL reads its id.
		user = getNowUser();

		listView = (ListView) findViewById(R.id.list);
		dictionaries = DictServer.getInstance(this).queryByTitle("YLSB");
		// Every slot starts as null until the server response fills it.
		bindDevices = new Device[dictionaries.size()];
		adapter = new DictAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Positions below the dictionary count are dictionary rows. The device id is added
				// only when a bound device has been matched, so the change screen can tell binding
				// apart from changing.
				if (position<bindDevices.length) {
					Dictionary dictionary = dictionaries.get(position);
					Intent intent = new Intent(DevicesSettingActivity.this, DevicesChangeActivity.class);
					intent.putExtra("codeName", dictionary.getCodeName());
					intent.putExtra("codeNo", dictionary.getCodeNo());
					Device device = bindDevices[position];
					if (device != null) {
						intent.putExtra("deviceId", device.getId());
					}
					startActivityForResult(intent, REQUEST_CHANGE);
				} else {
					// Routing goes by the displayed name string, not by position, so renaming an
					// entry in names without updating the matching branch leaves that row doing
					// nothing.
					String nameSel = names[position-bindDevices.length];
					//爱牵挂设备
					if ("爱牵挂设备".equalsIgnoreCase(nameSel)) {
						// When Utils.isOpenPos reports false, the tap is ignored and no permission
						// request is made. Only some branches run this check.
						if(!Utils.isOpenPos(context)){
							return;
						}
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, AqgDeviceListActivity.class);
								startActivity(intent);
							}
						});
						//惠健康设备
					}else if ("惠健康设备".equalsIgnoreCase(nameSel)) {
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, HjkDeviceListActivity.class);
								startActivity(intent);
							}
						});
						//科强孝心环设备
					}else if ("科强孝心环设备".equalsIgnoreCase(nameSel)) {
						if(!Utils.isOpenPos(context)){
							return;
						}
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, KqXxhDeviceListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("即爱设备".equalsIgnoreCase(nameSel)) {
						if(!Utils.isOpenPos(context)){
							return;
						}
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, JaDeviceListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("睡眠卫士设备".equalsIgnoreCase(nameSel)) {
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, SmwsDeviceListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("视频监控设备".equalsIgnoreCase(nameSel)) {
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, VideoDeviceListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("睡睡康设备".equalsIgnoreCase(nameSel)) {
						// This branch also asks for the BLUETOOTH permission, unlike the other
						// PermissionsActivity branches above it.
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, SskDevicesListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("家居安全设备".equalsIgnoreCase(nameSel)) {
						if(!Utils.isOpenPos(context)){
							return;
						}
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, AddTypeChooseActivity.class);
								startActivity(intent);
							}
						});
					}else if ("觅踪设备".equalsIgnoreCase(nameSel)) {
						if(!Utils.isOpenPos(context)){
							return;
						}
						PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(DevicesSettingActivity.this, MiZongDeviceListActivity.class);
								startActivity(intent);
							}
						});
					}else if ("蓝牙手环设备".equalsIgnoreCase(nameSel)) {
						// The wristband branch checks both Bluetooth and location, then requests
						// permissions through PermissionUtils instead of PermissionsActivity. It
						// is the only branch that reacts to a denial, by showing a toast.
						if(!Utils.isOpenBleAndPos(context))
						{
							return;
						}

						PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH)
								.callback(new PermissionUtils.SimpleCallback() {
									@Override
									public void onGranted() {
										Intent intent = new Intent(DevicesSettingActivity.this, BleDeviceListActivity.class);
										startActivity(intent);
									}

									@Override
									public void onDenied() {
										UtilToast.show("请检查蓝牙和定位权限是否打开");
									}
								})
								.request();
					}
				}
			}
		});
		loadUserDevice();
	}

	/**
	 * Creates the loader on first use, then requests the user's devices with caching off and a
	 * login check, showing the loading indicator until a callback dismisses it.
	 */
	public void loadUserDevice(){
		if(userDeviceLoader==null){
			initUserDevice();
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_USER_DEVICE +"?uid="+user.getId();
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
		showLoading();
		userDeviceLoader.loadAssessByAsync(url, this, config);
	}

	private void initUserDevice(){
		userDeviceLoader = new Loader<UserDevice>(this) {
			@Override
			public void onSuccess(List<UserDevice> t) {
				super.onSuccess(t);
				if(userDeviceLoader!=null){
					// The result is applied only while this activity is on top of the
					// ActivityStack. Otherwise only the loading indicator is dismissed and
					// bindDevices keeps its previous contents.
					if (ActivityStack.getTopActivity()!=null && ActivityStack.getTopActivity()==DevicesSettingActivity.this) {
						loadSuccess(t);
					} else {
						DevicesSettingActivity.this.dismissLoading();
					}
				}
			}

			// Each bound device fills every empty slot whose dictionary code equals its device
			// type, and binds counts the filled slots so the outer loop can stop early. For
			// example, with codes [A, B] and devices of types B then A, B fills slot 1, A fills
			// slot 0, binds reaches 2, and the loop stops before a third item.
			private void loadSuccess(List<UserDevice> t) {
				if(ActivityStack.getTopActivity()!=null && ActivityStack.getTopActivity()==DevicesSettingActivity.this){
					DevicesSettingActivity.this.dismissLoading();
					int binds = 0;
					for(int i = 0;i<t.size();i++){
						if(binds == bindDevices.length){
							break;
						}
						UserDevice uDevice = t.get(i);
						Device device = uDevice.getDetectDevice();
						// status 0 means the device is not bound
						if(device==null||device.getStatus()==0){
							continue;
						}
						for(int j = 0;j<bindDevices.length;j++){
							// Only null slots are filled, so the first matching device wins for a
							// code. This is also why onActivityResult must clear the array before
							// reloading.
							if(bindDevices[j]==null&&uDevice.getDeviceType()
									.equals(dictionaries.get(j).getCodeNo())){
								bindDevices[j] = device;
								binds++;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String result) {
				super.onError(result);
				if(userDeviceLoader==null)
					return;
				// The error toast and the retry dialog appear only while this activity is on top;
				// otherwise the error is left to the base Loader handling.
				if(ActivityStack.getTopActivity()!=null && ActivityStack.getTopActivity()==DevicesSettingActivity.this){
					DevicesSettingActivity.this.dismissLoading();
					DevicesSettingActivity.this.showToast(result);
					showLoadUserDeviceErrorDialog();
				}
			}

		};
	}


	private void showLoadUserDeviceErrorDialog(){
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("获取用户绑定设备失败");
		builder.setMessage("是否重试");
		// Cancelling the retry closes the whole screen, because the list cannot show bindings
		// without the server data.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				loadUserDevice();
			}
		});
		builder.show();

	}

	/**
	 * Request code passed when opening DevicesChangeActivity and matched in onActivityResult.
	 */
	protected static final int REQUEST_CHANGE = 101;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, and results other than RESULT_OK, leave the current
		// bindings untouched.
		if(requestCode==REQUEST_CHANGE&&resultCode==Activity.RESULT_OK){
			// Clearing every slot lets devices that were unbound or changed on the other screen
			// drop out. loadSuccess fills only null slots, so stale entries would otherwise stay.
			for(int i = 0;i<bindDevices.length;i++){
				bindDevices[i] = null;
			}
			loadUserDevice();
		}
	}
}
