/*
 * Base activity for binding a measuring device of deviceType to the user. It creates a
 * DeviceLoader, lets the user pick from a device list or type a device number, and keeps the
 * chosen device in tryBindDevice until binding succeeds; it then becomes bindDevice and the empty
 * bindFinished hook runs. A failed load offers a retry of the same request, and cancelling any of
 * its dialogs finishes the activity.
 */
package com.talbeza.healson.detection;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.detection.device.DeviceLoader;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.health.R;

import java.util.List;

/**
 * 用于配置各种测量仪器的activity
 */
public class DetectionActivity extends ChooseFamilyActivity {
	// 获得的设备类型
	protected String deviceType = "BMI";
	// 设备加载器
	protected DeviceLoader deviceLoader;
	// 所有设备信息
	protected List<Device> allDevices;
	// 需要连接的设备信息
	protected Device bindDevice;

	// 通信方式
	protected String[] types = { "不支持", "蓝牙", "USB", "WIFI", "2/3/4G" };
	// 尝试绑定的设备
	protected Device tryBindDevice;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which sets user; the loader is built from it.
		deviceLoader = new DeviceLoader(user, this);
	}

	/** 只有编号的方式连接服务器 */
	public void notDirectBind(Device device) {
		// Stores the device first so the confirm handler can bind it by id together with the typed
		// number.
		dismissLoading();
		this.tryBindDevice = device;
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("请输入设备编号");
		View layout = View.inflate(this, R.layout.dialog_detection_heart, null);
		final EditText inputEdit=(EditText) layout.findViewById(R.id.et_input);
		builder.setContentView(layout);
		builder.setNegativeButton(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DetectionActivity.this.finish();
			}
		});
		builder.setPositiveButton(R.string.comm_comfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String deviceNO = inputEdit.getText().toString().trim();
				// An empty or whitespace-only entry shows a toast instead of binding.
				if (TextUtils.isEmpty(deviceNO)) {
					showToast("请输入设备编号");
				} else {
					dialog.dismiss();
					// 按输入的编号绑定设备
					deviceLoader.bindDevice(getDeviceType(), tryBindDevice.getId(), deviceNO);
				}
			}
		});
		builder.show();

	}

	/** 加载用户已绑定的设备成功 */
	public void loadBindDeviceSucess(Device bindDevice) {
		// An already bound device skips the choosing step and goes straight to bindFinished.
		dismissLoading();
		this.bindDevice = bindDevice;// 将已用绑定设备附给bindDevice
		bindFinished();
	}

	/** 假如直接绑定，会调用这个方法完成用户绑定 */

	public void bindDeviceSuccess() {
		dismissLoading();
		// Promotes the device chosen in showChooseDeviceDialog or notDirectBind to the bound
		// device.
		bindDevice = tryBindDevice;
		bindFinished();
	}

	/** 加载设备信息出错，false代表加载的是用户绑定的设备 */
	public void loadDevicesError(String msg, boolean before) {
		dismissLoading();
		showToast(msg);
		// Each retry dialog repeats only the request that failed.
		if (before) {
			showLoadDevicesErrorDialog();
		} else {
			showLoadUserDeviceErrorDialog();
		}
	}

	public void showLoadDevicesErrorDialog() {
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("获取设备列表失败");
		builder.setMessage("是否重试");
		builder.setNegativeButton(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DetectionActivity.this.finish();
			}
		});
		builder.setPositiveButton(R.string.comm_comfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deviceLoader.loadDevices(getDeviceType());
			}
		});
		builder.show();
	}

	private void showLoadUserDeviceErrorDialog() {
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("获取用户绑定设备失败");
		builder.setMessage("是否重试");
		builder.setNegativeButton(com.tuya.sdk.log.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DetectionActivity.this.finish();
			}
		});
		builder.setPositiveButton(R.string.comm_comfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deviceLoader.loadUserDevice(getDeviceType());
			}
		});
		builder.show();
	}

	/** 显示选择设备的dialog */
	public void showChooseDeviceDialog(List<Device> list) {
		// Kept in a field because the click handler reads it after this method returns.
		allDevices = list;
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("绑定设备");
		DeviceAdapter apater = new DeviceAdapter(allDevices);
		builder.setSingleChoiceItems(apater, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Position 0 of the adapter is the header row, so list items are shifted by one:
				// which 2 binds allDevices.get(1), and tapping the header only closes the dialog.
				if (which > 0) {
					tryBindDevice = allDevices.get(which - 1);

					deviceLoader.bindDevice(deviceType, tryBindDevice);

				}

			}
		});

		builder.setNegativeButton(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DetectionActivity.this.finish();
			}
		});
		builder.show();
	}

	/**
	 * Empty hook run after a device is bound by any path; subclasses override it to react.
	 */
	protected void bindFinished() {

	}

	/**
	 * Adapter whose first row is a column header, so the count is the device count plus one.
	 */
	private class DeviceAdapter extends BaseAdapter {
		private List<Device> myDevices;

		public DeviceAdapter(List<Device> list) {
			myDevices = list;
		}

		@Override
		public int getCount() {
			return myDevices.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Items are plain positions; the click handler indexes allDevices itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are recycled between the header and device rows, so both branches below set
			// text, colors and background every time.
			if (convertView == null) {
				convertView = View.inflate(DetectionActivity.this, R.layout.item_device_choose, null);
				holder = new ViewHolder();
				holder.brandText = (TextView) convertView.findViewById(R.id.tv_device_brand);
				holder.typeNoText = (TextView) convertView.findViewById(R.id.tv_device_type_no);
				holder.commTypeText = (TextView) convertView.findViewById(R.id.tv_device_communicate_type);
				holder.contentLayout = (LinearLayout) convertView.findViewById(com.tuya.sdk.log.R.id.ll_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.brandText.setText("品牌");
				holder.brandText.setTextColor(Color.WHITE);
				holder.typeNoText.setText("型号");
				holder.typeNoText.setTextColor(Color.WHITE);
				holder.commTypeText.setText("通讯方式");
				holder.commTypeText.setTextColor(Color.WHITE);
				holder.contentLayout.setBackgroundColor(Color.rgb(48, 165, 244));
			} else {
				Device device = myDevices.get(position - 1);
				holder.brandText.setText(device.getDeviceBrand());
				holder.brandText.setTextColor(Color.rgb(33, 33, 33));
				holder.typeNoText.setText(device.getDeviceTypeNO());
				holder.typeNoText.setTextColor(Color.rgb(33, 33, 33));
				// The communication type indexes types, so it must lie between 0 and 4; 1 shows
				// the Bluetooth label.
				holder.commTypeText.setText(types[device.getCommunicationType()]);
				holder.commTypeText.setTextColor(Color.rgb(33, 33, 33));
				holder.contentLayout.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

	}

	/**
	 * Holds one row's views in the row's tag so they are looked up only once per inflated view.
	 */
	private static class ViewHolder {
		private TextView brandText, typeNoText, commTypeText;
		private LinearLayout contentLayout;
	}

	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * The type stays BMI until this is called.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
