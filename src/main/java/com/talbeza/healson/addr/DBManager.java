/*
 * Copies the bundled raw database into the app's data directory the first time it is needed, on a
 * background thread, and reports the outcome through a Handler to an OnCreateDBListener.
 * openDatabase() starts a thread that checks DB_PATH/DB_NAME and, if the file is absent, streams
 * the resource into a .tmp file and renames it into place. The thread posts DB_FINISHED,
 * DB_NOT_FOUND or DB_EXCEPTION, and DBHandler turns that code into onFilished() or onError(). The
 * Handler is built in the constructor, so the callbacks run on the thread that created the
 * DBManager, which is the main thread for the selector screens.
 */
package com.talbeza.healson.addr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.health.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * 数据库管理类
 */
public class DBManager {
    // 应用包名
    public static final String PACKAGE_NAME = HealsonApplication.getContext().getPackageName();
    // 存放数据库文件路径: 应用自己的数据目录(多用户时不一定是 /data/data/包名)
    public static final String DB_PATH = HealsonApplication.getContext().getApplicationInfo().dataDir;
    /**
     * These codes travel as Message.what from the worker thread to DBHandler, so each must stay
     * distinct for the switch there.
     */
    public static final int DB_FINISHED = 0; //数据库创建完成时发送，目标线程使用Hanlder 接受事件
    public static final int DB_NOT_FOUND = 1; //数据文件没有被找到时发送，目标线程使用Hanlder 接受事件
    public static final int DB_EXCEPTION = 2; //读取数据文件异常时发送，目标线程使用Hanlder 接受事件
    // 数据库文件名称
    public static final String DB_NAME = "city_07_09.db";
    /**
     * 20480 bytes per read; it changes only how many reads the copy takes, not the copied content.
     */
    private final int BUFFER_SIZE = 20480; //读写缓冲区大小
    private Context context; //上下文
    private DBHandler handler; //消息处理器

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler constructor inside
     * DBHandler binds to the current thread's Looper.
     */
    DBManager(Context context, OnCreateDBListener listener) {
        this.context = context;
        this.handler = new DBHandler(listener);
    }

    /**
     * 打开数据库，若数据库文件不存在， 则读取/raw里面的数据库文件并写入到手机内存
     */
    public void openDatabase() {
        // Each call starts a new thread; only the result message comes back to the constructing
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                openDatabase(DB_PATH + "/" + DB_NAME);
            }
        }).start();
    }

    /**
     * 开线程进行创建数据库的操作
     *
     * @param dbfile 数据库存放路径
     */
    private void openDatabase(String dbfile) {
        try {
            File file = new File(dbfile);
            // An existing file is reused as it is, so the copy runs only while the file is
            // missing.
            if (!file.exists()) {
                //数据库文件不存在
                File tmp = new File(dbfile + ".tmp");
                InputStream is = this.context.getResources().openRawResource(R.raw.city_07_09); //欲导入的数据库
                try {
                    // Writing to the .tmp name and renaming afterwards means DB_NAME appears only
                    // once fully written; an interrupted copy leaves it missing, so the next call
                    // copies again.
                    FileOutputStream fos = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int count = 0;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                // On a failed rename the partial .tmp file is removed and the failure reaches the
                // IOException catch, which sends DB_EXCEPTION.
                if (!tmp.renameTo(file)) {
                    tmp.delete();
                    throw new IOException("Cannot move database file into place");
                }
            }
            //数据库创建完毕
            handler.sendMessage(handler.obtainMessage(DB_FINISHED));
        } catch (FileNotFoundException e) {
            Timber.e("Database", "File not found");
            e.printStackTrace();
            // FileNotFoundException is an IOException subclass, so it is caught ahead of the
            // general catch to map to its own code; FileOutputStream throws it when the .tmp file
            // cannot be created.
            handler.sendMessage(handler.obtainMessage(DB_NOT_FOUND));
        } catch (IOException e) {
            Timber.e("Database", "IO exception");
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(DB_EXCEPTION));
        }
    }

    /**
     * 检查线程中执行的情况
     */
    private static class DBHandler extends Handler {
        /**
         * Held until the result is handled: the screens hand in their listener and keep no other
         * reference to it, so a weak one let a collection drop the result and leave the list empty.
         */
        private final OnCreateDBListener listener;

        public DBHandler(OnCreateDBListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener the result is dropped; a what value outside the three codes falls
            // through the switch unhandled.
            if (listener != null) {
                switch (msg.what) {
                    case DB_EXCEPTION:
                        //数据库文件读取失败
                        listener.onError("读取文件");
                        break;
                    case DB_NOT_FOUND:
                        //文件没有被找到
                        listener.onError("没有找到文件");
                        break;
                    case DB_FINISHED:
                        //创建数据库完毕
                        listener.onFilished();
                        break;
                }
            }
        }
    }

    /**
     * 创建数据库监听器
     */
    public interface OnCreateDBListener {
        void onFilished();

        void onError(String msg);
    }

}
