/*
 * Callback pair through which AuthWebDialog reports page loads and the final outcome.
 */
package unnamed;

/**
 * 授权回调接口
 */
public interface AuthCallback {
    public void onFinished();

    // 授权结果回调，参数为命中的重定向地址或"user_cancel"
    public void onResult( String s);
}
