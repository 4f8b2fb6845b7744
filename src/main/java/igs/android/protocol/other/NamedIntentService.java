/*
 * IntentService base that turns on intent redelivery and forwards start commands unchanged. Its
 * onHandleIntent throws AbstractMethodError, so a subclass that processes intents must override
 * it.
 */
package igs.android.protocol.other;

import android.app.IntentService;
import android.content.Intent;

/**
 * 类说明：IntentService基类，启用Intent重新投递。
 */
public class NamedIntentService extends IntentService {

    public NamedIntentService(String name) {
        super(name);
        // With redelivery on, if the process dies before onHandleIntent returns, the service is
        // restarted and the same intent is delivered again.
        setIntentRedelivery(true);
    }

    public int handleStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理Intent，默认不执行任何代码
     *
     * @param intent
     */
    protected void prepareIntent(Intent intent) {

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        throw new AbstractMethodError();
    }
}
