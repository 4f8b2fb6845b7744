/*
 * Downloads one URL to a file path in the background. It can show a horizontal progress dialog
 * with a cancel button and reports the outcome to a listener. onPreExecute builds the dialog if a
 * context is still held. doInBackground streams the response into the file and publishes {total,
 * downloaded} byte counts, which onProgressUpdate feeds into the dialog. The background step
 * returns null on success or an error message on failure, and onPostExecute turns that into
 * onDownloadSuccess or onDownloadError. onCancelled closes the dialog and calls
 * onDownloadCancelled. The listener is read only in these end callbacks, so it may be set at any
 * time before the task finishes.
 */
package igs.android.protocol.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import igs.android.protocol.tool.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载线程
 */
public class DownloadTask extends BaseAsyncTask<Void, Integer, String> {
    /**
     * Held softly, so it may be cleared under memory pressure. When it is null or cleared, no
     * dialog is shown.
     */
    private SoftReference<Context> contextRef;
    private String mURL;// 文件地址
    private String savePath;// 文件保存路径
    private boolean showCancelButton;
    private boolean showProgress;
    private ProgressDialog progressDialog = null;
    private DownloadListener listener = null;

    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloadCancelled();

        void onDownloadError(String message);
    }

    public DownloadTask(Context context, String mURL, String savePath, boolean showCancelButton) {
        this(context, mURL, savePath, showCancelButton, true);
    }

    public DownloadTask(Context context, String mURL, String savePath, boolean showCancelButton,
              boolean showProgress) {
        this.contextRef = new SoftReference<>(context);
        this.mURL = mURL;
        this.savePath = savePath;
        this.showCancelButton = showCancelButton;
        this.showProgress = showProgress;
    }

    /**
     * Headless form: with no context there is no dialog, progress or cancel button.
     */
    public DownloadTask(String mURL, String savePath) {
        this(null, mURL, savePath, false, false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        final Context context = contextRef.get();
        if (showProgress && context != null) {
            //注意上下文传递的正确性
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在下载");
            progressDialog.setMessage("请稍候...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);// 不能通过返回键取消progressDialog对象
            progressDialog.setCanceledOnTouchOutside(false);// 不能通过点击窗外取消progressDialog对象
            if (showCancelButton) {
                // The copy loop checks isCancelled before each read, so cancelling stops the
                // download after the current chunk.
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消下载
                        DownloadTask.this.cancel(true);
                    }
                });
            }
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String downExceptionMsg = null;// 执行文件下载过程中的异常事件标记
        HttpURLConnection conn = null;// HTTP联接对象
        InputStream is = null;

        try {
            URL url = new URL(mURL);// 创建连接
            conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            is = conn.getInputStream();//得到网络返回的输入流
            // Only status 200 with a stream goes ahead; any other response returns the message in
            // the else branch.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && is != null) {
                int fileSize = conn.getContentLength();// 文件大小

                // HttpURLConnection reports -1 when no content length is sent, so such responses
                // fail here. The size also serves as the progress bar's maximum.
                if (fileSize <= 0) {
                    throw new IOException("无法获知文件大小");
                }

                int downLoadFileSize = 0;// 已下载文件大小
                // The first update reports zero bytes, which sets the bar's maximum before any
                // data arrives.
                publishProgress(new Integer[] { fileSize, downLoadFileSize });

                // 判断文件是否存在，存在则删除
                File file = new File(savePath);
                // An existing file is deleted so the new one starts empty. Otherwise the parent
                // folder is taken from the text before the last separator, so savePath must
                // contain one.
                if(file.exists()){
                    LogTool.println("下载的文件存在，删除结果：" + file.delete());
                } else {
                    String dirPath = savePath.substring(0, savePath.lastIndexOf(File.separator));
                    File dirFile = new File(dirPath);
                    if (!dirFile.exists()) {
                        LogTool.println("下载的文件目录不存在，创建结果：" + dirFile.mkdirs());
                    }
                }
                LogTool.println("创建下载的文件结果：" + file.createNewFile());

                FileOutputStream os = new FileOutputStream(file);
                try {
                byte[] buffer = new byte[4096];// 缓冲空间，4K
                int length;
                // Each pass writes what read returned and adds it to the count. If every read
                // fills the buffer, a 10000-byte file arrives as 4096, 4096 and 1808 bytes,
                // publishing 4096, 8192 and 10000.
                while (!isCancelled()) {
                    length = is.read(buffer);
                    if (length != -1)// -1 = 流末尾
                    {
                        os.write(buffer, 0, length);// 写入到本地文件去
                        downLoadFileSize += length;// 计数

                        publishProgress(new Integer[] { fileSize, downLoadFileSize });// 更新进度
                    } else {
                        break;
                    }
                }
                // After cancellation the partly written file stays at savePath and the result is
                // still null. The finally block closes the file even when a write throws.
                os.flush();
                } finally {
                os.close();
                }
            } else {
                downExceptionMsg = "下载文件的输入流为空！请检查网络连接！";
                LogTool.printException(downExceptionMsg);
            }
        } catch (IOException e) {
            String ioMsg = e.getMessage();
            // Only IOExceptions are caught. A message containing "connect failed" counts as a
            // network error, and any other counts as unknown; both messages include the URL.
            if(ioMsg != null && ioMsg.contains("connect failed")){
                downExceptionMsg = "下载文件失败！请检查网络连接！" + mURL;
            } else {
                downExceptionMsg = "下载文件发生未知异常！" + mURL;
            }
            LogTool.printException(downExceptionMsg, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    conn.disconnect();
                } catch (IOException e) {
                    LogTool.printException(downExceptionMsg, e);
                }
            }
        }

        return downExceptionMsg;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgress && progressDialog != null) {
            int fileSize = values[0].intValue();// 文件大小
            // Integer division truncates, so 10000 bytes shows as 9KB.
            progressDialog.setMessage("请稍候...\n（文件大小共计：" + fileSize / 1024 + "KB）");
            progressDialog.setMax(fileSize);// 进度条体现
            progressDialog.setProgress(values[1].intValue());// 进度信息
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // Same dialog clean-up as onPostExecute, followed by the cancel callback.
        if (showProgress && progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;// 空出所占的系统资源
        }

        LogTool.printException("下载文件被用户取消。");
        DownloadListener l = listener;
        if(l != null){
            l.onDownloadCancelled();
        }
    }

    @Override
    protected void onPostExecute(String downExceptionMsg) {
        super.onPostExecute(downExceptionMsg);

        if (showProgress && progressDialog != null) {
            progressDialog.cancel();// 隐藏进度条
            progressDialog = null;// 空出所占的系统资源
        }

        DownloadListener l = listener;
        if(l != null){
            // A null message from doInBackground means the download succeeded.
            if(downExceptionMsg == null){
                l.onDownloadSuccess();
            } else {
                l.onDownloadError(downExceptionMsg);
            }
        } else {
            LogTool.printException("无结束事件监听");
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
