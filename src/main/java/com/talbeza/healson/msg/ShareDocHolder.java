/*
 * Binds one SharedDocBean to a row of the item_share_doc layout. init inflates the row and keeps
 * its views, and refresh shows the receiver's name and a head picture derived from the receiver's
 * sex and birthday. Tapping the relation image asks the owning DoctorSharedFrg to show its delete
 * dialog for the receiver's id.
 */
package com.talbeza.healson.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.shared.DoctorSharedFrg;
import com.talbeza.health.R;

public class ShareDocHolder extends BaseHolder<SharedDocBean> {
    private TextView nameText;
    private TextView relationText;
    private ImageView headImage;
    private ImageView relationImage;
    private DoctorSharedFrg frg;


  /**
   * frg may be null, in which case taps on the relation image do nothing.
   */
  public  ShareDocHolder(DoctorSharedFrg frg){
      this.frg=frg;
    }



    @Override
    protected View init() {
        View view= CtxUtils.inflate(R.layout.item_share_doc);
        nameText=view.findViewById(R.id.tv_name);
        relationText=view.findViewById(R.id.tv_relation);
        headImage=view.findViewById(R.id.iv_icon);

        relationImage=view.findViewById(R.id.iv_relation);

        return view;
    }

    @Override
    public void refresh() {
        // The bean must carry a receiver, because its sex, birthday and id are all read here.
        final UserCache user=getData().getReceiver();
        nameText.setText(getData().getReceivername());
        headImage.setImageResource(UserUtils.getUserHeadPic(user.getSex()==null?null:user.getSex()+"",user.getBrithday(),R.drawable.male_20));

        relationText.setText("与本人关系: ");
        relationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(frg!=null){frg.showDeleteDialog(user.getId());}
            }
        });
    }
}
