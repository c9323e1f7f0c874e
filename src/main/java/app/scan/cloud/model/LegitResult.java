package app.scan.cloud.model;

/**
 * The server's answer for one package of a legit check: whether it is the genuine app.
 */
public class LegitResult {
    private String packageName;
    private String md5;
    private boolean legit;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLegit(boolean legit) {
        this.legit = legit;
    }
}
