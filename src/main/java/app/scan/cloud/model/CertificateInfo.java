package app.scan.cloud.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signing certificate of a package; dates in seconds since the epoch, serial number in hex.
 */
public class CertificateInfo {
    private String issuer;
    private long notBefore;
    private long notAfter;
    private String serialNumber;

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public long getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(long notBefore) {
        this.notBefore = notBefore;
    }

    public long getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(long notAfter) {
        this.notAfter = notAfter;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("issuer", issuer);
        json.put("not_before", notBefore);
        json.put("not_after", notAfter);
        json.put("serial_number", serialNumber);
        return json;
    }
}
