// Stand-in for the JPush SDK (push cloud; not available here): callback of registerToken.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
