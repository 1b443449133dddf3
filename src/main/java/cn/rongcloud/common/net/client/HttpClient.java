/*
 * Lazily created singleton that wraps one RetrofitClient for the server set in the build config.
 * init must run before createService or clearRequestCache, which otherwise hit a null
 * retrofitClient.
 */
package cn.rongcloud.common.net.client;

import android.content.Context;

import cn.rongcloud.common.BuildConfig;

/**
 * 应用的网络请求客户端（BuildConfig.App_server）
 */
public class HttpClient {
    private RetrofitClient retrofitClient;

    private static class HttpClientHelper {
        private final static HttpClient INSTANCE = new HttpClient();
    }

    private HttpClient() {

    }

    public static HttpClient getInstance() {
        return HttpClientHelper.INSTANCE;
    }

    public void init(Context context) {
        // Calling init again builds a new client, while services created earlier stay bound to the
        // old one.
        retrofitClient = new RetrofitClient(context, BuildConfig.App_server);
    }

    public <T> T createService(Class<T> service) {
        return retrofitClient.createService(service);
    }

    public void clearRequestCache() {
        retrofitClient.clearRequestCache();
    }
}
