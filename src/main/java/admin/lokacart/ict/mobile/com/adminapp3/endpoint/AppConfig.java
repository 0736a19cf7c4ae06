package admin.lokacart.ict.mobile.com.adminapp3.endpoint;

public class AppConfig {
    /**
     * Api paths are relative and resolve against this. The trailing slash keeps them under this
     * path.
     */
    public static String BASE_URL = "https://4.strategicerpcloud.com/strategicerp/";
}
