/*
 * Binds a list of service-order beans to four row layouts chosen by each order's status: waiting
 * orders, in-service or cancelled ones, finished ones, and finished ones that carry a satisfaction
 * level. getItemViewType decides the layout, and getView inflates or reuses it with the matching
 * holder and fills it from the bean. The adapter itself is the click listener for the return and
 * finish buttons. Those buttons carry the row position as their tag, and each click is handed to
 * the Callback given in the constructor, which can read that tag to find the order.
 */
package com.talbeza.healson.serviceorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.List;

public class JzServiceWorkInfoAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * May be null: getCount then returns 0, so the list asks for no rows, and getItem returns
	 * null.
	 */
	private List<JzServiceWorkInfoBean> dataList;
	private Context mContext;
	private Callback mCallback;
	/**
	 * Overwritten by every getView call with the bean being bound, so it only ever holds the row
	 * bound last.
	 */
	private JzServiceWorkInfoBean toServiceBean;

	/**
	 * The four type values must stay 0 to 3, because getViewTypeCount returns 4 and ListView uses
	 * each type as an index into its recycle bins.
	 */
	private final int TYPE_1234 = 0; //待取消 待服务,待派单,等待加单
	private final int TYPE_58 = 1;//服务中 ,已取消
	private final int TYPE_6 = 2; ///已完成
	private final int TYPE_7 = 3; //已评价

	public JzServiceWorkInfoAdapter(List<JzServiceWorkInfoBean> dataList, Context mContext, Callback callback){
		this.dataList = dataList;
		this.mContext = mContext;
		this.mCallback = callback;
	}


	@Override
	public int getCount() {

		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList .get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return, so that each layout
	 * gets its own recycle bin.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Maps status to a row type: 1 to 4 give TYPE_1234, and 5 or 8 give TYPE_58. For 6 or 7, a
	 * bean with a satisfaction level gives TYPE_7 and one without gives TYPE_6; for example,
	 * status 6 with level 2 gives TYPE_7. Any other status, or an empty list, falls to
	 * BaseAdapter's default of 0, the same value as TYPE_1234.
	 */
	@Override
	public int getItemViewType(int position) {
		// status 1-4: pending, 5/8: serving or cancelled, 6/7: finished
		if(dataList.size() >0){

			if(dataList.get(position).getStatus() == 4 || dataList.get(position).getStatus() == 1
					|| dataList.get(position).getStatus() == 2 || dataList.get(position).getStatus() == 3){
				return TYPE_1234;
			}else if(dataList.get(position).getStatus() == 5 || dataList.get(position).getStatus() == 8){
				return TYPE_58;
			}else if(dataList.get(position).getStatus() == 6 || dataList.get(position).getStatus() == 7){
				if(dataList.get(position).getSatisfactionLevel() != null && !"null".equals(dataList.get(position).getSatisfactionLevel())){
					return TYPE_7;
				}else{
					return TYPE_6;
				}
			}
		}

		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed once and used by both switches below, so the holder read from a
		// recycled view matches the layout inflated for that type.
		int type = getItemViewType(position);
		ToserviceHolder toserviceHolder = null;
		ServeringHolder serveringHolder = null;
		FinishedHolder finishedHolder = null;
		EvaluatedHolder evaluatedHolder = null;
		if (convertView == null) {
			switch (type) {
				case TYPE_1234://待派单，待服务，待取消
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_order_toservice, parent, false);
					toserviceHolder = new ToserviceHolder();
					toserviceHolder.txClientName = (TextView) convertView.findViewById(R.id.tx_clientname);
					toserviceHolder.txStatus = (TextView) convertView.findViewById(R.id.tx_status);
					toserviceHolder.txItemName = (TextView) convertView.findViewById(R.id.tx_order_servicing_project);
					toserviceHolder.txPhone = (TextView) convertView.findViewById(R.id.tx_order_servicing_phone);
					toserviceHolder.txServiceTime = (TextView) convertView.findViewById(R.id.tx_order_servicing_time);
					toserviceHolder.rlReturnOrder = (RelativeLayout) convertView.findViewById(R.id.rl_return_order);
					convertView.setTag(toserviceHolder);
					break;
				case  TYPE_58://服务中，已取消
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_order_servicing, parent, false);
					serveringHolder = new ServeringHolder();
					serveringHolder.txItemName = (TextView) convertView.findViewById(R.id.tx_order_servicing_project);
					serveringHolder.txStatus = (TextView) convertView.findViewById(R.id.tx_status);
					serveringHolder.txClientName = (TextView) convertView.findViewById(R.id.tx_clientname);
					serveringHolder.txPhone = (TextView) convertView.findViewById(R.id.tx_order_servicing_phone);
					serveringHolder.txServiceTime = (TextView) convertView.findViewById(R.id.tx_order_servicing_time);
					convertView.setTag(serveringHolder);
					break;
				case TYPE_6://已完成
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_order_finish, parent, false);
					finishedHolder = new FinishedHolder();
					finishedHolder.txItemName = (TextView) convertView.findViewById(R.id.tx_order_servicing_project);
					finishedHolder.txClientName = (TextView) convertView.findViewById(R.id.tx_clientname);
					finishedHolder.txPhone = (TextView) convertView.findViewById(R.id.tx_order_servicing_phone);
					finishedHolder.txServiceTime = (TextView) convertView.findViewById(R.id.tx_order_servicing_time);
					finishedHolder.rlFinishOrder = (RelativeLayout) convertView.findViewById(R.id.rl_finishorder);
					convertView.setTag(finishedHolder);

					break;
				case TYPE_7://已评价
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_orde_evaluated, parent, false);
					evaluatedHolder = new EvaluatedHolder();
					evaluatedHolder.txItemName = (TextView) convertView.findViewById(R.id.tx_order_servicing_project);
					evaluatedHolder.txClientName = (TextView) convertView.findViewById(R.id.tx_clientname);
					evaluatedHolder.txPhone = (TextView) convertView.findViewById(R.id.tx_order_servicing_phone);
					evaluatedHolder.txServiceTime = (TextView) convertView.findViewById(R.id.tx_order_servicing_time);

					evaluatedHolder.start1 = (ImageView) convertView.findViewById(R.id.img_order_finish_1);
					evaluatedHolder.start2 = (ImageView) convertView.findViewById(R.id.img_order_finish_2);
					evaluatedHolder.start3 = (ImageView) convertView.findViewById(R.id.img_order_finish_3);
					evaluatedHolder.start4 = (ImageView) convertView.findViewById(R.id.img_order_finish_4);
					evaluatedHolder.start5 = (ImageView) convertView.findViewById(R.id.img_order_finish_5);
					convertView.setTag(evaluatedHolder);
					break;

				default:
					break;
			}
		} else {
			 // ListView only passes back a recycled view from the bin of the same type, so its tag
			 // is the holder created for that layout and the cast matches.
			 switch (type) {
				case TYPE_1234:
					toserviceHolder = (ToserviceHolder) convertView.getTag();
					break;
				case  TYPE_58:
					serveringHolder = (ServeringHolder) convertView.getTag();
					break;
				case TYPE_6:
					finishedHolder = (FinishedHolder) convertView.getTag();
					break;
				case TYPE_7:
					evaluatedHolder = (EvaluatedHolder) convertView.getTag();
					break;
				default:
					convertView = null;
					break;
			}
		}
		// The bean is read only after the holder is ready; a null entry skips binding in every
		// branch below.
		toServiceBean = dataList.get(position);

		switch (type) {
			case TYPE_1234:
				if (toServiceBean != null) {
					toserviceHolder.txClientName.setText(StrUtils.defIfEmpty(toServiceBean.getPvsName(), ""));
					toserviceHolder.txItemName.setText(StrUtils.defIfEmpty(toServiceBean.getItemName(), ""));
					toserviceHolder.txPhone.setText(StrUtils.defIfEmpty(toServiceBean.getPvsPhone(), ""));
					toserviceHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getServiceTimeStart(),3));
					// The tag is reset on every bind, so after recycling the button reports the
					// row it now shows to onClick and the callback.
					toserviceHolder.rlReturnOrder.setOnClickListener(this);
					toserviceHolder.rlReturnOrder.setTag(position);
					// Only statuses 1 to 4 reach this branch; 1 and 3 share the "not dispatched"
					// label, while 2 and 4 each get their own.
					if(toServiceBean.getStatus() == 1  || toServiceBean.getStatus() == 3){
						toserviceHolder.txStatus.setText("未派单");
					}else if(toServiceBean.getStatus() == 2){
						toserviceHolder.txStatus.setText("未处理");
					}else if(toServiceBean.getStatus() == 4){
						toserviceHolder.txStatus.setText("待服务");
					}
				}
				break;
			case TYPE_58:
				if (toServiceBean != null) {
					serveringHolder.txClientName.setText(StrUtils.defIfEmpty(toServiceBean.getPvsName(), ""));
					serveringHolder.txItemName.setText(StrUtils.defIfEmpty(toServiceBean.getItemName(), ""));
					serveringHolder.txPhone.setText(StrUtils.defIfEmpty(toServiceBean.getPvsPhone(), ""));
					// Status 5 shows the actual start time and status 8 the scheduled start. Both
					// also set the label's colour and background, because a recycled view may
					// still carry the other status's styling.
					if(toServiceBean.getStatus() == 5){
						serveringHolder.txStatus.setText("服务中");
						serveringHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getActualTimeStart(),3));
						serveringHolder.txStatus.setTextColor(mContext.getResources().getColor(R.color.text_nred));
						serveringHolder.txStatus.setBackgroundResource(R.drawable.shape_item_order_servicing);
					}else if(toServiceBean.getStatus() == 8 ){
						serveringHolder.txStatus.setText("已取消");
						serveringHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getServiceTimeStart(),3));
						serveringHolder.txStatus.setTextColor(mContext.getResources().getColor(R.color.title_bg_4));
						serveringHolder.txStatus.setBackgroundResource(R.drawable.shape_item_order_finish);
					}

				}
				break;
			case TYPE_6:
				if (toServiceBean != null) {
					finishedHolder.txClientName.setText(StrUtils.defIfEmpty(toServiceBean.getPvsName(), ""));
					finishedHolder.txItemName.setText(StrUtils.defIfEmpty(toServiceBean.getItemName(), ""));
					finishedHolder.txPhone.setText(StrUtils.defIfEmpty(toServiceBean.getPvsPhone(), ""));

					// Without an end time only the start is shown; with one, the start and end are
					// joined by "至" and a line break, so the end appears on a second line.
					if(StrUtils.isEmpty(toServiceBean.getActualTimeEndStr())){
						finishedHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getActualTimeStart(),3));
					}else {
						finishedHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getActualTimeStart(),3) + "至\n" + StrUtils.deleteLastNDigits(toServiceBean.getActualTimeEnd(),3));
					}
					finishedHolder.rlFinishOrder.setOnClickListener(this);
					finishedHolder.rlFinishOrder.setTag(position);
				}
				break;
			case TYPE_7:
				if (toServiceBean != null) {
					evaluatedHolder.txClientName.setText(StrUtils.defIfEmpty(toServiceBean.getPvsName(), ""));
					evaluatedHolder.txItemName.setText(StrUtils.defIfEmpty(toServiceBean.getItemName(), ""));
					evaluatedHolder.txPhone.setText(StrUtils.defIfEmpty(toServiceBean.getPvsPhone(), ""));
					if(StrUtils.isEmpty(toServiceBean.getActualTimeEnd())){
						evaluatedHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getActualTimeStart(),3));
					}else {
						evaluatedHolder.txServiceTime.setText(StrUtils.deleteLastNDigits(toServiceBean.getActualTimeStart(),3) + "至\n" + StrUtils.deleteLastNDigits(toServiceBean.getActualTimeEnd(),3));
					}

					// Level is non-null here, because getItemViewType only returns TYPE_7 when the
					// bean has a satisfaction level, so the switch can unbox it.
					Integer level = toServiceBean.getSatisfactionLevel();
					if("null".equals(level)){
						level = 0;
					}
					// The number of light stars is five minus the level: 0 lights all five, 2
					// lights the first three, and 4 only the first. Values outside 0 to 4 change
					// no star, so the row keeps whatever stars its recycled view had.
					switch (level){
						case 0:
							evaluatedHolder.start1.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start2.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start3.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start4.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start5.setBackgroundResource( R.drawable.icon_order_star_light);
							break;
						case 1:
							evaluatedHolder.start1.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start2.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start3.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start4.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start5.setBackgroundResource( R.drawable.icon_order_star_gray);
							break;
						case 2:
							evaluatedHolder.start1.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start2.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start3.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start4.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start5.setBackgroundResource( R.drawable.icon_order_star_gray);
							break;
						case 3:
							evaluatedHolder.start1.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start2.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start3.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start4.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start5.setBackgroundResource( R.drawable.icon_order_star_gray);
							break;
						case 4:
							evaluatedHolder.start1.setBackgroundResource( R.drawable.icon_order_star_light);
							evaluatedHolder.start2.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start3.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start4.setBackgroundResource( R.drawable.icon_order_star_gray);
							evaluatedHolder.start5.setBackgroundResource( R.drawable.icon_order_star_gray);
							break;
						default:
							break;
					}
				}
				break;
			default:
				break;

		}
		return convertView;
	}

	/**
	 * Shared by every row's return and finish buttons; the callback tells them apart by the view
	 * and reads the row position from its tag.
	 */
	@Override
	public void onClick(View view) {
		mCallback.click(view);
	}

	/**
	 * Each holder caches the child views of one row layout; only this one and FinishedHolder keep
	 * a button that the adapter wires to onClick.
	 */
	private static class ToserviceHolder {
		private TextView txClientName;//客户名称
		private TextView txItemName; //项目名称
		private TextView txPhone;
		private TextView txServiceTime; //服务时间
		private RelativeLayout rlReturnOrder;
		private TextView txStatus; //状态：待处理。。。
	}

	private static class ServeringHolder {
		private TextView txItemName;
		private TextView txClientName;
		private TextView txPhone;
		private TextView txServiceTime;
		private TextView txStatus;
	}

	private static class FinishedHolder {
		private TextView txItemName;//项目名称
		private TextView txClientName;//客户名称
		private TextView txPhone;//电话
		private TextView txServiceTime;//服务时间
		private RelativeLayout rlFinishOrder;//评价

	}

	/**
	 * The five star views are set together from the satisfaction level in getView.
	 */
	private static class EvaluatedHolder {
		private TextView txItemName;
		private TextView txClientName;
		private TextView txPhone;
		private TextView txServiceTime;
		private ImageView start1, start2, start3, start4, start5;
	}

	/**
	 * Receives the clicked button view; the callback must be non-null, since onClick calls it
	 * without a check.
	 */
	public interface Callback {
		/**
		 * 处理操作业务
		 * @param v
		 */
		public void click(View v);
	}

}
