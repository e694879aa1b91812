package sdk.base.common.network;

import com.androidx.plate.PlateTools;

public class PlateHosts {

    /**
     * These type constants are public and not final, so any code can reassign them and change
     * which number selects which host.
     */
    public static int API = 2;
    public static int LOG = 4;
    public static int ADLOG = 5;
    public static int DEVICE = 6;
    public static int TAG = 7;
    public static int RISK = 8;
    public static int APP_API = 9;


    public static String url(int apiType) {
        String domain = PlateTools.obtainBuilder().getApp_domain();
        String server_url = "https://api." + domain + ".com/";//profile
        String t_server_url = "https://t-api." + domain + ".com/";//debug

        String log_url = "https://log." + domain + ".com/";//profile，日志
        String t_log_url = "https://t-log." + domain + ".com/";//debug

        String adlog_url = "https://adlog." + domain + ".com/";//profile，广告日志服务器
        String t_adlog_url = "https://t-adlog." + domain + ".com/";//debug

        String device_url = "https://device." + domain + ".com/";//profile
        String t_device_url = "https://t-device." + domain + ".com/";//debug

        String tag_url = "https://t-tag." + domain + ".com/";//debug
        String p_tag_url = "https://tag." + domain + ".com/";//profile

        String risk_url = "https://t-risk." + domain + ".com/";//DEV
        String p_risk_url = "https://risk." + domain + ".com/";//profile，风控

        // This base carries a path as well. Retrofit needs it to end with a slash, as here, so
        // endpoint paths are appended rather than replacing its last segment.
        String app_api_url = "https://app-api." + domain + ".com/ntyyap/agmbrv/";//profile
        String t_app_api_url = "https://t-app-api." + domain + ".com/ntyyap/agmbrv/";//debug

        if (apiType == API) {
            return PlateTools.obtainBuilder().isDebug() ? t_server_url : server_url;
        } else if (apiType == LOG) {
            return PlateTools.obtainBuilder().isDebug() ? t_log_url : log_url;
        } else if (apiType == ADLOG) {
            return PlateTools.obtainBuilder().isDebug() ? t_adlog_url : adlog_url;
        } else if (apiType == DEVICE) {
            return PlateTools.obtainBuilder().isDebug() ? t_device_url : device_url;
        } else if (apiType == TAG) {
            // Here the variable without the "p_" prefix holds the "t-" host, so debug mode still
            // selects t-tag, and likewise t-risk below.
            return PlateTools.obtainBuilder().isDebug() ? tag_url : p_tag_url;
        } else if (apiType == RISK) {
            return PlateTools.obtainBuilder().isDebug() ? risk_url : p_risk_url;
        } else if (apiType == APP_API) {
            return PlateTools.obtainBuilder().isDebug() ? t_app_api_url : app_api_url;
        } else return "";
    }
}
