/*
 * Collects a phone number, a share name and a relation chosen from the "JTCYGX" dictionary
 * entries, checks them, and posts a share request to the server. Every constructor calls
 * initDialog, which reads the current user and the dictionary list, inflates the layout, fills the
 * spinner with each entry's code name and wires both buttons. Spinner selection stores the chosen
 * entry in code, and the OK button runs addRelation, which stops at the first failed check with a
 * toast or else posts through a Loader. On success the dialog closes and the optional
 * HandleListener is told; on error the server message is shown and the dialog stays open.
 */
package com.talbeza.healson.doctor.shared;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeza.healson.base.BaseDialog;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

import java.util.List;

/**
 * 添加共享医生关系对话框
 */
public class AddSharedDialog extends BaseDialog {
    private EditText phoneEdit, nameEdit;
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * Same order as the spinner's label array, so a spinner position indexes straight into this
     * list.
     */
    private List<Dictionary> dicts;
    private UserCache user;
    /**
     * Captured from the form each time OK is pressed, overwriting the previous attempt.
     */
    private String phone, name, familyCode;
    /**
     * Entry last reported by the spinner; null until a selection event arrives.
     */
    private Dictionary code;
    private HandleListener handleListener;
    private Loader<EmptyRequest> addRelationLoader;

    public AddSharedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    public AddSharedDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    public AddSharedDialog(Context context) {
        super(context);
        initDialog();
    }

    /**
     * 结束对话框的布局加载和值的填写
     */
    public void initDialog() {
        // Needed later so the user cannot share with their own account number.
        user = UserServer.getInstance(context).queryNowUser();
        dicts = DictServer.getInstance(context).queryByTitle("JTCYGX");
        //获取一个布局
        View view = CtxUtils.inflate(R.layout.dilog_add_share_doc);
        Button cancleBtn = (Button) view.findViewById(R.id.btn_cancel);
        Button okBtn = (Button) view.findViewById(R.id.btn_ok);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        spinner = (Spinner) view.findViewById(R.id.spinner_relation);
        //点击取消
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击添加
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRelation();
            }
        });
        // Labels are built in list order, e.g. three entries give data[0], data[1] and data[2] as
        // their code names, keeping positions aligned with dicts.
        String[] data = new String[dicts.size()];
        for (int i = 0; i < dicts.size(); i++) {
            data[i] = dicts.get(i).getCodeName();
        }
        // 实例化一个ArrayAdapter适配器
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
        // 设置下拉选项的样式Layout
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(Color.parseColor("#646464"));    //设置颜色
                // Valid because the adapter was built from dicts in the same order.
                code = dicts.get(position);
                ((TextView) view).setText(code.getCodeName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setView(view);
    }

    /**
     * 添加关系请求
     */
    private void addRelation() {
        phone = phoneEdit.getText().toString().trim();
        name = nameEdit.getText().toString().trim();
        // A null here is rejected by the relation check below.
        familyCode = code == null ? null : code.getCodeNo();
        //电话判断
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }
        // The format rule lives in PatternUtil; this only reacts to its result.
        if (!PatternUtil.patternPhoneNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Compared with the current user's username after trimming, so surrounding spaces do not
        // let the own number through.
        if (phone.equals(user.getUsername())) {
            showToast("不能输入本账户号码");
            return;
        }
        //名字判断
        if (TextUtils.isEmpty(name)) {
            showToast("分享名称不能为空");
            return;
        }
        // Counted in characters after trimming, so "  Mom  " counts 3 and an 11-character name is
        // rejected.
        if (name.length() > 10) {
            showToast("分享名称的长度不能超过10位");
            return;
        }
        if (TextUtils.isEmpty(familyCode)) {
            showToast("请选择关系");
            return;
        }
        // A new loader is built per submission; both callbacks hide the loading indicator so it
        // never stays up after a reply.
        addRelationLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                dismissLoading();
                showToast("添加成功");
                dismiss();
                if (handleListener != null) {
                    handleListener.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        String url = HttpOperation.BASE_URL + "/share/add";
        String receiverAccount = phone;//电话
        // Encoding keeps characters such as & or = in the name from splitting the form body into
        // extra fields.
        String receiverName = Uri.encode(name);//名字
        String relationType = familyCode;
        showLoading("正在加载");
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        // The form body uses the keys receiverAccount, receiverName and relationtype, with the
        // trimmed values inserted, the share name percent-encoded.
        addRelationLoader.loadAssessByPostAsync(url, "receiverAccount=" + receiverAccount + "&receiverName=" + receiverName
                + "&relationtype=" + relationType, getContext(), config);
    }

    /**
     * Optional; with no listener set, success only closes the dialog.
     */
    public void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public interface HandleListener {
        void onSuccess();
    }
}
