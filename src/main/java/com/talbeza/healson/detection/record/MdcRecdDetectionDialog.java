/*
 * Builds the settings, rename and delete dialogs for the owning record activity, and hands each
 * confirmed choice back to that activity, which does the actual work. In the settings list, index
 * 0 links a family member directly, while indexes 1 and 2 each open a second dialog of their own.
 */
package com.talbeza.healson.detection.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

public class MdcRecdDetectionDialog {

    private MdcRecdDetectionActivity activity;
    /**
     * The order matters because the onClick in showSettingDialog switches on the index into this
     * array, so reordering the entries changes which action each row triggers.
     */
    private String [] items = new String[]{"关联家庭成员","重命名","删除"};

    public MdcRecdDetectionDialog(MdcRecdDetectionActivity activity){
        this.activity = activity;
    }

    /**
     * 进入设置Dialog
     */
    public void showSettingDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("设置");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An index outside 0 to 2 does nothing except dismiss the dialog.
                switch (which){
                    case 0:
                        activity.connectFamily();
                        break;
                    case 1:
                        renameRecord();
                        break;
                    case 2:
                        deleteMdcRecd();
                        break;
                }

                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * 重命名病历
     */
    public void renameRecord(){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("重命名");
        // The inflated layout must contain an EditText with id et_name, otherwise inputEdit is
        // null and pressing the positive button throws.
        final View view = View.inflate(activity,R.layout.dialog_input_single,null);
        final EditText inputEdit = view.findViewById(R.id.et_name);

        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The input is trimmed before any check, so "  ab " is validated and passed on as
                // "ab". The checks run in the order empty, length, then allowed characters, and
                // the first failure shows its toast without calling renameMedicalRecord.
                String mdcNewName = inputEdit.getText().toString().trim();
                if(TextUtils.isEmpty(mdcNewName)){
                    activity.showToast("请输入新的病历名称");
                    return;
                }else if(mdcNewName.length() > 12){
                    activity.showToast("病历名称最多12个字");
                    return;
                }else if(!PatternUtil.isLegal(mdcNewName)){
                    activity.showToast("病历名称只能包含：中文、英文字母、数字、下划线");
                    return;
                }else{
                    activity.renameMedicalRecord(mdcNewName);
                }

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 删除病历
     */
    private void deleteMdcRecd(){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("删除");
        // The current record is read when the dialog is built, so getNowMdcRecord must not return
        // null at this point.
        builder.setMessage("是否删除病历:" + activity.getNowMdcRecord().getMedicalname() + "?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The deletion itself is done by the activity; this dialog only asks for
                // confirmation.
                activity.deleteMdcRecd();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
