/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable whose payload is wrapped in
 * the same generic response envelope. Every POST sends its map as a JSON body built by the Gson
 * converter. The blacklist GET instead puts a token and a free-form map into the query string.
 * Paths are relative, so they resolve against whatever base URL the client was created with.
 */
package sdk.base.common.network;

import com.androidx.plate.bean.CoreDeviceBlackEntry;
import com.androidx.plate.bean.JxrjgdToqhsjaGcimdqp;
import com.androidx.plate.bean.LqcomzoHkyxan;
import com.androidx.plate.bean.TqpbhloArnzzfuMjvxyrc3;
import com.androidx.plate.bean.XpipihTjgfmtg8;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface PlateApi {

    @POST("v1/luck/load")
    Observable<XpipihTjgfmtg8<String>> loadLuck(@Body Map<String, Object> params);

    @POST("app-config/getCertData.json")
    Observable<XpipihTjgfmtg8<LqcomzoHkyxan>> getCertData(@Body Map<String, Object> params);

    @POST("device/manageActive")
    Observable<XpipihTjgfmtg8<Object>> manageDevice(@Body Map<String, Object> params);

    @POST("launch/channelV1")
    Observable<XpipihTjgfmtg8<TqpbhloArnzzfuMjvxyrc3>> launchChannel(@Body Map<String, Object> params);

    @POST("device/saveTreatyClickLog")
    Observable<XpipihTjgfmtg8<Object>> saveTreatyClickLog(@Body Map<String, Object> params);

    @POST("s.gif")
    Observable<XpipihTjgfmtg8<Object>> sendGif(@Body Map<String, Object> params);


    @POST("device/fingerprint")
    Observable<XpipihTjgfmtg8<JxrjgdToqhsjaGcimdqp>> fingerprint(@Body Map<String, Object> params);


    @POST("hlAdLog/report")
    Observable<XpipihTjgfmtg8<Object>> reportAdLog(@Body Map<String, Object> params);

    @GET("device/blackV2")
    @Streaming
    Observable<XpipihTjgfmtg8<CoreDeviceBlackEntry>> blackList(@Query("token") String token,
                                                               @QueryMap Map<String, Object> params);

}
