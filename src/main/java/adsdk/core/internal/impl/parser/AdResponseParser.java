/*
 * Turns one ad-server JSON answer into a pair of lists, direct ads first and fused entries second,
 * and stamps each with the position id it was requested for. A parse error stops reading but keeps
 * what was built so far, so a malformed answer gives partial or empty lists rather than an
 * exception.
 */
package adsdk.core.internal.impl.parser;

import android.util.Pair;

import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.model.FusedContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's answer {"ads":[{"target_url","click_type","price","expose_urls","click_urls"}],
 * "fused":[{"type"}]} into direct ads and fused entries; a missing list is empty.
 */
public class AdResponseParser {
    public static Pair<List<AdData>, List<FusedContent>> parse(String json, String appId, String posId, String adType) {
        List<AdData> ads = new ArrayList<>();
        List<FusedContent> fused = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray list = root.optJSONArray("ads");
            // The null test in the loop condition skips a missing "ads" key; an absent int field
            // reads as 0, so an entry with no click_type gets type 0.
            for (int k = 0; list != null && k < list.length(); k++) {
                JSONObject o = list.getJSONObject(k);
                AdData ad = new AdData();
                ad.config.posId = posId;
                ad.clickInfo.targetUrl = o.optString("target_url");
                ad.clickInfo.clickType = o.optInt("click_type");
                ad.price = o.optInt("price");
                ad.exposeUrls = strings(o.optJSONArray("expose_urls"));
                ad.clickUrls = strings(o.optJSONArray("click_urls"));
                ads.add(ad);
            }
            JSONArray fusedList = root.optJSONArray("fused");
            for (int k = 0; fusedList != null && k < fusedList.length(); k++) {
                FusedContent content = new FusedContent();
                content.config.posId = posId;
                content.type = fusedList.getJSONObject(k).optInt("type");
                fused.add(content);
            }
        } catch (Exception ignored) {
        }
        return new Pair<>(ads, fused);
    }

    private static String[] strings(JSONArray array) {
        // A null array gives a zero-length result, so exposeUrls and clickUrls are never null; for
        // example ["a","b"] gives a two-element array.
        String[] out = new String[array == null ? 0 : array.length()];
        for (int k = 0; k < out.length; k++) {
            out[k] = array.optString(k);
        }
        return out;
    }
}
