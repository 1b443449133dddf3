/*
 * Builds an OkHttp client and a Retrofit instance for one base URL, with JSON bodies parsed by
 * Gson. Every request passes through intercept, which reads the saved authorization token and
 * cookies from the SP_NAME_NET preferences and writes back what the response returns, so login
 * state carries across requests and restarts. The disk response cache is a static Cache shared by
 * clients built for the same directory. Services come from createService, and clearRequestCache
 * empties that shared cache.
 */
package cn.rongcloud.common.net.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.rongcloud.common.CommonConstant;
import cn.rongcloud.common.util.log.SLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一个服务器地址的 Retrofit；系统属性 app.server 给出时替代传入的地址
 */
public class RetrofitClient {
    private static final String TAG = RetrofitClient.class.getSimpleName();
    private static final String HEADER_AUTH = "Authorization";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes of disk for cached responses.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    // 一个目录只能有一个 Cache，各客户端共用
    private static Cache cache;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    public RetrofitClient(Context context, String baseUrl) {
        SharedPreferences sp = context.getSharedPreferences(CommonConstant.SP_NAME_NET, Context.MODE_PRIVATE);
        okHttpClient = new OkHttpClient.Builder()
                .cache(cache(new File(context.getCacheDir(), "http")))
                .connectTimeout(CommonConstant.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(CommonConstant.READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(CommonConstant.WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> intercept(sp, chain))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.server", baseUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static synchronized Cache cache(File directory) {
        // Reuses the existing Cache when the directory matches, so clients on the same directory
        // share one instance. A different directory replaces the static field, but clients built
        // earlier keep the Cache they were given.
        if (cache == null || !cache.directory().equals(directory)) {
            cache = new Cache(directory, CACHE_SIZE);
        }
        return cache;
    }

    /**
     * 请求带上保存的 Authorization 与 cookie；应答带回的 Authorization 与 Set-Cookie 保存下来（cookie 按名字替换）
     */
    private static Response intercept(SharedPreferences sp, Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // An empty default means no saved token, and in that case no Authorization header is
        // added.
        String auth = sp.getString(CommonConstant.SP_KEY_NET_HEADER_AUTH, "");
        if (!auth.isEmpty()) {
            builder.header(HEADER_AUTH, auth);
        }
        Set<String> cookies = sp.getStringSet(CommonConstant.SP_KEY_NET_COOKIE_SET, new HashSet<>());
        if (!cookies.isEmpty()) {
            // Saved entries are "name=value" strings, joined as "a=1; b=2" into a single Cookie
            // header.
            builder.header("Cookie", TextUtils.join("; ", cookies));
        }
        Response response = chain.proceed(builder.build());
        SharedPreferences.Editor editor = sp.edit();
        String newAuth = response.header(HEADER_AUTH);
        // Only overwrites when the response carries the header, so a response without it leaves
        // the saved token unchanged.
        if (newAuth != null) {
            editor.putString(CommonConstant.SP_KEY_NET_HEADER_AUTH, newAuth);
        }
        Map<String, String> kept = new HashMap<>();
        for (String cookie : cookies) {
            // Seeds the map with the cookies just sent, keyed by the text before the first "=", so
            // a value that itself contains "=" stays whole.
            kept.put(cookie.split("=", 2)[0], cookie);
        }
        for (Cookie cookie : Cookie.parseAll(response.request().url(), response.headers())) {
            // A returned cookie replaces the saved one of the same name: saved {a=1, b=2} plus
            // Set-Cookie a=3 gives {a=3, b=2}. Only name and value are kept; expiry, path and
            // domain are dropped.
            kept.put(cookie.name(), cookie.name() + "=" + cookie.value());
        }
        // Writes a fresh set rather than changing the one getStringSet returned, which
        // SharedPreferences does not allow callers to modify.
        editor.putStringSet(CommonConstant.SP_KEY_NET_COOKIE_SET, new HashSet<>(kept.values()));
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // request already sees the new values.
        editor.apply();
        return response;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    // 清空 OkHttp 的应答缓存（不动 Authorization 与 cookie）
    public void clearRequestCache() {
        try {
            // Evicts every entry of the Cache this client was built with, which other clients on
            // the same directory share.
            okHttpClient.cache().evictAll();
        } catch (IOException e) {
            SLog.e(TAG, e.getMessage());
        }
    }
}
