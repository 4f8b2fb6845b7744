package igs.android.protocol.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** 图片相关工具帮助类 */
public class BitmapUtils {
	
	/**
	 * 加载并缩放图片。
	 * @param pathName 指定要读取的图片的完整路径
	 * @param mWidth 最大宽度
	 * @param mHeight 最大高度
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap loadScaledBitmap(String pathName, int mWidth, int mHeight){
		
		// 使用RGB_565降低内存占用
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// 原始图片
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);

		// 缩放
		return scaleBitmap(bitmap, mWidth, mHeight);
	}
	
	/** 不做平滑处理的缩放，参见 {@link #scaleBitmapFiltered(Bitmap, int, int, boolean)} */
	public static Bitmap scaleBitmap(Bitmap bitmap, int mWidth, int mHeight) {
		
		return scaleBitmapFiltered(bitmap, mWidth, mHeight, false);
	}

	/**
	 * 缩放图片（等比例缩放）。
	 * @param bitmap 原图片，如果原图尺寸小于最大尺寸，则不缩放
	 * @param mWidth 最大宽度
	 * @param mHeight 最大高度
	 * @param filter 是否平滑处理，可减少锯齿
	 * @return 缩放后的Bitmap，原图片为null时返回null
	 */
	public static Bitmap scaleBitmapFiltered(Bitmap bitmap, int mWidth, int mHeight, boolean filter) {
		
		Bitmap sbitmap = null;
		int width, height;
		if(bitmap != null){
			
			// 获取这个图片的宽和高
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			
			// 等比缩放
			if(mWidth > 0 && mHeight > 0){
				if(height >= width){
					if(height > mHeight){
						width = (int) (width * mHeight * 1f / height);
						height = mHeight;
					}
				}else{
					if(width > mWidth){
						height = (int) (height * mWidth * 1f / width);
						width = mWidth;
					}
				}
				// 按一边缩放后另一边仍超出时，再按另一边缩放
				if(width > mWidth){
					height = (int) (height * mWidth * 1f / width);
					width = mWidth;
				}else if(height > mHeight){
					width = (int) (width * mHeight * 1f / height);
					height = mHeight;
				}
			}
			
			// 生成缩放后的Bitmap
			sbitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);
		}
		
		return sbitmap;
	}
	
	/**
	 * 读取res/raw下的图片资源
	 */
	public static Bitmap loadRawBitmap(Context context, int id){
		
		// 使用RGB_565降低内存占用
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		InputStream is = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(is, null, opts);
	}
}
