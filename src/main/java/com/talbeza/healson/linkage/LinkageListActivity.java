/*
 * Shows the server's list of device linkages and lets the user switch a linkage's state, delete
 * one, or delete all of them. onResume posts to the list URL, and the list loader's onSuccess
 * builds a new adapter whose click callback either confirms and posts a delete or posts a state
 * change. The field listBean holds the last item clicked, and the delete and state-change
 * callbacks read it when their response arrives. All four loaders are created in onCreate, which
 * runs before onResume first uses the list loader, and a successful delete-all reloads the list
 * through that same loader.
 */
package com.talbeza.healson.linkage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.adapter.LinkageListAdapter;
import com.talbeza.healson.linkage.bean.LinkageListBean;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LinkageListActivity extends BaseActivity {

    @BindView(R.id.linkage_device_rec)
    MyRecyclerview recyclerview;
    private LinkageListAdapter adapter;
    /**
     * changeState and deleteAll are built once in onCreate, while delete is built anew each time a
     * single delete is confirmed.
     */
    private Loader<EmptyRequest> changeState, delete, deleteAll;
    private Loader<LinkageListBean> loader;
    /**
     * Holds the item from the latest adapter click, so a response updates whichever item was
     * clicked last before it arrived.
     */
    private LinkageListBean listBean;
    String url = HttpOperation.BASE_URL + GloableValue.LINKAGELIST;
    String changeurl = HttpOperation.BASE_URL + GloableValue.CHANGELINAKGESTATE;
    String deleteUrl = HttpOperation.BASE_URL + GloableValue.DELETELINAKGESTATE;
    @BindView(R.id.linkage_device_recover)
    TextView linkageDeviceRecover;
    @BindView(R.id.linkage_device_delete)
    TextView linkageDeviceDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_list);
        ButterKnife.bind(this);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        setActivityTitle("设备联动");
        registerBackBtn();
        setActivityRightImg(R.drawable.icon_mdc_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(AddEquipmentlinkageActivity.class);
            }
        });
        initRecyclerview(recyclerview);

        // Its onSuccess swaps in a fresh adapter on every load, so the adapter field always refers
        // to the list from the latest response.
        loader = new Loader<LinkageListBean>() {
            @Override
            public void onError(String s) {
                super.onError(s);
                // These callbacks touch the UI only while the field still holds a loader.
                if (loader != null) {
                    dismissLoading();
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(final List<LinkageListBean> list) {
                super.onSuccess(list);
                if (loader != null) {
                    dismissLoading();
                    // The delete-all control is shown only when something can be deleted: 3 items
                    // gives VISIBLE, 0 gives GONE.
                    linkageDeviceDelete.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    // The list passed here is the one the delete callback removes from later, so
                    // the local list and the adapter stay in step without a reload.
                    setList(adapter = new LinkageListAdapter(LinkageListActivity.this, list, new LinkageListAdapter.OnClick() {
                        @Override
                        public void onClickL(String str, LinkageListBean bean) {
                            listBean = bean;
                            // The string "2" means delete and opens a confirmation dialog. Any
                            // other string is sent to the server as the new state.
                            if ("2".equals(str)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("删除");
                                builder.setMessage("确认删除该联动吗?");
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showLoading();
                                        // The delete loader is created only once the user
                                        // confirms, so the id and gatewayId sent come from
                                        // listBean at that moment.
                                        delete = new Loader<EmptyRequest>() {
                                            @Override
                                            public void onError(String s) {
                                                super.onError(s);
                                                if (delete != null) {
                                                    dismissLoading();
                                                    showToast(s);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(EmptyRequest request) {
                                                super.onSuccess(request);
                                                if (delete != null) {
                                                    dismissLoading();
                                                    showToast("删除成功");
                                                    // Removes the clicked item from this load's list by
                                                    // equals, refreshes the adapter and hides delete-all
                                                    // if the list is now empty, all without another
                                                    // request.
                                                    list.remove(listBean);
                                                    adapter.notifyDataSetChanged();
                                                    linkageDeviceDelete.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                                                }
                                            }
                                        };
                                        String id = listBean.id;
                                        String gatewayId = listBean.gatewayId;
                                        showLoading();
                                        LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true).setSaveCache(false);
                                        // The body is a form string: for id 12 and gatewayId 4 it
                                        // reads "id=12&gatewayId=4".
                                        delete.loadAssessByPostAsync(deleteUrl, "id=" + id
                                                + "&gatewayId=" + gatewayId, context, loadConfig);
                                    }
                                });
                                builder.show();
                            } else {
                                // A state change needs no confirmation and sends the id together
                                // with the adapter's string, for example "id=12&state=0".
                                String id = listBean.id;
                                showLoading();
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeState.loadAssessByPostAsync(changeurl, "id=" + id + "&state=" + str,
                                        context, loadConfig);
                            }
                        }
                    }));
                }
            }
        };
        // The success handler does not reload the list. It updates the clicked item in place
        // instead.
        changeState = new Loader<EmptyRequest>() {
            @Override
            public void onError(String s) {
                super.onError(s);
                if (changeState != null) {
                    dismissLoading();
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                if (changeState != null) {
                    dismissLoading();
                    showToast("修改成功");
                    if (listBean != null) {
                        // Flips the local state between "1" and "0": "1" becomes "0", and any
                        // other value, "0" included, becomes "1". This assumes the server applied
                        // the opposite of the old state.
                        listBean.state = listBean.state.equals("1") ? "0" : "1";
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // After a delete-all succeeds, this loader refreshes the screen through the list loader
        // rather than clearing the adapter itself.
        deleteAll = new Loader<EmptyRequest>() {
            @Override
            public void onError(String s) {
                super.onError(s);
                if (deleteAll != null) {
                    dismissLoading();
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (deleteAll != null) {
                    dismissLoading();
                    showToast("删除成功");
                    // Clears the stored linkage gateway id before reloading, the same steps
                    // onResume takes.
                    HealsonApplication.basePreferences.saveLinkageGateWayId("");
                    LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                    showLoading();
                    // Its result goes to the list loader's onSuccess, which builds a new adapter
                    // and sets delete-all visibility from the new size.
                    loader.loadAssessByPostAsync(url, "", context, loadConfig);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time the user returns, for example from the add
        // screen, so the list is reloaded after every visit elsewhere.
        HealsonApplication.basePreferences.saveLinkageGateWayId("");
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url, "", context, loadConfig);
    }

    @OnClick({R.id.linkage_device_recover, R.id.linkage_device_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linkage_device_delete://删除
                // Does nothing until a list has loaded or when the loaded list is empty, so the
                // confirmation never appears with nothing to delete.
                if (adapter == null || adapter.list.size() <= 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("删除");
                builder.setMessage("确认删除全部联动吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        String deleteAllUrl = HttpOperation.BASE_URL + GloableValue.DELETEALLLINAKGE;
                        showLoading();
                        LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true).setSaveCache(false);
                        // The delete-all request sends an empty body, so the server decides what
                        // "all" covers.
                        deleteAll.loadAssessByPostAsync(deleteAllUrl, "", context, loadConfig);
                    }
                });
                builder.show();
                break;
        }
    }
}
