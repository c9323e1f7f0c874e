/*
 * Lazily builds one Retrofit client against the ad config domain and returns the config API
 * created from it, using double-checked locking over the two volatile fields.
 */
package ads.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiClient {

    public static volatile Retrofit retrofit;
    public static volatile ConfigApi api;


    public static ConfigApi getApi() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    // Connect and write time out after 15 seconds, reads after 30 seconds.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
                    // The domain is read only on the first call; later domain changes never reach
                    // the cached client.
                    Retrofit client = new Retrofit.Builder().client(okHttpClient)
                            .baseUrl(UrlConfig.getInstance().getAdConfigDomain())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .build();
                    // publish the api before the client so callers never see a client without an api
                    api = client.create(ConfigApi.class);
                    retrofit = client;
                }
            }
        }
        return api;
    }
}
