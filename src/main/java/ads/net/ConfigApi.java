/*
 * Retrofit GET call that fetches the ad config list, taking every query parameter from a map.
 */
package ads.net;

import com.lanbelor.ads.data.AdRequestData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Call;

public interface ConfigApi {
    @GET("Api/getConfigList/?")
    Call<AdRequestData> getConfigList(@QueryMap Map<String, String> args);
}
