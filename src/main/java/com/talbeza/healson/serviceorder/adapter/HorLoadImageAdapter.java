/*
 * Backs a list of image thumbnails built from path strings, loading each into its row's ImageView
 * through the ImageLoader singleton with loading, empty and failure placeholders plus memory and
 * disk caching. Rows are recycled through a ViewHolder stored as the view's tag. Tapping a row
 * opens ShowPhotodelActivity with the whole path list and the tapped index, so the viewer shows
 * the same image.
 */
package com.talbeza.healson.serviceorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbeza.healson.serviceorder.ShowPhotodelActivity;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HorLoadImageAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;
    private ArrayList<String> paths= new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The given list replaces the empty initial one and is kept as the same object, so later
     * changes by the caller show here after a refresh; it must not be null, since getCount reads
     * its size directly.
     */
    public HorLoadImageAdapter(Context mContext,ArrayList<String> paths) {
        super();
        this.mContext = mContext;
		this.paths = paths;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader= ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)   //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher)        //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_img_choose, null);
            holder.picImg = (ImageView) convertView
					.findViewById(R.id.iv_pic);
            holder.hintImg = (ImageView) convertView
                    .findViewById(R.id.iv_hint_cloud);
            holder.delIMg = (ImageView) convertView
                    .findViewById(R.id.iv_hint_del);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_ord);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Both overlay icons are hidden on every bind, so a recycled row never shows them and this
        // adapter only displays images.
        holder.hintImg.setVisibility(View.GONE);
        holder.delIMg.setVisibility(View.GONE);
        imageLoader.displayImage(paths.get(position), holder.picImg, options);
        // A new listener is set on each bind so a recycled view opens the position it now shows,
        // not the one it was built for.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoto(parent, position);
			}
		});
		return convertView;
	}


    /**
     * Sends the full list with the index; for example, tapping the third thumbnail sends position
     * 2 and the viewer loads paths.get(2).
     */
    public void showPhoto(ViewGroup parent, int position) {
        Intent intent = new Intent(mContext, ShowPhotodelActivity.class);
        intent.putStringArrayListExtra("photo_attach", paths);
        intent.putExtra("tag", "del");
        intent.putExtra("position", position);
        parent.getContext().startActivity(intent);
    }

    public class ViewHolder{
        private ImageView picImg, hintImg, delIMg;
        private RelativeLayout contentLayout;
    }

}
