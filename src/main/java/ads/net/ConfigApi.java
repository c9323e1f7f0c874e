package ads.net;

import com.lanbelor.ads.data.AdRequestData;

import java.util.Map;

import q.r.f_2;
import q.r.u;
import retrofit2.Call;

/**
 * Resolved against the ad config domain, which the client uses as its base URL.
 */
public interface ConfigApi {
    @f_2("Api/getConfigList/?")
    Call<AdRequestData> getConfigList(@u Map<String, String> args);
}
