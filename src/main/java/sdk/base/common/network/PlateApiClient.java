package sdk.base.common.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import okhttp3.OkHttpClient;

import com.app.viewmodel.AppContext;

/**
 * apiType is public and can be changed after construction; createApi reads it each time it is
 * called.
 */
public class PlateApiClient extends BaseApiClient {
    public int apiType;

    public PlateApiClient(int apiType) {
        this.apiType = apiType;
    }

    @Override
    public void configureClient(OkHttpClient.Builder builder) {
        // Cookies are stored in shared preferences through AppContext.context, which must be
        // set before a client is built.
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.context)));
    }

    /**
     * Every call builds a new client and cookie jar; cookies still carry over because each jar
     * loads from the same shared preferences.
     */
    public PlateApi createApi() {
        return createService(PlateApi.class, apiType);
    }
}
