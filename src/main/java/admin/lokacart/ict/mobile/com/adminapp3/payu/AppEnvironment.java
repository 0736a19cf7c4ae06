/*
 * Single-constant enum whose gateway settings are final fields fixed when the constant is built.
 * Each accessor only returns one field, so changing a setting means editing the constant's
 * arguments.
 */
package admin.lokacart.ict.mobile.com.adminapp3.payu;

/**
 * The payment gateway settings PayuMoneyActivity reads. Placeholders only: no real keys.
 */
public enum AppEnvironment {

    /**
     * Arguments run key, id, salt, success URL, failure URL, then the debug flag, which is false
     * here.
     */
    PRODUCTION("MERCHANT_KEY", "MERCHANT_ID", "MERCHANT_SALT",
            "https://payment.example/success", "https://payment.example/failure", false);

    private final String merchantKey;
    private final String merchantId;
    private final String salt;
    private final String surl;
    private final String furl;
    private final boolean debug;

    AppEnvironment(String merchantKey, String merchantId, String salt, String surl, String furl, boolean debug) {
        this.merchantKey = merchantKey;
        this.merchantId = merchantId;
        this.salt = salt;
        this.surl = surl;
        this.furl = furl;
        this.debug = debug;
    }

    public String merchant_Key() { return merchantKey; }
    public String merchant_ID() { return merchantId; }
    public String salt() { return salt; }
    public String surl() { return surl; }
    public String furl() { return furl; }
    public boolean debug() { return debug; }
}
