/*
 * Manages a device's list of reminder times, either medicine reminders (alertType 0) or water
 * reminders (alertType 1), as chosen by the launching intent along with the deviceId. The list is
 * fetched from the server into the shared list field, and the inner adapter renders it. Adding a
 * time, toggling a row's switch and deleting a row all post to the same set URL, and adding or
 * deleting reloads the list afterwards. Edit mode flips every item's show flag so rows display
 * their delete button. New times come from a 24-hour picker dialog and take the lowest free
 * sequence id from 1 to 5.
 */
package com.talbeza.healson.hjk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.hjk.bean.HjkAlertTime;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HjkAlertTimeActivity extends BaseActivity {

    /**
     * Each list loader is built on first use and then reused for later reloads of the same kind.
     */
    private Loader<HjkAlertTime> medicineAlertListLoader, waterAlertListLoader;
    /**
     * Reassigned on every add or toggle request; its callbacks only check that the field is
     * non-null.
     */
    private Loader<EmptyRequest> addAlertLoader;
    private String hourFormat;
    private String minuteFormat;
    private Calendar calendar;

    /**
     * Rows shown by timeAdapter; each successful list load replaces them wholesale, and addClock
     * and the sequence-id search read them.
     */
    public List<HjkAlertTime> list = new ArrayList<>();
    public HjkAlertTimeAdapter timeAdapter;
    private ListView listView;
    /**
     * Sequence id chosen by the picker's confirm handler; flagId is its scratch flag marking
     * whether a candidate id is already taken.
     */
    private int seqId = 0;
    private boolean flagId;
    private String deviceId;
    /**
     * 0 selects medicine reminders and 1 water reminders; any other value, including the -1
     * fallback when the extra is absent, loads nothing.
     */
    private int alertType = 0;
    /**
     * Time text in HH:mm form, written by the picker and read when the dialog is confirmed.
     */
    private String alertTime;
    private TextView tvBack;
    private TextView tvTitle;
    private ImageView imgAdd;
    private TextView tvRight;
    /**
     * Edit-mode flag; it is static, so all instances of this activity share it, and onCreate
     * resets it to false.
     */
    private static boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_alert_time);
        registerBackBtn();

        tvBack = (TextView) findViewById(R.id.action_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title_main);
        imgAdd = (ImageView) findViewById(R.id.iv_title_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClock();
            }
        });
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sets the same show flag on every current item, and getView turns
                // that flag into a visible or hidden delete button, so the adapter must be
                // notified after the loop.
                if (isShow) {
                    tvRight.setText("编辑");
                    isShow = false;
                    for (HjkAlertTime data : list) {
                        data.setShow(false);
                    }
                    timeAdapter.notifyDataSetChanged();
                } else {
                    tvRight.setText("完成");
                    isShow = true;
                    for (HjkAlertTime data : list) {
                        data.setShow(true);
                    }
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });

        calendar = Calendar.getInstance();
        isShow = false;

        listView = findViewById(R.id.lv);
        timeAdapter = new HjkAlertTimeAdapter(this);
        listView.setAdapter(timeAdapter);
        // Requires the intent to carry extras; deviceId is used in the list queries and in new
        // reminders.
        deviceId = getIntent().getExtras().getString("deviceId");
        alertType = getIntent().getExtras().getInt("alertType", -1);
        if (alertType == 0) {
            tvTitle.setText("吃药提醒设置");
            // 拿到数据，显示在列表
            loadMedicineAlertList();
        } else if (alertType == 1) {
            tvTitle.setText("喝水提醒设置");
            // 拿到数据，显示在列表
            loadWaterAlertList();
        }
    }


    /**
     * Sends a new reminder and, on success, reloads the list for the current alertType so the new
     * row appears with server data. When called from the picker, switchView is null, so only the
     * reload or the toast happens. On error any switch is set to the opposite of the requested
     * state. The body is a key=value string carrying deviceId, alertType, alertTime, seqid and
     * open.
     */
    public void loadAddAlertTime(final HjkAlertTime alertTime, final SwitchView switchView) {
        addAlertLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                if (addAlertLoader != null) {
                    dismissLoading();
                    if (switchView != null) {
                        // On success the switch shows the requested state, with clock_open meaning
                        // on.
                        switchView.toggleSwitch(alertTime.getOpen() == HjkAlertTime.clock_open ? true : false);
                    }
                    if (alertType == 0) {
                        loadMedicineAlertList();
                    } else if (alertType == 1) {
                        loadWaterAlertList();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (addAlertLoader != null) {
                    dismissLoading();
                    if (switchView != null) {
                        switchView.toggleSwitch(alertTime.getOpen() == HjkAlertTime.clock_close ? true : false);
                    }
                    showToast(error);
                }
            }
        };

        String targetUrl = Url.getHJKAlertTimeSetUrl();
        String params =
                "deviceId=" + alertTime.getDevice_oid()
                        + "&alertType=" + alertType
                        + "&alertTime=" + alertTime.getAlertTime()
                        + "&seqid=" + alertTime.getSeqid()
                        + "&open=" + alertTime.getOpen();
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        addAlertLoader.loadAssessByPostAsync(targetUrl, params, this, config);
    }

    /**
     * Applies a changed on/off state to an existing reminder without reloading the list. The
     * caller has already set the new open value on the item. On error both the switch and the
     * item's open value are flipped back, so the row shows its earlier state.
     */
    public void loadSetAlertTime(final HjkAlertTime alertTime, final SwitchView switchView) {
        addAlertLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                if (addAlertLoader != null) {
                    dismissLoading();
                    if (switchView != null) {
                        switchView.toggleSwitch(alertTime.getOpen() == HjkAlertTime.clock_open ? true : false);
                    }

                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (addAlertLoader != null) {
                    dismissLoading();
                    if (switchView != null) {
                        switchView.toggleSwitch(alertTime.getOpen() == HjkAlertTime.clock_close ? true : false);
                    }
                    // Example: toggling to on sets open to clock_open; if the post fails, this
                    // line flips it back to clock_close, and the line above has already set the
                    // switch to off.
                    alertTime.setOpen(alertTime.getOpen() == HjkAlertTime.clock_open ? HjkAlertTime.clock_close : HjkAlertTime.clock_open);
                    showToast(error);
                }
            }
        };

        String targetUrl = Url.getHJKAlertTimeSetUrl();
        String params =
                "deviceId=" + alertTime.getDevice_oid()
                        + "&alertType=" + alertType
                        + "&alertTime=" + alertTime.getAlertTime()
                        + "&seqid=" + alertTime.getSeqid()
                        + "&open=" + alertTime.getOpen();
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        addAlertLoader.loadAssessByPostAsync(targetUrl, params, this, config);
    }

    /**
     * Caps the list at 5 reminders before opening the picker, matching the 1..5 range used for
     * sequence ids.
     */
    private void addClock() {
        if (list.size() >= 5) {
            showToast("最多只能有5个提醒！");
            return;
        }
        timePicKDialog();
    }

    /**
     * Loads medicine reminders for deviceId with a GET that carries the id in the query string.
     */
    private void loadMedicineAlertList() {
        if (medicineAlertListLoader == null) {
            medicineAlertListLoader = new Loader<HjkAlertTime>(this) {
                @Override
                public void onSuccess(List<HjkAlertTime> data) {
                    super.onSuccess(data);
                    if (medicineAlertListLoader != null) {
                        dismissLoading();
                        // Clears the list before copying so it matches the server result exactly;
                        // a null result leaves it empty.
                        list.clear();
                        if (data != null) {
                            for (HjkAlertTime temp : data) {
                                list.add(temp);
                            }
                        }

                        timeAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (medicineAlertListLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }

        String webUrl = Url.getHJKMedicineAlertTimeListUrl();
        String url = webUrl + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        medicineAlertListLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Same flow as loadMedicineAlertList, but it uses the water list URL and its own cached
     * loader.
     */
    private void loadWaterAlertList() {
        if (waterAlertListLoader == null) {
            waterAlertListLoader = new Loader<HjkAlertTime>(this) {
                @Override
                public void onSuccess(List<HjkAlertTime> data) {
                    super.onSuccess(data);
                    if (waterAlertListLoader != null) {
                        dismissLoading();
                        list.clear();
                        if (data != null) {
                            for (HjkAlertTime temp : data) {
                                list.add(temp);
                            }
                        }
                        timeAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (waterAlertListLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }

        String webUrl = Url.getHJKWaterAlertTimeListUrl();
        String url = webUrl + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        waterAlertListLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Asks for confirmation, then posts the row's seqid for the current alertType with no value
     * after alertTime. On success it leaves edit mode by resetting the button text and flag, then
     * reloads the list.
     */
    public void showClearAlertTimeDialog(final HjkAlertTime alertTime) {
        ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("删除提醒");
        dialogFrg.setMsg("是否确认删除“" + alertTime.getAlertTime() + "”提醒");
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                String params = "deviceId=" + deviceId + "&alertType=" + alertType + "&seqid=" + alertTime.getSeqid() + "&alertTime=";
                clearAlertTime(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        dialog.dismiss();
                        showToast("删除提醒成功");
                        tvRight.setText("编辑");
                        isShow = false;
                        if (alertType == 0) {
                            loadMedicineAlertList();
                        } else if (alertType == 1) {
                            loadWaterAlertList();
                        }
                    }
                });
            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DeviceClearSosNumberFrg");
    }

    /**
     * On success it passes null to the listener, so listeners must not read their argument. On
     * error it only dismisses loading and shows a toast.
     */
    private void clearAlertTime(String params, final OnUpdateListener listener) {
        Loader<EmptyRequest> clearAlertTimeLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
            }
        };
        String targetUrl = Url.getHJKAlertTimeSetUrl();
        showLoading();
        clearAlertTimeLoader.loadAssessByPostAsync(targetUrl, params, this,
                LoadConfig.getInstance()
                        .setCache(false)
                        .setCheckLogin(true));
    }


    private interface OnUpdateListener {
        void onSuccess(StringRequest data);
    }

    /**
     * Builds and shows a 24-hour time picker that starts at the current time. Confirming creates
     * an open reminder at the chosen time with a free sequence id and sends it through
     * loadAddAlertTime.
     */
    public AlertDialog timePicKDialog() {
        LinearLayout timepicker = (LinearLayout) getLayoutInflater().inflate(R.layout.common_time_picker, null);
        TimePicker picker = (TimePicker) timepicker.findViewById(R.id.timepicker);

        Calendar c = Calendar.getInstance();
        picker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(c.get(Calendar.MINUTE));
        picker.setIs24HourView(true);
        // The change listener fires only when the user moves the picker, so the starting time is
        // stored here and is used if the user confirms without changing it.
        alertTime = format(picker.getCurrentHour()) + ":" + format(picker.getCurrentMinute());
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts: hour 9 and minute 5 give "09:05".
                StringBuilder builder = new StringBuilder();
                if (hourOfDay < 10) {
                    builder.append("0");
                }
                builder.append(hourOfDay);
                builder.append(":");
                if (minute < 10) {
                    builder.append("0");
                }
                builder.append(minute);
                alertTime = builder.toString();
            }
        });

        return new AlertDialog.Builder(this)
                .setView(timepicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Example: existing seqids 1, 2 and 4 mark j=1 and j=2 as taken, so j=3
                        // becomes the first free id. addClock keeps the list under 5 before this
                        // runs, so a free id in 1..5 is found whenever the existing ids stay
                        // within that range.
                        if (list.size() == 0) {
                            seqId = 1;
                        } else {
                            // pick the lowest free sequence id in 1..5
                            for (int j = 1; j <= 5; j++) {
                                flagId = false;
                                for (int k = 0; k < list.size(); k++) {
                                    if (j == list.get(k).getSeqid()) {
                                        flagId = true;
                                    }
                                }
                                if (!flagId) {
                                    seqId = j;
                                    break;
                                }
                            }
                        }

                        HjkAlertTime alertTimeSet = new HjkAlertTime();
                        alertTimeSet.setDevice_oid(deviceId);
                        alertTimeSet.setAlertTime(alertTime);
                        alertTimeSet.setSeqid(seqId);
                        alertTimeSet.setOpen(HjkAlertTime.clock_open);
                        loadAddAlertTime(alertTimeSet, null);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    /**
     * Pads a single digit with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    /**
     * Holds a row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView hour;
        TextView minute;
        TextView net;
        ImageView imgDelete;
        SwitchView switchView;
        LinearLayout toDetail;
    }

    /**
     * Reads the activity's list directly, so changes to the list show up once notifyDataSetChanged
     * is called.
     */
    private class HjkAlertTimeAdapter extends BaseAdapter {
        private HjkAlertTimeActivity context;
        private LayoutInflater inflater;

        public HjkAlertTimeAdapter(HjkAlertTimeActivity context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            final HjkAlertTime clock;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_hjk_alert_time, null);
                holder.imgDelete = (ImageView) view.findViewById(R.id.imgBtn_delete);
                holder.hour = (TextView) view.findViewById(R.id.tv_hour);
                holder.minute = (TextView) view.findViewById(R.id.tv_minute);
                holder.net = (TextView) view.findViewById(R.id.tv_net);
                holder.switchView = (SwitchView) view.findViewById(R.id.switch_control);
                holder.toDetail = view.findViewById(R.id.todetail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The listeners below capture clock and are reattached on every call, so a recycled
            // row acts on the item it now shows.
            clock = list.get(position);

            if (clock.isShow()) {
                holder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                holder.imgDelete.setVisibility(View.GONE);
            }
            // A recycled row's switch may still hold the previous item's state; the second call
            // sets the state that is actually shown.
            holder.switchView.setOpened(false);
            holder.switchView.setOpened(clock.getOpen() == HjkAlertTime.clock_open ? true : false);

            // Open reminders use black text and closed ones gray; an open value that matches
            // neither keeps the recycled row's previous colors.
            if (clock.getOpen() == HjkAlertTime.clock_open) {
                holder.hour.setTextColor(context.getResources().getColor(R.color.black));
                holder.minute.setTextColor(context.getResources().getColor(R.color.black));
                holder.net.setTextColor(context.getResources().getColor(R.color.black));
            } else if (clock.getOpen() == HjkAlertTime.clock_close) {
                holder.hour.setTextColor(context.getResources().getColor(R.color.gray));
                holder.minute.setTextColor(context.getResources().getColor(R.color.gray));
                holder.net.setTextColor(context.getResources().getColor(R.color.gray));
            }

            // Only the hour view gets text, and it holds the whole HH:mm string.
            holder.hour.setText("" + clock.getAlertTime());
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearAlertTimeDialog(clock);
                }
            });
            holder.toDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The new open value is set on the item before posting, so loadSetAlertTime sends it
            // and can undo it on failure.
            holder.switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    clock.setOpen(HjkAlertTime.clock_open);
                    loadSetAlertTime(clock, (SwitchView) view);

                }

                @Override
                public void toggleToOff(View view) {
                    clock.setOpen(HjkAlertTime.clock_close);
                    loadSetAlertTime(clock, (SwitchView) view);
                }
            });

            return view;

        }
    }
}
