/*
 * Compresses an image on a background thread and reports the result back through a Handler. The
 * handler is created as a field, so it uses the Looper of the thread that constructs the
 * Compresser. Each compress call starts a new thread that runs CameraUtils.compressToFile and
 * packs either the output path or a failure text into a Message. PhotoHandler then routes that
 * Message to onSuccess or onFaild. The listener is this Compresser itself, held weakly, and its
 * own callback bodies are empty.
 */
package com.talbeza.healson.bitmap;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.util.CameraUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class Compresser implements CompressListener {

    private static final int PHOTO_COMPRESS_FINISHED = 100;
    private static final int PHOTO_COMPRESS_ERROR = 101;


    /**
     * Handler() binds to the constructing thread's Looper, so constructing on a thread without one
     * throws a RuntimeException.
     */
    private PhotoHandler handler = new PhotoHandler(this);


    public void compress(final Uri uri, final long kb) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // obtainMessage returns a pooled Message already targeted at this handler, so
                // sendMessage delivers it there.
                Message message = handler.obtainMessage();
                try {
                    String path = CameraUtils.compressToFile(CtxUtils.getCtx(), uri, kb);
                    // A null path and a FileNotFoundException are reported the same way, with the
                    // same code and text.
                    if (path != null) {
                        message.what = PHOTO_COMPRESS_FINISHED;
                        message.obj = path;
                    } else {
                        message.what = PHOTO_COMPRESS_ERROR;
                        message.obj = "压缩图片失败";

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    message.what = PHOTO_COMPRESS_ERROR;
                    message.obj = "压缩图片失败";
                }
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Same flow as the Uri overload, but reads from file and writes to outFile instead of
     * resolving a Uri through the app context.
     */
    public void compress(final File file, final File outFile, final long kb) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    String path = CameraUtils.compressToFile(file, outFile, kb);
                    if (path != null) {
                        message.what = PHOTO_COMPRESS_FINISHED;
                        message.obj = path;
                    } else {
                        message.what = PHOTO_COMPRESS_ERROR;
                        message.obj = "压缩图片失败";
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    message.what = PHOTO_COMPRESS_ERROR;
                    message.obj = "压缩图片失败";
                }
                handler.sendMessage(message);
            }
        }).start();


    }

    @Override
    public void onSuccess(String path) {

    }

    @Override
    public void onFaild(String dec) {

    }

    private static class PhotoHandler extends Handler {

        private WeakReference<CompressListener> listenerReference;

        /**
         * The weak reference keeps a pending Message from holding the Compresser alive; if it has
         * been collected, the result is dropped at the null check below.
         */
        public PhotoHandler(CompressListener reference) {
            this.listenerReference = new WeakReference<CompressListener>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompressListener listener = listenerReference.get();
            if (null == listener) {
                return;
            }
            // Any other what value is ignored.
            switch (msg.what) {
                case PHOTO_COMPRESS_FINISHED:
                    listener.onSuccess((String) msg.obj);
                    break;
                case PHOTO_COMPRESS_ERROR:
                    listener.onFaild((String) msg.obj);
                    break;
            }


        }
    }


}
