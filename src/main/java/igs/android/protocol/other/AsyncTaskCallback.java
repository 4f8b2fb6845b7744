package igs.android.protocol.other;

import java.io.Serializable;

/**
 * 用于在异步任务完成时,回调处理结果
 */
public interface AsyncTaskCallback<PresenterParams, PresenterProgress, PresenterResult> extends Serializable
{
    /**
     * 在后台线程执行耗时任务
     */
    void doInBackground( PresenterParams[] params);
    
    /**
     * 此方法用于更新进度条
     */
    void onProgressUpdate( PresenterProgress[] presenterProgresses);
    
    /**
     * 耗时任务完成后回调，处理结果
     */
    void onPostExecute( PresenterResult presenterResults);
    
}
