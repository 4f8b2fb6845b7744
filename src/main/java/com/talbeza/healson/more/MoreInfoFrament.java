/*
 * Shows the current user's avatar and display name above a menu of rows, and turns a tap on a row
 * into the launch of another activity. initView finds the views, builds the avatar image options
 * and fills the header once from a fresh user query. onResume reads the user again, so edits made
 * on other screens show up on return, and then asks the server for member info, which decides
 * whether the member-info row and its divider are shown. onResume writes to headImage and nameText
 * and uses imageLoader and options, and only initView sets those fields.
 */
package com.talbeza.healson.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.HealSettingActivity;
import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.bbs.HealCommunityActivity;
import com.talbeza.healson.bbs.HealNewsActivity;
import com.talbeza.healson.bbs.HealProductActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.doctor.MyDoctorActivity;
import com.talbeza.healson.events.EventsListActivity;
import com.talbeza.healson.linkage.LinkageListActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.mem.MemInfoActivity;
import com.talbeza.healson.mem.MemberInfo;
import com.talbeza.healson.more.info.UserInfoActivity;
import com.talbeza.healson.more.score.ScoreActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.productcatalog.ProductListActivity2;
import com.talbeza.healson.serviceorder.ServiceOrderListActivity;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * One listener instance serves every row; onClick tells the rows apart by view id.
 */
public class MoreInfoFrament extends BaseFrg implements View.OnClickListener {

    /**
     * Shared by initView and onResume, so both paths load a remote avatar with the same
     * placeholder and caching rules.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView headImage;
    private TextView nameText;
    /**
     * Only onResume fills this field, because initView reads into a local variable of the same
     * name. loadMemberInfo reads the id from here, so it must run after this is set.
     */
    private UserCache user;
    /**
     * Shown and hidden together with memInfoLineView in each loader callback, so the divider and
     * its row always share one state.
     */
    private RelativeLayout memInfoView;
    private View memInfoLineView;

    @Override
    public void onResume() {
        super.onResume();
        // Queried again on each resume rather than kept from initView, so changes made elsewhere
        // reach the header.
        user = UserServer.getInstance(getActivity()).queryNowUser();
        // A null sex stays null, so UserUtils falls back to the default picture.
        String sex = user.getSex()==null?null:user.getSex()+"";
        int userImage = UserUtils.getUserHeadPic(sex, user.getBrithday(), R.drawable.male_20);
        // A null or empty URL uses the local drawable picked above. Otherwise the image loader
        // fetches the URL, showing ic_launcher while it loads or if it fails.
        if(TextUtils.isEmpty(user.getHeadPhotoURL())){
            headImage.setImageResource(userImage);
        }else{
            imageLoader.displayImage(user.getHeadPhotoURL(), headImage, options);
        }
        nameText.setText(user.getShowName());

        //加载会员信息标志
        loadMemberInfo();
    }

    @Override
    public void onClick(View v) {
        // Each row that initView registers has its own case here, one activity per row id. Any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_user_info://用户信息
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rl_news://新闻资讯
                startActivity(new Intent(getActivity(), HealNewsActivity.class));
                break;
            case R.id.rl_store://健康商城
                startActivity(new Intent(getActivity(), HealProductActivity.class));
                break;
            case R.id.rl_bbs://健康社区
                startActivity(new Intent(getActivity(), HealCommunityActivity.class));
                break;
            case R.id.rl_setting://用户设置
                startActivity(new Intent(getActivity(), HealSettingActivity.class));
                break;
            case R.id.rl_score://积分管理
                startActivity(new Intent(getActivity(), ScoreActivity.class));
                break;
            case R.id.rl_devices://设备管理
                startActivity(new Intent(getActivity(), DevicesSettingActivity.class));
                break;
            case R.id.rl_cpml://产品分类
                startActivity(new Intent(getActivity(), ProductListActivity2.class));
                break;
            case R.id.rl_mem_info://会员信息
                startActivity(new Intent(getActivity(), MemInfoActivity.class));
                break;
            case R.id.rl_events://我的赛事
                startActivity(new Intent(getActivity(), EventsListActivity.class));
                break;
            case R.id.rl_service://我的订单
                startActivity(new Intent(getActivity(), ServiceOrderListActivity.class));
                break;
            case R.id.rl_qr://我的二维码
                startActivity(new Intent(getActivity(), MyQrcodeActivity.class));
                break;
            case R.id.rl_balance://我的余额
                startActivity(new Intent(getActivity(), MyBalanceActivity.class));
                break;
            case R.id.rl_linkage://我的联动
                startActivity(new Intent(getActivity(), LinkageListActivity.class));
                break;
            case R.id.rl_doctor://我的医生
                startActivity(new Intent(getActivity(), MyDoctorActivity.class));
                break;
        }
    }
    /**
     * Built on the first call and reused on later resumes, so the fragment holds one loader and
     * one set of callbacks.
     */
    private Loader<MemberInfo> memberInfoLoader;
    private void loadMemberInfo() {
        if(memberInfoLoader == null){
            memberInfoLoader = new Loader<MemberInfo>(getBaseActivity()) {
                @Override
                public void onSuccess(MemberInfo memberInfo) {
                    super.onSuccess(memberInfo);
                    // Each callback does nothing while the field is null.
                    if(memberInfoLoader == null){
                        return;
                    }
                    dismissLoading();
                    // A null result counts as no member info. GONE removes the row and its divider
                    // from the layout instead of leaving a blank gap.
                    if(memberInfo != null){
                        memInfoLineView.setVisibility(View.VISIBLE);
                        memInfoView.setVisibility(View.VISIBLE);
                    }else{
                        memInfoLineView.setVisibility(View.GONE);
                        memInfoView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCacheSuccess(MemberInfo memberInfo) {
                    super.onCacheSuccess(memberInfo);
                    if(memberInfoLoader == null){
                        return;
                    }
                    dismissLoading();
                    if(memberInfo != null){
                        memInfoLineView.setVisibility(View.VISIBLE);
                        memInfoView.setVisibility(View.VISIBLE);
                    }else{
                        memInfoLineView.setVisibility(View.GONE);
                        memInfoView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if(memberInfoLoader == null){
                        return;
                    }
                    // Any failure hides the row and divider, the same as a null answer.
                    dismissLoading();
                    memInfoLineView.setVisibility(View.GONE);
                    memInfoView.setVisibility(View.GONE);
                }
            };
        }

        // Cache on, login check on, cache time 5*60 = 300. A resume within that window can be
        // answered from the cache.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(true).setCheckLogin(true).setCacheTime(5*60);

        // The uid is read from the field that onResume has just set. For user id 42 the URL ends
        // in ?uid=42.
        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO + "?uid=" + user.getId();
        // Each of the three callbacks dismisses this indicator.
        showLoading();
        memberInfoLoader.loadAssessByAsync(url, getBaseActivity(), loadConfig);
    }

    @Override
    public void fillData() {

    }

    @Override
    public void initView(View v) {
        ((TextView)v.findViewById(R.id.tv_title_main)).setText("更多");


        UserServer userServer = UserServer.getInstance(getActivity());
        // A local variable, not the field, so the user field stays unset until the first onResume.
        UserCache user = userServer.queryNowUser();

        imageLoader = ImageLoader.getInstance();
        // Caching in memory and on disk lets later resumes show the same avatar URL without
        // downloading it again.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        headImage = (ImageView) v.findViewById(R.id.iv_user);
        // Same avatar rule as onResume. Change both blocks together or the header will differ
        // between first display and resume.
        String sex = user.getSex()==null?null:user.getSex()+"";
        int userImage = UserUtils.getUserHeadPic(sex, user.getBrithday(), R.drawable.male_20);
        if(TextUtils.isEmpty(user.getHeadPhotoURL())){
            headImage.setImageResource(userImage);
        }else{
            imageLoader.displayImage(user.getHeadPhotoURL(), headImage, options);
        }

        nameText = (TextView) v.findViewById(R.id.tv_name);
        nameText.setText(user.getShowName());

        RelativeLayout rl_user = (RelativeLayout) v.findViewById(R.id.rl_user_info);
        RelativeLayout rl_setting = (RelativeLayout) v.findViewById(R.id.rl_setting);

        RelativeLayout rl_news = (RelativeLayout) v.findViewById(R.id.rl_news);
        RelativeLayout rl_store = (RelativeLayout) v.findViewById(R.id.rl_store);
        RelativeLayout rl_bbs = (RelativeLayout) v.findViewById(R.id.rl_bbs);
        RelativeLayout rl_score = (RelativeLayout) v.findViewById(R.id.rl_score);
        RelativeLayout rl_devices = (RelativeLayout) v.findViewById(R.id.rl_devices);
        RelativeLayout rl_cpml = (RelativeLayout) v.findViewById(R.id.rl_cpml);
        RelativeLayout rl_events = (RelativeLayout) v.findViewById(R.id.rl_events);
        RelativeLayout rl_service = (RelativeLayout) v.findViewById(R.id.rl_service);
        RelativeLayout rl_qr = (RelativeLayout) v.findViewById(R.id.rl_qr);
        RelativeLayout rl_balance = (RelativeLayout) v.findViewById(R.id.rl_balance);
        RelativeLayout rl_linkage = (RelativeLayout) v.findViewById(R.id.rl_linkage);
        RelativeLayout rl_doctor = (RelativeLayout) v.findViewById(R.id.rl_doctor);
        // Kept in fields, unlike the other rows, because the member-info callbacks toggle its
        // visibility.
        memInfoView = (RelativeLayout) v.findViewById(R.id.rl_mem_info);
        memInfoView.setOnClickListener(this);
        memInfoLineView = v.findViewById(R.id.view_line_mem_info);

        rl_news.setOnClickListener(this);
        rl_store.setOnClickListener(this);
        rl_bbs.setOnClickListener(this);
        rl_score.setOnClickListener(this);
        rl_devices.setOnClickListener(this);
        rl_cpml.setOnClickListener(this);
        rl_events.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_qr.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_linkage.setOnClickListener(this);
        rl_doctor.setOnClickListener(this);


        rl_user.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
    }

    @Override
    public int getViewLayoutId() {
        // The layout must contain every id that initView looks up, or the casts and
        // setOnClickListener calls fail on null.
        return R.layout.fragment_more;
    }
}
