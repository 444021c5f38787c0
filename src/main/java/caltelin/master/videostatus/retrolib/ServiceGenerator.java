/*
 * Builds a Retrofit implementation of a service interface such as ApiCall against a given base
 * URL, with its own OkHttp client.
 */
package caltelin.master.videostatus.retrolib;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Proxy.NO_PROXY makes connections go direct, ignoring any system proxy, and each of
        // connect, read and write gives up after 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL that does not end in a slash, so baseUrl must end in one.
        // Each call builds a new client and Retrofit instance, sharing nothing with earlier ones.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(serviceClass);
    }


}
