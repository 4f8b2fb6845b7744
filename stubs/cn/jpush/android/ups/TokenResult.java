// Stand-in for the JPush SDK (push cloud; not available here): result of a token registration.
package cn.jpush.android.ups;

public class TokenResult {

    public final String token;
    public final int returnCode;

    public TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }
}
