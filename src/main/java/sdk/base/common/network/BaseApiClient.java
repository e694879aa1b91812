/*
 * Builds Retrofit service proxies on an OkHttp client whose setup all subclasses share.
 * createService calls buildClient, which makes a fresh builder, adds a basic-level logging
 * interceptor and then the timing interceptor, sets five-second connect and read timeouts, and
 * only then passes the builder to the subclass's configureClient before building. The base URL
 * comes from PlateHosts.url for the given type, passed through ApiHosts.resolve. Each
 * createService call builds a new client and a new Retrofit instance.
 */
package sdk.base.common.network;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import app.net.service.ApiHosts;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient {

    @SuppressLint("BinaryOperationInTimber")
    public Interceptor timingInterceptor = new Interceptor() {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            chain.request();

            System.nanoTime();
            Response response = chain.proceed(chain.request());
            System.nanoTime();

            // The body is read once here, so a fresh copy is handed on
            MediaType contentType = response.body().contentType();
            // string() reads the whole response into memory, so even a streamed endpoint is fully
            // buffered here before the caller sees it.
            String bodyStr = response.body().string();
            return response.newBuilder().body(ResponseBody.create(bodyStr, contentType)).build();
        }
    };

    public abstract void configureClient(OkHttpClient.Builder builder);

    public final OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging)
                .addInterceptor(timingInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        // Runs after the defaults, so a subclass can replace the timeouts above, and any
        // interceptor it adds comes after these two.
        configureClient(builder);
        return builder.build();
    }

    public <S> S createService(Class<S> service, int apiType) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(buildClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiHosts.resolve(PlateHosts.url(apiType)))
                .build();
        return retrofit.create(service);
    }
}
