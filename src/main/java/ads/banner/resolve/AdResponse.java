package ads.banner.resolve;

/**
 * Where a click or tracking url ended: a result code and the final url. Codes: 0 a store link, 1
 * the page could not be resolved, 6 a page without a store link, 7 no request, 8 no url,
 * 9000 + status for an http error.
 */
public class AdResponse {

    public final int code;
    public final String url;

    public AdResponse(int code, String url) {
        this.code = code;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AdResponse{code=" + code + ", url='" + url + "'}";
    }
}
