// Stand-in for RetrofitUrlManager (not served here): while a global domain is set, every request
// made through a client built with with() goes to that domain (scheme, host and port replaced,
// path and query kept).
package me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(redirect(chain.request()));
            }
        });
    }

    private Request redirect(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) return request;
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        return request.newBuilder().url(url).build();
    }

    /** The base URL all requests go to, or null when requests keep their own host. */
    public String getGlobalDomain() {
        HttpUrl domain = globalDomain;
        return domain == null ? null : domain.toString();
    }

    public void setGlobalDomain(String url) {
        globalDomain = url == null ? null : HttpUrl.get(url);
    }
}
