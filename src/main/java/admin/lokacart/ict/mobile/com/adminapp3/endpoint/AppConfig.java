package admin.lokacart.ict.mobile.com.adminapp3.endpoint;

public class AppConfig {
    /**
     * The ERP's path under the server setting (Master.serverURL + BASE_URL). Api paths are relative
     * and resolve against it. The trailing slash keeps them under this path.
     */
    public static String BASE_URL = "strategicerp/";
}
