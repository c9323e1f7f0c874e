/*
 * Holds the parameters for one ad request: a request type, device identifiers copied from AdPrefs
 * when the object is built, and a list of name-value pairs.
 */
package ad.device;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    public int requestType;
    public String deviceId;
    public String oaid;
    public List<NameValuePair> params;

    public RequestParams() {
        this.requestType = -1; // -1 means not set
        this.deviceId = AdPrefs.getImei();
        this.oaid = AdPrefs.getOaid();
        this.params = new ArrayList<>();
    };

    /**
     * Appends the version as parameter "v" and returns this object, so calls can be chained.
     */
    public RequestParams addVersion(int version) {
        this.params.add(new BasicNameValuePair("v", String.valueOf(version)));
        return this;
    }
}
