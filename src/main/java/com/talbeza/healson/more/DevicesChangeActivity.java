/*
 * Shows a list of devices for one device category and lets the user bind one of them to the
 * account. onCreate reads the category from the Intent and picks one of three list sources: two
 * fixed categories load a per-user list from their own endpoint and add a title button that opens
 * AqgDeviceAddActivity, while every other category loads the general device list, where tapping a
 * row starts a bind. Each list load clears and refills the shared devices list and refreshes
 * DeviceAdapter, which draws a header row above it. A bind either posts at once or first asks for
 * a device number, and tryBindDevice carries the chosen device until the server answers.
 */
package com.talbeza.healson.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.aqg.AqgDeviceAddActivity;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.detection.device.DeviceUtils;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class DevicesChangeActivity extends BaseActivity{
	
	private ListView listView;
	/**
	 * Backing data for the adapter; list row n shows devices.get(n - 1) because row 0 is the
	 * header.
	 */
	private List<Device> devices;
	private String codeName;
	private String deviceType;
	private BaseAdapter adapter;
	/**
	 * Id of the device already bound, from the Intent; -1 means none was passed and no row is
	 * marked as bound.
	 */
	private int deviceId;
	/**
	 * Device drawn with the highlight background; set from the loaded list by deviceId, then
	 * replaced by tryBindDevice after each successful bind.
	 */
	private Device bindDevice;
	/**
	 * Device a bind request is in flight for; a bind failure or cancelling the number dialog sets
	 * it back to null.
	 */
	private Device tryBindDevice;
	/**
	 * Labels indexed by Device.getCommunicationType(), so that value must be 0 to 4 or getView
	 * throws.
	 */
	private String[] types={"不支持","蓝牙","USB","WIFI","2/3/4G"};
	/**
	 * Each loader is created on first use and reused for later reloads; onDestroy nulls the three
	 * list loaders.
	 */
	private Loader<Device> devicesLoader;
	private Loader<EmptyRequest> bindLoader;
	private Loader<Device> pressureMetersLoader;
	private Loader<Device> glucoseMetersLoader;
	private RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices_change);
		registerBackBtn();
		// codeName must not be null, since the branch below calls equals on it.
		codeName=getIntent().getStringExtra("codeName");
		setActivityTitle(codeName);
		deviceType=getIntent().getStringExtra("codeNo");
		deviceId=getIntent().getIntExtra("deviceId", -1);
		
		devices=new ArrayList<Device>();
		listView=(ListView) findViewById(R.id.list);
		adapter=new DeviceAdapter();
		listView.setAdapter(adapter);
		
		// Two fixed category names get their own list endpoint and an add button; any other
		// category goes to the general list, filtered by the codeNo extra.
		if (codeName.equals("血压计")) {
			loadPressureMeters();
			relativeLayout=(RelativeLayout) findViewById(R.id.ll_title_right_text);
			relativeLayout.setVisibility(View.VISIBLE);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent= new Intent(DevicesChangeActivity.this,AqgDeviceAddActivity.class);
					// The type extra (2 here, 3 for the other category) tells the add screen which
					// kind to add; request code 102 or 103 is matched in onActivityResult to
					// reload the right list.
					intent.putExtra("type", 2);
					startActivityForResult(intent, 102);
				}
			});
			// Rows in this mode do nothing when tapped; binding is only wired for the general
			// list.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
		}else if (codeName.equals("血糖仪")) {
			loadGlucoseMeters();
			relativeLayout=(RelativeLayout) findViewById(R.id.ll_title_right_text);
			relativeLayout.setVisibility(View.VISIBLE);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent= new Intent(DevicesChangeActivity.this,AqgDeviceAddActivity.class);
					intent.putExtra("type", 3);
					startActivityForResult(intent, 103);
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
		}else {
			loadDevices(deviceType);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Position 0 is the header row, so it is skipped and position - 1 indexes
					// devices.
					if (position>0) {
						tryBindDevice=devices.get(position-1);
						// Binding goes ahead when nothing is bound yet, when a different device
						// was tapped, or when the bound device's type number is one
						// DeviceUtils.isContain accepts for this type; only re-tapping the bound
						// device of any other kind gets the already-bound toast.
						if (bindDevice==null||(bindDevice.getId()!=tryBindDevice.getId())||DeviceUtils.isContain(deviceType, bindDevice.getDeviceTypeNO())) {
							bindDevice(deviceType, tryBindDevice);
						}else {
							showToast("该设备已绑定");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Shown when any list load fails; cancel closes the whole screen, confirm repeats the same
	 * load that onCreate chose, using the same codeName test.
	 */
	private void showLoadDevicesErrorDialog(){
		HtohDialog.Builder builder=new HtohDialog.Builder(this);
		builder.setTitle("获取设备列表失败");
		builder.setMessage("是否重试");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DevicesChangeActivity.this.finish();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (codeName.equals("血压计")) {
					loadPressureMeters();
				}else if (codeName.equals("血糖仪")) {
					loadGlucoseMeters();
				}else {
					loadDevices(deviceType);
				}
			}
		});
		builder.show();
	}
	
	public void loadDevices(String type){
		if (devicesLoader==null) {
			initDevicesLoader();
		}
		// Category is passed as the deviceType query parameter, so each category gets its own
		// filtered list.
		String url=HttpOperation.BASE_URL+GloableValue.URL_DEVICES_LIST+"?deviceType="+type;
		LoadConfig config=LoadConfig.getInstance().setCheckLogin(true);
		showLoading();
		devicesLoader.loadAssessByAsync(url, this, config);
	}
	
	public void loadPressureMeters(){
		if (pressureMetersLoader==null) {
			pressureMetersLoader=new Loader<Device>(this) {
				@Override
				public void onSuccess(List<Device> result) {
					super.onSuccess(result);
					// onDestroy sets this field to null, so a response that arrives after the
					// screen is gone skips the UI work.
					if (pressureMetersLoader!=null) {
						loadSuccess(result);
					}
				}
				@Override
				public void onError(String errorMessage) {
					super.onError(errorMessage);
					if (pressureMetersLoader!=null) {
						dismissLoading();
						showToast("error");
						showLoadDevicesErrorDialog();
					}
				}
				// Unlike the general list, only null entries are dropped here: no status filter,
				// and bindDevice is not set, so no row is highlighted.
				private void loadSuccess(List<Device> result){
					dismissLoading();
					devices.clear();
					for (Device device : result) {
						if (device!=null) {
							devices.add(device);
						}
					}
					adapter.notifyDataSetChanged();
				}
			};
		}
		// The list is scoped to the current user through Constant.USERUID.
		String url=HttpOperation.BASE_URL+GloableValue.URL_GETXUEYAJI_LIST+"?uid="+Constant.USERUID;
		LoadConfig config=LoadConfig.getInstance().setCheckLogin(true);
		showLoading();
		pressureMetersLoader.loadAssessByAsync(url, this, config);
	}
	
	public void loadGlucoseMeters(){
		if (glucoseMetersLoader==null) {
			glucoseMetersLoader=new Loader<Device>(this) {
				@Override
				public void onSuccess(List<Device> result) {
					super.onSuccess(result);
					if (glucoseMetersLoader!=null) {
						loadSuccess(result);
					}
				}
				@Override
				public void onError(String errorMessage) {
					super.onError(errorMessage);
					if (glucoseMetersLoader!=null) {
						dismissLoading();
						showToast("error");
						showLoadDevicesErrorDialog();
					}
				}
				private void loadSuccess(List<Device> result){
					dismissLoading();
					devices.clear();
					for (Device device : result) {
						if (device!=null) {
							devices.add(device);
						}
					}
					adapter.notifyDataSetChanged();
				}
			};
		}
		String url=HttpOperation.BASE_URL+GloableValue.URL_GETXUETANGYI_LIST+"?uid="+Constant.USERUID;
		LoadConfig config=LoadConfig.getInstance().setCheckLogin(true);
		showLoading();
		glucoseMetersLoader.loadAssessByAsync(url, this, config);
	}
	
	private void initDevicesLoader(){
		devicesLoader=new Loader<Device>(this) {
			@Override
			public void onSuccess(List<Device> result) {
				super.onSuccess(result);
				if (devicesLoader!=null) {
					loadSuccess(result);
				}
			}
			@Override
			public void onError(String errorMessage) {
				super.onError(errorMessage);
				if (devicesLoader!=null) {
					dismissLoading();
					showToast("error");
					showLoadDevicesErrorDialog();
				}
			}
			private void loadSuccess(List<Device> result){
				dismissLoading();
				devices.clear();
				for (Device device : result) {
					// Only entries with status 1 are listed; others are dropped before the adapter
					// sees them.
					if (device!=null&&device.getStatus()==1) {
						devices.add(device);
						// Marks the already-bound device by id so getView highlights it; e.g.
						// deviceId 7 highlights the entry whose getId() is 7.
						if (deviceId!=-1&&device.getId()==deviceId) {
							bindDevice=device;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		};
	}
	
	public void bindDevice(String deviceType,Device device){
		// Device types that DeviceUtils.isContain accepts need a device number typed by the user;
		// all others bind at once with no number.
		if (DeviceUtils.isContain(deviceType, device.getDeviceTypeNO())) {
			notDirectBind(device);
		}else {
			bindDevice(deviceType, device.getId(),null);
		}
	}
	
	private static class ViewHolder{
		private TextView brandText;
		private TextView typeNoText;
		private TextView commTypeText;
		private LinearLayout contentLayout;
	}
	
	private class DeviceAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// One extra row for the fixed header, so an empty list still shows the header.
			return devices.size()+1;
		}
		@Override
		public Object getItem(int position) {
			// Returns the row position, not a Device; callers look up devices themselves.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if (convertView==null) {
				convertView=View.inflate(DevicesChangeActivity.this, R.layout.item_device_choose, null);
				viewHolder=new ViewHolder();
				viewHolder.brandText=(TextView) convertView.findViewById(R.id.tv_device_brand);
				viewHolder.typeNoText=(TextView) convertView.findViewById(R.id.tv_device_type_no);
				viewHolder.commTypeText=(TextView) convertView.findViewById(R.id.tv_device_communicate_type);
				viewHolder.contentLayout=(LinearLayout) convertView.findViewById(com.tuya.sdk.log.R.id.ll_content);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Header row: white column titles on a blue background; views are recycled, so every
			// color set here is reset in the else branch.
			if (position==0) {
				viewHolder.brandText.setText("品牌");
				viewHolder.brandText.setTextColor(Color.rgb(255, 255, 255));
				viewHolder.typeNoText.setText("型号");
				viewHolder.typeNoText.setTextColor(Color.rgb(255, 255, 255));
				viewHolder.commTypeText.setText("通讯方式");
				viewHolder.commTypeText.setTextColor(Color.rgb(255, 255, 255));
				viewHolder.contentLayout.setBackgroundColor(Color.rgb(48, 165, 244));
			}else {
				Device device=devices.get(position-1);
				viewHolder.brandText.setText(device.getDeviceBrand());
				viewHolder.brandText.setTextColor(Color.rgb(33, 33, 33));
				viewHolder.typeNoText.setText(device.getDeviceTypeNO());
				viewHolder.typeNoText.setTextColor(Color.rgb(33, 33, 33));
				// One specific brand is always labelled with the last type label, whatever its
				// communication type.
				if ("爱奥乐".equals(device.getDeviceBrand())) {
					viewHolder.commTypeText.setText(types[4]);
				}else {
					viewHolder.commTypeText.setText(types[device.getCommunicationType()]);
				}
				viewHolder.commTypeText.setTextColor(Color.rgb(33, 33, 33));
				// Semi-transparent blue marks the bound device; every other row is set back to
				// white because recycled views may keep the old color.
				if (bindDevice!=null&&bindDevice.getId()==device.getId()) {
					viewHolder.contentLayout.setBackgroundColor(Color.argb(136, 174, 213, 239));
				}else {
					viewHolder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Closes any loading indicator first, then asks for the device number in a dialog; device is
	 * not read, the bind uses tryBindDevice set by the row tap.
	 */
	public void notDirectBind(final Device device){
		dismissLoading();
		HtohDialog.Builder builder=new HtohDialog.Builder(this);
		builder.setTitle("请输入设备编号");
		
		View contentView=View.inflate(this, R.layout.dialog_detection_heart, null);
		final EditText inputEdit=(EditText) contentView.findViewById(R.id.et_input);
		builder.setContentView(contentView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				tryBindDevice=null;
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank or whitespace-only input keeps the dialog open with a hint; dismiss is
				// only called once a value is present.
				String value=inputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					showToast("请输入设备编号");
				}else {
					dialog.dismiss();
					bindDevice(deviceType,tryBindDevice.getId(),value);
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Posts the bind request; loading stays visible until one of the callbacks below runs.
	 */
	public void bindDevice(String deviceType,int deviceId,String deviceNo){
		if (bindLoader==null) {
			bindLoader=new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest result) {
					super.onSuccess(result);
					if (bindLoader!=null) {
						dismissLoading();
						showToast("绑定设备成功");
						// Only after the server accepts is the tried device marked as bound, and
						// RESULT_OK tells the caller a bind happened.
						bindDevice=tryBindDevice;
						adapter.notifyDataSetChanged();
						setResult(RESULT_OK);
					}
				}
				@Override
				public void onError(String errorMessage) {
					super.onError(errorMessage);
					if (bindLoader!=null) {
						dismissLoading();
						showToast(errorMessage);
						tryBindDevice=null;
					}
				}
			};
		}
		String url=HttpOperation.BASE_URL+GloableValue.URL_BIND_DEVICE;
		// Parameters are joined as-is, e.g. type "5", id 12 and number "A1" give
		// deviceType=5&deviceID=12&deviceno=A1; with a null number the deviceno part is left out.
		String postParamter="deviceType="+deviceType+"&deviceID="+deviceId;
		if (deviceNo!=null) {
			postParamter+="&deviceno="+deviceNo;
		}
		LoadConfig config=LoadConfig.getInstance();
		// Caching is turned off so each bind goes to the server.
		config.setCache(false).setCheckLogin(true);
		showLoading();
		bindLoader.loadAssessByPostAsync(url, postParamter, this, config);
	}
	
	/**
	 * Same request and callbacks as bindDevice above and shares bindLoader with it, so whichever
	 * method runs first creates the callbacks both use.
	 */
	public void bindDevice2(String deviceType,int deviceId,String deviceNo){
		if (bindLoader==null) {
			bindLoader=new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest result) {
					super.onSuccess(result);
					if (bindLoader!=null) {
						dismissLoading();
						showToast("绑定设备成功");
						bindDevice=tryBindDevice;
						adapter.notifyDataSetChanged();
						setResult(RESULT_OK);
					}
				}
				@Override
				public void onError(String errorMessage) {
					super.onError(errorMessage);
					if (bindLoader!=null) {
						dismissLoading();
						showToast(errorMessage);
						tryBindDevice=null;
					}
				}
			};
		}
		String url=HttpOperation.BASE_URL+GloableValue.URL_BIND_DEVICE;
		String postParamter="deviceType="+deviceType+"&deviceID="+deviceId;
		if (deviceNo!=null) {
			postParamter+="&deviceno="+deviceNo;
		}
		LoadConfig config=LoadConfig.getInstance();
		config.setCache(false).setCheckLogin(true);
		showLoading();
		bindLoader.loadAssessByPostAsync(url, postParamter, this, config);
	}
	
	@Override
	protected void onDestroy() {
		// Nulling the loaders makes their null checks skip callbacks that arrive after the screen
		// is destroyed.
		devicesLoader=null;
		pressureMetersLoader=null;
		glucoseMetersLoader=null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the add screen returns RESULT_OK, the matching list is reloaded so the new device
		// shows up; other results leave the list as is.
		if (requestCode==102&&resultCode==RESULT_OK) {
			loadPressureMeters();
		}else if (requestCode==103&&resultCode==RESULT_OK) {
			loadGlucoseMeters();
		}
	}
}
