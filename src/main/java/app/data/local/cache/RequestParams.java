/*
 * Assembles the parameter maps sent with network requests, combining app build values from
 * PlateTools with device identifiers. Each builder starts a fresh HashMap, so the caller owns the
 * returned map, and nothing is shared between calls except the MMKV store. Every identifier getter
 * returns an empty string until PrivacyConsent allows collection. The Android ID hash, MAC hash
 * and secure Android ID are cached in MMKV after their first non-empty read, while the IMEI hash
 * and device ID are worked out again on every call. When no fingerprint is stored, several
 * builders start DeviceActivation with a callback that does nothing and return their map without a
 * fingerprint.
 */
package app.data.local.cache;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.utils.PlateDeviceUtils;
import com.androidx.utils.PlateMD5Utils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.data.local.config.ConfigManager;
import com.app.viewmodel.AppContext;
import app.data.local.device.ImeiProvider;
import app.data.local.privacy.PrivacyConsent;

public class RequestParams {
    /**
     * Builds the general parameter set, with camel-case keys and hashed identifiers, then merges
     * the caller's extras over it. The oaid may be null or empty, in which case "oaid" is an empty
     * string.
     */
    public static Map<String, Object> buildCommonParams(
            String oaid,
            Map<String, Object> extras
    ) {
        Map<String, Object> params = new HashMap<>();

        // The builder is fetched again for each value rather than held in a local, so each call
        // reads whatever the builder currently returns.
        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        params.put("appver", PlateTools.obtainBuilder().getApp_version());
        params.put("globalBlack", PlateTools.getBlobalBlack());

        // The fingerprint key is added only when a non-empty value is stored, so a missing
        // fingerprint leaves the key out rather than sending an empty string. Unlike the signed,
        // app, basic and Azid builders, this one never starts activation when the value is absent.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.aysnfpl_sidof),
                        ""
                )
        )) {
            params.put(
                    "fingerprint",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.aysnfpl_sidof),
                            ""
                    )
            );
        }

        // The default user agent of a WebView, read on the calling thread, so the map is complete
        // when it is returned.
        params.put("uua", WebSettings.getDefaultUserAgent(AppContext.context));

        // The identifier getters each return "" without consent, so the keys are always present
        // but may be empty.
        params.put("oaid", md5OrEmpty(oaid));
        params.put("mac", getMacHash());
        params.put("androidid", getAndroidIdHash());
        params.put("imei", getImeiHash());
        params.put("ml", PlateDeviceUtils.getModel());
        params.put("deviceId", getDeviceId());

        // Extras go in last, so an extra with the same key, for example "channel", replaces the
        // value set above. HashMap.putAll throws on a null map, so extras must not be null.
        params.putAll(extras);

        return params;
    }

    /**
     * Returns the MD5 of the Android ID read through Settings.System, or "" when consent is
     * missing or no ID is found. The consent check runs before the cache lookup, so a cached hash
     * is never returned while consent is withheld.
     */
    public static String getAndroidIdHash() {
        if (!PrivacyConsent.isAllowed()) {
            return "";
        }

        // A cached hash is returned as is; the settings lookup and hashing run only until a
        // non-empty hash has been stored.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.ubjdhw_pzzjtkw),
                        ""
                )
        )) {
            return PlateMmkvUtils.getString(
                    PlateStringUtils.getString(R.string.ubjdhw_pzzjtkw),
                    ""
            );
        }

        String androidId = Settings.System.getString(
                AppContext.context
                        .getContentResolver(),
                "android_id"
        );

        // An empty result is not cached, so later calls try the lookup again.
        if (PlateStringUtils.isEmpty(androidId)) {
            return "";
        }

        // Only the hash is stored and returned; the raw ID leaves this method only as its MD5.
        String md5 = PlateMD5Utils.stringToMD5(androidId);

        PlateMmkvUtils.set(
                PlateStringUtils.getString(R.string.ubjdhw_pzzjtkw),
                md5
        );

        return md5;
    }

    /**
     * Returns the MD5 of the normalised MAC address, cached in MMKV under its own key, or "" when
     * consent is missing or no usable address is found.
     */
    @SuppressLint("MissingPermission")
    public static String getMacHash() {
        if (!PrivacyConsent.isAllowed()) {
            return "";
        }

        // Once a hash is stored, the device MAC is not read again.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.hoaga),
                        ""
                )
        )) {
            return PlateMmkvUtils.getString(
                    PlateStringUtils.getString(R.string.hoaga),
                    ""
            );
        }

        String macAddress = PlateDeviceUtils.getMacAddress();

        // That fixed all-zero-style literal is treated the same as no address, so it is neither
        // hashed nor cached.
        if (PlateStringUtils.isEmpty(macAddress)
                || "02:00:00:00:00:00".equals(macAddress)) {
            return "";
        }

        // Colons are removed and letters upper-cased before hashing, so "aa:bb:cc:dd:ee:ff" and
        // "AA:BB:CC:DD:EE:FF" both hash the string "AABBCCDDEEFF" and give the same result.
        String hashedMac = PlateMD5Utils.stringToMD5(
                macAddress.replace(":", "").toUpperCase()
        );

        PlateMmkvUtils.set(
                PlateStringUtils.getString(R.string.hoaga),
                hashedMac
        );

        return hashedMac;
    }

    public static HashMap<String, Object> buildSignedParams(String od) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        params.put("appver", PlateTools.obtainBuilder().getApp_version());
        params.put("od", md5OrEmpty(od));
        // "od" holds the MD5 of the value and "orgOd" holds the value unchanged, so both forms
        // travel together. A null od is stored as a null value.
        params.put("orgOd", od);
        params.put("azidm", getAndroidIdHash());

        // Only these four channel values add "did", and here it is the raw secure Android ID, not
        // the device ID that buildAppParams puts under the same key.
        if (PlateTools.obtainBuilder().getApp_channel().equals("xxl")
                || PlateTools.obtainBuilder().getApp_channel().equals("honorlm")
                || PlateTools.obtainBuilder().getApp_channel().equals("opposd")
                || PlateTools.obtainBuilder().getApp_channel().equals("vivosd")) {
            params.put("did", getSecureAndroidId());
        }

        params.put("azem", getImeiHash());
        params.put("os", "0");

        params.put("uua", WebSettings.getDefaultUserAgent(AppContext.context));

        // Milliseconds since the epoch, stored as a Long, so each call gets a new value.
        params.put("ts", System.currentTimeMillis());
        params.put("ml", PlateDeviceUtils.getModel());
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase(Locale.ROOT));
        params.put("mcm", getMacHash());
        params.put("pkg", PlateTools.obtainBuilder().getApp_package());
        params.put("muid", getDeviceId());

        // The uid is added only when non-empty, so a signed-out state leaves the key out.
        if (PlateStringUtils.isNotEmpty(
                PlateTools.obtainBuilder().getApp_uid()
        )) {
            params.put("uid", PlateTools.obtainBuilder().getApp_uid());
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.aysnfpl_sidof),
                        ""
                )
        )) {
            params.put(
                    "fingerprint",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.aysnfpl_sidof),
                            ""
                    )
            );
        } else {
            // With no fingerprint stored, activation is started and its completion ignored. The
            // map built now is returned without a fingerprint and is not updated when activation
            // ends.
            DeviceActivation.activateWithOaid(new WorkCallBack() {
                @Override
                public void onFinish() {
                }
            });
        }

        return params;
    }

    /**
     * Returns the raw Settings.Secure Android ID, unhashed, cached in MMKV once non-empty; without
     * consent or when the lookup is empty it returns "".
     */
    @SuppressLint("HardwareIds")
    public static String getSecureAndroidId() {
        if (!PrivacyConsent.isAllowed()) {
            return "";
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.vfop_evbj),
                        ""
                )
        )) {
            return PlateMmkvUtils.getString(
                    PlateStringUtils.getString(R.string.vfop_evbj),
                    ""
            );
        }

        String androidId = Settings.Secure.getString(
                AppContext.context
                        .getContentResolver(),
                "android_id"
        );

        // Only a non-empty ID is cached, so an empty lookup is tried again on the next call.
        if (PlateStringUtils.isNotEmpty(androidId)) {
            PlateMmkvUtils.set(
                    PlateStringUtils.getString(R.string.vfop_evbj),
                    androidId
            );

            return androidId;
        }

        return "";
    }

    /**
     * Builds the fullest map, with snake-case "app_source", the OS release and optional stored
     * attribution values that are added only when their stored strings are non-empty.
     */
    public static Map<String, Object> buildAppParams(String od) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("app_source", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        params.put("appver", PlateTools.obtainBuilder().getApp_version());
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase(Locale.ROOT));
        params.put("os", "0");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("azem", getImeiHash());
        params.put("od", md5OrEmpty(od));
        params.put("azidm", getAndroidIdHash());
        // Here "did" is the lower-cased unique device ID, which differs from the secure Android ID
        // that the signed and Azid builders use for "did".
        params.put("did", getDeviceId());
        params.put("mcm", getMacHash());
        params.put("ml", PlateDeviceUtils.getModel());
        params.put("ts", System.currentTimeMillis());

        // These lookups use the one-argument getString with no default, unlike the fingerprint
        // lookups that pass "" explicitly.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.tfdw_nooyt)
                )
        )) {
            params.put(
                    "aid",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.tfdw_nooyt)
                    )
            );
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.mlls)
                )
        )) {
            params.put(
                    "adv_id",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.mlls)
                    )
            );
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.regukg)
                )
        )) {
            params.put(
                    "ca_id",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.regukg)
                    )
            );
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.gzoon_fbpyl)
                )
        )) {
            params.put(
                    "cid",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.gzoon_fbpyl)
                    )
            );
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.ikmlvfh_ydyzuzz)
                )
        )) {
            params.put(
                    "agency",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.ikmlvfh_ydyzuzz)
                    )
            );
        }

        params.put("uua", WebSettings.getDefaultUserAgent(AppContext.context));

        if (PlateStringUtils.isNotEmpty(
                PlateTools.obtainBuilder().getApp_uid()
        )) {
            params.put("uid", PlateTools.obtainBuilder().getApp_uid());
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.aysnfpl_sidof),
                        ""
                )
        )) {
            params.put(
                    "fingerprint",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.aysnfpl_sidof),
                            ""
                    )
            );
        } else {
            DeviceActivation.activateWithOaid(new WorkCallBack() {
                @Override
                public void onFinish() {
                }
            });
        }

        // This second "aid" is written after the first, so when both stored values are present
        // this one replaces the earlier one.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.amirntv)
                )
        )) {
            params.put(
                    "aid",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.amirntv)
                    )
            );
        }

        return params;
    }

    /**
     * Builds a small map for basic calls, with an integer app version and the device ID but no
     * hashed identifiers.
     */
    public static HashMap<String, Object> buildBasicParams() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        // The version string has its dots removed and is parsed as an int, so "1.2.3" becomes 123.
        // Any character other than digits and dots makes parseInt throw a NumberFormatException.
        params.put(
                "appVersion",
                Integer.parseInt(
                        PlateTools.obtainBuilder()
                                .getApp_version()
                                .replace(".", "")
                )
        );
        params.put("deviceId", getDeviceId());
        params.put("os", "0");

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.aysnfpl_sidof),
                        ""
                )
        )) {
            params.put(
                    "fingerprint",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.aysnfpl_sidof),
                            ""
                    )
            );
        } else {
            DeviceActivation.activateWithOaid(new WorkCallBack() {
                @Override
                public void onFinish() {
                }
            });
        }

        // The channel value stored under this key is added only when it is non-empty.
        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.fdvmatf_jmkkce),
                        ""
                )
        )) {
            params.put(
                    "aidReportChannel",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.fdvmatf_jmkkce),
                            ""
                    )
            );
        }

        return params;
    }

    /**
     * Null and empty input both give "", so callers never pass an empty string to the MD5 helper.
     */
    public static String md5OrEmpty(String value) {
        return PlateStringUtils.isEmpty(value)
                ? ""
                : PlateMD5Utils.stringToMD5(value);
    }

    /**
     * Returns the lower-cased unique device ID, or "" without consent. Nothing is cached here, so
     * each call asks PlateDeviceUtils again.
     */
    public static String getDeviceId() {
        if (!PrivacyConsent.isAllowed()) {
            return "";
        }

        return PlateDeviceUtils.getUniqueDeviceId().toLowerCase();
    }

    /**
     * Returns the IMEI MD5 only when consent is given, the remote config enables IMEI and the
     * provider returns a non-empty value. In every other case it returns "".
     */
    public static String getImeiHash() {
        if (!PrivacyConsent.isAllowed()) {
            return "";
        }

        // The config flag is checked after consent, so a disabled flag still gives "" even when
        // consent exists.
        if (!ConfigManager
                .getConfig()
                .isImeiEnabled()) {
            return "";
        }

        if (PlateStringUtils.isEmpty(
                ImeiProvider
                        .getImei()
        )) {
            return "";
        }

        // getImei is called a second time for hashing, and the result is not cached, so the
        // provider is asked on every call.
        return PlateMD5Utils.stringToMD5(
                ImeiProvider
                        .getImei()
        );
    }

    /**
     * Builds a minimal map of brand and device identifiers, without channel, version or timestamp.
     */
    public static Map<String, Object> buildDidParams(String od) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase(Locale.ROOT));
        params.put("did", getDeviceId());
        params.put("azem", getImeiHash());
        params.put("od", md5OrEmpty(od));
        params.put("mcm", getMacHash());

        return params;
    }

    /**
     * Its "uua" is the WebView default user agent, just as in the other builders.
     */
    public static HashMap<String, Object> buildUuaParams(String od) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        params.put("appver", PlateTools.obtainBuilder().getApp_version());
        params.put("os", "0");
        params.put("azem", getImeiHash());
        params.put("od", md5OrEmpty(od));
        params.put("azidm", getAndroidIdHash());
        params.put("mcm", getMacHash());
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase(Locale.ROOT));
        params.put("ml", PlateDeviceUtils.getModel());

        params.put("uua", WebSettings.getDefaultUserAgent(AppContext.context));

        return params;
    }

    /**
     * Builds the same shape as buildSignedParams with different key names: "azid" for the Android
     * ID hash, "mc" for the MAC hash, and no "brand" or "pkg".
     */
    public static Map<String, Object> buildAzidParams(String od) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        params.put("channel", PlateTools.obtainBuilder().getApp_channel());
        params.put("appver", PlateTools.obtainBuilder().getApp_version());
        // Unlike the other builders, od is sent as given, with no hashing and no empty-string
        // substitution.
        params.put("od", od);
        // The value is the MD5 from getAndroidIdHash even though the key differs from the "azidm"
        // used elsewhere.
        params.put("azid", getAndroidIdHash());

        if (PlateTools.obtainBuilder().getApp_channel().equals("xxl")
                || PlateTools.obtainBuilder().getApp_channel().equals("honorlm")
                || PlateTools.obtainBuilder().getApp_channel().equals("opposd")
                || PlateTools.obtainBuilder().getApp_channel().equals("vivosd")) {
            // As in buildSignedParams, only these four channels add the raw secure Android ID
            // under "did".
            params.put("did", getSecureAndroidId());
        }

        params.put("azem", getImeiHash());
        params.put("os", "0");

        params.put("uua", WebSettings.getDefaultUserAgent(AppContext.context));

        params.put("ml", PlateDeviceUtils.getModel());
        params.put("ts", System.currentTimeMillis());
        params.put("mc", getMacHash());
        params.put("muid", getDeviceId());

        if (PlateStringUtils.isNotEmpty(
                PlateTools.obtainBuilder().getApp_uid()
        )) {
            params.put("uid", PlateTools.obtainBuilder().getApp_uid());
        }

        if (PlateStringUtils.isNotEmpty(
                PlateMmkvUtils.getString(
                        PlateStringUtils.getString(R.string.aysnfpl_sidof),
                        ""
                )
        )) {
            params.put(
                    "fingerprint",
                    PlateMmkvUtils.getString(
                            PlateStringUtils.getString(R.string.aysnfpl_sidof),
                            ""
                    )
            );
        } else {
            // With no fingerprint stored, activation starts and is ignored; this map goes out
            // without a fingerprint.
            DeviceActivation.activateWithOaid(new WorkCallBack() {
                @Override
                public void onFinish() {
                }
            });
        }

        return params;
    }
}
