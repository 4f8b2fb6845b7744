/*
 * Shows two QR codes for the current user in a two-page pager, encoding the user id with the
 * suffix 1 or 2. Left and right arrows move between the pages, and a caption names the visible
 * page. Swipes update currentPage through the page listener and arrow taps update it directly, so
 * both paths keep the caption and the index in step. Each bitmap is generated when the pager
 * creates its page.
 */
package com.talbeza.healson.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.util.QRCodeUtil;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener{

    private TextView name;

    private ImageView left;
    private ImageView right;
    private UserCache user;

    private PagerAdapter adapter;
    private ViewPager pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        registerBackBtn();
        setActivityTitle("我的二维码");
        // Any exception from scaling is swallowed, so the screen still opens with unscaled views.
        try{
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){

        }

        left = findViewById(R.id.image_left);
        right = findViewById(R.id.image_right);
        pager = findViewById(R.id.my_qrcode_vp);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        name = findViewById(R.id.image_name);
        user = getNowUser();
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // The caption for page 0 is set here because the listener fires only when the page
        // changes.
        name.setText(user.getShowName()+"二维码/1");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page other than 0 is the second one, as getCount returns 2.
                if(i==0){
                    name.setText(user.getShowName()+"二维码/1");
                    currentPage=0;
                }else{
                    name.setText(user.getShowName()+"二维码/2");
                    currentPage=1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Always 0 or 1, following the pager position. onClick reads it to decide whether a move is
     * possible.
     */
    private int currentPage = 0;

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.image_left){
            if(currentPage==0){
                showToast("已经是第一张");
            }else if(currentPage==1){
                currentPage--;
                pager.setCurrentItem(currentPage);
                name.setText(user.getShowName()+"二维码/1");
            }
        }else if(view.getId()==R.id.image_right){
            if(currentPage==1){
                showToast("已经是最后一张");
            }else{
                currentPage++;
                pager.setCurrentItem(currentPage);
                name.setText(user.getShowName()+"二维码/2");
            }
        }
    }
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager rebuild pages when notified of a change, instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.item_myqr_adapter, container, false);

            // The scaling helper returns the view that is added to the pager, so lookups and
            // addView use its result.
            View contentView = ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
            ImageView qrView = (ImageView) contentView.findViewById(R.id.qr_view);

            if(position==0){
                try {
                    // Encodes the user id plus ",1"; for id 42 the content is "42,1". The size is
                    // 200 dp on each side, converted to pixels. If generation fails, the stack
                    // trace is printed and the image stays empty.
                    qrView.setImageBitmap(QRCodeUtil.Create2DCode(user.getId()+",1"
                            , Utils.dp2px(context , 200) ,  Utils.dp2px(context , 200)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    qrView.setImageBitmap(QRCodeUtil.Create2DCode(user.getId()+",2"
                            , Utils.dp2px(context , 200) ,  Utils.dp2px(context , 200)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same view is added and returned, because isViewFromObject matches pages by
            // identity.
            container.addView(contentView);

            return contentView;

        }

    }


}
