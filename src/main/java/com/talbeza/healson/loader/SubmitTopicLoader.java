package com.talbeza.healson.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.talbeza.healson.net.SubmitTopicRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Publishes a community topic, with an optional picture, on a new thread. The outcome reaches the
 * listener through a handler bound to the constructing thread's Looper.
 */
public class SubmitTopicLoader {

	private SubmitTopicHandler mHandler;
	private Context mContext;

	public SubmitTopicLoader(Context context, SubmitTopicListener listener)
	{
		this.mHandler = new SubmitTopicHandler(listener);
		this.mContext = context.getApplicationContext();
	}

	/**
	 * @param imgUri    the chosen picture, or null for none
	 * @param photoPath 1 when imgUri names a file saved from the camera, 0 when it comes from the
	 *                  gallery and must be resolved through the content resolver
	 */
	public void loadSubmitTopicByAsync(final int cid, final String title, final String content,
			final Uri imgUri, final String author, final String date, final int photoPath)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					String path = "";
					if (imgUri != null) {
						path = photoPath == 1 ? imgUri.getPath() : getAbsolutePath(mContext, imgUri);
						if (path == null) {
							path = "";
						}
					}
					ok = new SubmitTopicRequest(mContext).toSubmit(cid, title, content, path, author, date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(ok ? 0 : 1);
			}
		}).start();
	}

	/**
	 * The file path behind a picture's Uri: a file or plain path as is, a content Uri through the
	 * media store's data column, or, when the provider gives no path, a copy in the cache folder.
	 * Returns null when the picture cannot be read.
	 */
	public String getAbsolutePath(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme))
			return uri.getPath();
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0)
					path = cursor.getString(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (path != null && new File(path).canRead())
			return path;
		File copy = new File(context.getCacheDir(), "topic_upload.jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ignored) {
			}
		}
	}

	private static class SubmitTopicHandler extends Handler
	{
		private WeakReference<SubmitTopicListener> mLoadPrefer;

		public SubmitTopicHandler(SubmitTopicListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}

		@Override
		public void handleMessage(Message msg)
		{
			SubmitTopicListener listener = mLoadPrefer.get();
			if (listener == null)
				return;
			if (msg.what == 0)
				listener.SubmitTopicSuccess();
			else
				listener.SubmitTopicFailed();
		}
	}

	public interface SubmitTopicListener
	{
		public void SubmitTopicSuccess();
		public void SubmitTopicFailed();
	}
}
