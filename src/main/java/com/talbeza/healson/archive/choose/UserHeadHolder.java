/*
 * Binds an ArchiveUser to a header row. init inflates the layout, finds the views, builds the
 * image options and prepares two four-entry arrays of default avatars. refresh fills in the name,
 * age, sex, avatar and the number of days since the record was created. When there is no photo
 * URL, the avatar is chosen from those arrays by sex and age group; otherwise it is loaded through
 * Universal Image Loader.
 */
package com.talbeza.healson.archive.choose;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 头像具体显示holder
 */
public class UserHeadHolder extends BaseHolder<ArchiveUser> {

    private ImageView iconImage;
    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    private TextView dayText;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private int[] resFemaleIds;
    private int[] resMaleIds;

    @Override
    protected View init() {
        View view = CtxUtils.inflate(R.layout.holder_user_head);
        imageLoader = ImageLoader.getInstance();
        // The launcher icon is shown while loading, for an empty URI and on failure, and loaded
        // images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Array indexes 0 to 3 are the age groups that refresh computes.
        resMaleIds = new int[]{R.drawable.male_10, R.drawable.male_20, R.drawable.male_35, R.drawable.male_50};
        resFemaleIds = new int[]{R.drawable.female_10, R.drawable.female_20, R.drawable.female_35, R.drawable.female_50};
        nameText = ((TextView) view.findViewById(R.id.tv_name));
        ageText = ((TextView) view.findViewById(R.id.tv_age));
        sexText = ((TextView) view.findViewById(R.id.tv_sex));
        iconImage = ((ImageView) view.findViewById(R.id.iv_icon));
        dayText = (TextView) view.findViewById(R.id.tv_day);
        return view;
    }

    @Override
    public void refresh() {
        ArchiveUser data = getData();
        nameText.setText(data.getName());
        // When the birthday is empty, age stays 0, which selects group 0, and the age text is not
        // set.
        int age=0;
        if (!TextUtils.isEmpty(data.getBirthday())) {
            age = CalendarUtils.countAge(data.getBirthday());
            ageText.setText(age + "岁");
        }
        //按年龄计算头像分组
        int group;
        // Age groups are: under 18 is 0, 18 to 40 is 1, 41 to 65 is 2, and 66 or older is 3. For
        // example, age 40 gives group 1 and age 41 gives group 2.
        if(age<18){
            group=0;
        }else if(17<age&&age<41){
            group=1;
        }else if(40<age&&age<66){
            group=2;
        }else{
            group=3;
        }
        String sex = data.getSex();
        if (TextUtils.isEmpty(data.getHeadPhotoURL())) {
            // Only "1" means female; any other value, including null, is shown as male.
            if("1".equals(sex)){
                iconImage.setImageResource(resFemaleIds[group]);
                sexText.setText("女");
            }else{
                sexText.setText("男");
                iconImage.setImageResource(resMaleIds[group]);
            }
        } else {
            if("1".equals(sex)){
                sexText.setText("女");
            }else{
                sexText.setText("男");
            }
            imageLoader.displayImage( data.getHeadPhotoURL(), iconImage, options);
        }
        // Shows the whole days since createDate as computed by CalendarUtils.getDiffDay, for
        // example "已检测:12天".
        int diffDay = CalendarUtils.getDiffDay(data.getCreateDate());
        dayText.setText("已检测:"+diffDay+"天");
    }

}
