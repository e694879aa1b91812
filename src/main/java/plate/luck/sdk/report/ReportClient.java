package plate.luck.sdk.report;

import java.util.Map;

/** Sends the luck SDK's event reports. */
public class ReportClient {
    private static final ReportClient CLIENT = new ReportClient();

    public static ReportClient client() {
        return CLIENT;
    }

    /** Maps a source name or an id string to its report form; the stand-in keeps it as given. */
    public String lookup(String text) {
        return text;
    }

    public void report(Map<String, Object> params) {
    }
}
