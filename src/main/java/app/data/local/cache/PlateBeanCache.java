/*
 * Keeps one shared list of PlateBean records and fills it lazily. getList returns the in-memory
 * list when it is non-empty, otherwise parses the JSON stored in MMKV under a string-resource key,
 * and otherwise reads a bundled asset that passes through PlateTools.decryption. saveList writes a
 * non-empty list to both MMKV and memory, so later getList calls skip the asset. findByPositionId
 * searches whatever getList yields.
 */
package app.data.local.cache;

import com.app.viewmodel.AppContext;
import app.data.local.log.LogUtils;
import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.plate.user.PlateBean;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * PlateBean list cache: memory first, then MMKV, then the encrypted asset file.
 */
public class PlateBeanCache {

    /**
     * An empty list counts as not loaded. getList overwrites this field, and it can become null
     * when the asset fallback fails.
     */
    public ArrayList<PlateBean> cachedList = new ArrayList<>();

    public static PlateBeanCache getInstance() {
        return PlateBeanCache.Holder.getInstance();
    }

    public PlateBeanCache() {

    }

    public static class Holder {
        public static final PlateBeanCache INSTANCE = new PlateBeanCache();
        public static PlateBeanCache getInstance() {
            return INSTANCE;
        }
    }

    public PlateBean findByPositionId(String positionId) {
        PlateBean core = null;
        // getList can return null when the asset cannot be parsed, so an empty list stands in and
        // the result is null. When the first result is empty, the second call may run the whole
        // load again.
        for (PlateBean item : getList() == null ? new ArrayList<PlateBean>() : getList()) {
            if (Objects.equals(item.getPositionId(), positionId)) {
                core = item;
                break;
            }
        }
        if (core == null) {
            LogUtils.log("core::", "未找到coreEntry");
        }
        return core;
    }

    public final ArrayList<PlateBean> loadDefaultList() {
        ArrayList<PlateBean> dataList = null;
        try {
            Type type = new TypeToken<ArrayList<PlateBean>>() {}.getType();
            // There are two decryption passes. The first turns a string resource into the asset
            // name, and the second turns the asset's joined text into the JSON that Gson parses
            // into the list type built just above.
            String json = PlateTools.decryption(readAsset(PlateTools.decryption(PlateStringUtils.getString(R.string.hnkr_yvmxrs))));
            dataList = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public final String readAsset(String file){
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppContext.context.getAssets().open(file)))) {
            String line;
            // readLine strips line terminators, so the lines are concatenated with no separator.
            // On a read error the text read so far is returned, possibly an empty string.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public void saveList(ArrayList<PlateBean> dataList) {
        // Null or empty input is ignored, so MMKV and memory keep their previous content.
        if (dataList != null && dataList.size() > 0) {
            String json = new Gson().toJson(dataList);
            PlateMmkvUtils.set(PlateStringUtils.getString(R.string.yuzx), json);
            cachedList = dataList;
        }
    }

    public ArrayList<PlateBean> getList() {
        if (cachedList != null && cachedList.size() > 0) {
            return cachedList;
        }
        ArrayList<PlateBean> dataList;
        // Stored MMKV data wins over the asset. A missing or empty value falls back to the default
        // list.
        if (PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.yuzx)))) {
            String json = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.yuzx));
            Type type = new TypeToken<ArrayList<PlateBean>>() {}.getType();
            dataList = new Gson().fromJson(json, type);
        } else {
            dataList = loadDefaultList();
        }
        // A null or empty result is still stored here, so the next call retries the loading steps.
        cachedList = dataList;
        return dataList;
    }

}
