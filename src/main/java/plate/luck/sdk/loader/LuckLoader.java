/*
 * Picks a display task for one placement, launches it, and turns the task's callbacks into report
 * maps and observer notifications. A caller fills a Builder, calls build(), then calls load(). If
 * no bean is set, load() runs a PlateTask directly. Otherwise it goes through loadByType(), which
 * compares the bean's type id with ids that ReportClient looks up from string resources, and picks
 * a task class depending on whether a container was supplied. Each task gets the shared listener,
 * whose methods forward through static helpers to instance methods that build a map with
 * buildParams() and pass it to ReportClient.
 */
package plate.luck.sdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.androidx.plate.user.PlateBean;
import com.androidx.provider.R;
import com.androidx.provider.observer.LuckStatusObserver;
import com.androidx.utils.PlateContextUtils;
import com.androidx.utils.PlateRomUtils;
import com.androidx.utils.PlateStringUtils;

import java.util.HashMap;
import java.util.Map;

import plate.luck.sdk.util.ActivityUtil;
import plate.luck.sdk.display.RewardVideoTask;
import plate.luck.sdk.display.ContainerPlateTask;

/**
 * Holds the settings copied from a Builder. Every field except task is final; task is replaced
 * each time a load path finds a match.
 */
public class LuckLoader {
    public final Activity activity;
    public final PlateBean plateBean;
    public final ViewGroup container;
    public final boolean fullScreen;
    public final LuckStatusObserver luckObserver;
    /**
     * Null until a load path creates a task. Each successful call assigns a new instance and drops
     * the reference to the previous one.
     */
    public plate.luck.sdk.task.LuckTask task;
    public final int luckId;
    public final int luckType;

    /**
     * One listener per loader, handed to every task it creates, so all callbacks report with this
     * loader's bean and reach its observer.
     */
    public final plate.luck.sdk.listener.TaskListener listener = new plate.luck.sdk.listener.TaskListener() {
        @Override
        public void onLoad(String source, String id) {
            LuckLoader.reportTask(LuckLoader.this, 0, source, id);
        }

        @Override
        public void onShow(String source, String id, String ktNetworkName, String ktNetworkSlotId, String price, String wz, PlateBean plateBean) {
            LuckLoader.reportTaskShow(LuckLoader.this, source, id, ktNetworkName, ktNetworkSlotId, price, wz, plateBean);
            // The observer is optional, so every callback checks it for null before calling it.
            if (LuckLoader.getObserver(LuckLoader.this) != null) {
                LuckLoader.getObserver(LuckLoader.this).onShow();
            }
        }

        @Override
        public void onFailed(String source, String id, String msg) {
            // A failure is reported first. The observer then gets onClose before onError, the same
            // order the loader's own early exits use.
            LuckLoader.reportTaskFailure(LuckLoader.this, source, id, msg);
            if (LuckLoader.getObserver(LuckLoader.this) != null) {
                LuckLoader.getObserver(LuckLoader.this).onClose();
                LuckLoader.getObserver(LuckLoader.this).onError();
            }
        }

        @Override
        public void onNoFill() {
            if (LuckLoader.getObserver(LuckLoader.this) != null) {
                LuckLoader.getObserver(LuckLoader.this).onError();
            }
        }

        @Override
        public void onReward(int i, String s) {
            if (LuckLoader.getObserver(LuckLoader.this) != null) {
                LuckLoader.getObserver(LuckLoader.this).onRewardFinish(i, s);
            }
        }

        @Override
        public void onClick(String source, String id) {
            // When PlateRomUtils.isHuaWei() returns true, a broadcast with action "background" is
            // sent through the context held by PlateContextUtils before the click is reported.
            if (PlateRomUtils.isHuaWei()) {
                PlateContextUtils.mContext.sendBroadcast(new Intent("background"));
            }
            LuckLoader.reportTask(LuckLoader.this, 3, source, id);
        }

        @Override
        public void onSkip(String source, String id) {
            LuckLoader.reportTask(LuckLoader.this, 4, source, id);
            if (LuckLoader.getObserver(LuckLoader.this) != null) {
                LuckLoader.getObserver(LuckLoader.this).onClose();
            }
        }
    };

    /**
     * The static helpers only forward to the instance methods, so the anonymous listener reaches
     * them through LuckLoader.this.
     */
    public static void reportTaskShow(LuckLoader service, String source, String id, String ktNetworkName, String ktNetworkSlotId, String price, String wz, PlateBean plateBean) {
        service.reportShow(source, id, ktNetworkName, ktNetworkSlotId, price, wz, plateBean);
    }

    /**
     * The numbers passed as reportType become report_type: 0 on load, 1 on show, 2 on failure, 3 on
     * click and 4 on skip.
     */
    public static void reportTask(LuckLoader service, int reportType, String source, String id) {
        service.sendReport(reportType, source, id);
    }

    public static void reportTaskFailure(LuckLoader service, String source, String id, String msg) {
        service.reportFailure(source, id, msg);
    }

    public static LuckStatusObserver getObserver(LuckLoader service) {
        return service.luckObserver;
    }

    /**
     * Builds a show report of type 1 from the common params plus the network name, slot id, price
     * and wz. An empty or null price is sent as 0.0. Any other text goes through
     * Double.parseDouble, so "12.5" becomes 12.5 and non-numeric text throws
     * NumberFormatException.
     */
    public final void reportShow(String source, String id, String ktNetworkName, String ktNetworkSlotId, String price, String wz, PlateBean plateBean) {
        Map<String, Object> params = buildParams(1, source, id, plateBean);
        params.put("m_ktnetwork_name", ktNetworkName);
        params.put("m_ktnetwork_slot_id", ktNetworkSlotId);
        params.put("price", TextUtils.isEmpty(price) ? 0.0 : Double.parseDouble(price));
        params.put("wz", wz);
        plate.luck.sdk.report.ReportClient.client().report(params);
    }

    /**
     * Used for load (0), click (3) and skip (4). It passes a null bean, so the position fields can
     * only come from this loader's own bean.
     */
    public final void sendReport(int reportType, String source, String id) {
        Map<String, Object> params = buildParams(reportType, source, id, null);
        plate.luck.sdk.report.ReportClient.client().report(params);
    }

    /**
     * Builds a failure report of type 2. A 120-character message is sent as its first 50
     * characters, and a null message is sent as an empty string.
     */
    public final void reportFailure(String source, String id, String msg) {
        Map<String, Object> params = buildParams(2, source, id, null);

        // 限制message长度为50
        if (msg != null && msg.length() > 50) {
            msg = msg.substring(0, 50);
        }

        params.put("msg", msg == null ? "" : msg);
        plate.luck.sdk.report.ReportClient.client().report(params);
    }

    /**
     * Without a bean, the task is built from luckType and luckId alone. A null, finishing or
     * invalid activity ends in onClose then onError, and no task is created. With a bean, the
     * bean's type id is passed to loadByType.
     */
    public void load() {
        if (plateBean == null) {
            Log.i("request source", "yBean null");
            if (activity == null || activity.isFinishing() || !ActivityUtil.isActivityValid(activity)) {
                Log.i("request source", "参数缺失 activity不存在");
                if (luckObserver != null) {
                    luckObserver.onClose();
                    luckObserver.onError();
                }
            } else {
                task = new plate.luck.sdk.generic.PlateTask();
                task.activity(activity)
                        .container(container)
                        .fullScreen(fullScreen)
                        .callback(listener)
                        .type(luckType)
                        .id(luckId)
                        .execute();
            }
        } else {
            Log.i("request source", "luckTypeId=" + plateBean.getLuckTypeId() + "--luckId=" + plateBean.getLuckId());
            loadByType(plateBean.getLuckTypeId());
        }
    }

    /**
     * Each candidate id is a resource string run through ReportClient.lookup and then
     * Integer.parseInt, which throws NumberFormatException if the looked-up value is not an
     * integer string. The first id that equals luckTypeId decides the task, so the order of checks
     * matters if two lookups give the same number.
     */
    public final void loadByType(int luckTypeId) {
        // 参数空值检查
        if (activity == null || activity.isFinishing() || !ActivityUtil.isActivityValid(activity)) {
            Log.i("request source", "参数缺失");
            if (luckObserver != null) {
                luckObserver.onClose();
                luckObserver.onError();
            }
            return;
        }

        // Without a container there are eight accepted ids, covering screen, page, reward, view
        // and hybrid task classes. With a container only four ids are accepted. The view and
        // reward ids switch to container classes, while the two hybrid ids keep the same classes.
        // For example, the id from R.string.cuhpe_dfidqu gives ViewTask without a container and
        // ContainerViewTask with one.
        if (container == null) {
            if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.dznk)))
                    || luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.hkkdlci_nrplw)))) {
                task = new plate.luck.sdk.screen.ScreenTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.hgiw)))
                    || luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.wlztvk_kqct)))) {
                task = new plate.luck.sdk.screen.ExtendedScreenTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.uxqp)))) {
                task = new plate.luck.sdk.page.ItemTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.ysrwdyw)))) {
                task = new plate.luck.sdk.page.CustomTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.zoto_mfojph)))) {
                task = new RewardVideoTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.cuhpe_dfidqu)))) {
                task = new plate.luck.sdk.display.ViewTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.ynotqnx_etznv)))) {
                task = new plate.luck.sdk.hybrid.HybridTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.tlatvhk_tmyafx)))) {
                task = new plate.luck.sdk.hybrid.ExtendedHybridTask();
            } else {
                // An unmatched id is logged and the observer gets onClose then onError. The method
                // returns, leaving any earlier task in place.
                Log.i("request source", "资源Id没有");
                if (luckObserver != null) {
                    luckObserver.onClose();
                    luckObserver.onError();
                }
                return;
            }
        } else {
            if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.cuhpe_dfidqu)))) {
                task = new plate.luck.sdk.display.ContainerViewTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.zoto_mfojph)))) {
                task = new ContainerPlateTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.ynotqnx_etznv)))) {
                task = new plate.luck.sdk.hybrid.HybridTask();
            } else if (luckTypeId == Integer.parseInt(plate.luck.sdk.report.ReportClient.client().lookup(PlateStringUtils.getString(R.string.tlatvhk_tmyafx)))) {
                task = new plate.luck.sdk.hybrid.ExtendedHybridTask();
            } else {
                Log.i("request source", "资源Id没有");
                if (luckObserver != null) {
                    luckObserver.onClose();
                    luckObserver.onError();
                }
                return;
            }
        }

        // Reached only after a branch above assigned task; every unmatched id returns first,
        // so task is never null here. Unlike the no-bean path in load(), this chain passes the
        // bean on to the task.
        task.activity(activity)
                .container(container)
                .fullScreen(fullScreen)
                .bean(plateBean)
                .callback(listener)
                .type(luckType)
                .id(luckId)
                .execute();
    }

    /**
     * Builds the map every report starts from; bt_id, report_type and source are always present.
     * The position name and id come from the loader's own bean first and fall back to the argument
     * bean. Both keys are left out when both beans are null.
     */
    public final Map<String, Object> buildParams(int reportType, String source, String id, PlateBean plateBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("bt_id", id);
        params.put("report_type", reportType);
        if (this.plateBean != null) {
            params.put("bt_pname", this.plateBean.getPositionName());
            params.put("bt_pid", this.plateBean.getPositionId());
        } else if (plateBean != null) {
            params.put("bt_pname", plateBean.getPositionName());
            params.put("bt_pid", plateBean.getPositionId());
        }
        // The source value is whatever ReportClient maps the callback's source to, not the raw
        // string.
        params.put("source", plate.luck.sdk.report.ReportClient.client().lookup(source));
        return params;
    }

    /**
     * Reads each builder value once through the static accessors, so later changes to the builder
     * do not affect this loader.
     */
    public LuckLoader(Builder builder) {
        this.activity = Builder.getActivity(builder);
        this.plateBean = Builder.getBean(builder);
        this.container = Builder.getContainer(builder);
        this.fullScreen = Builder.isFullScreen(builder);
        this.luckObserver = Builder.getObserver(builder);
        this.luckId = Builder.getLuckId(builder);
        this.luckType = Builder.getLuckType(builder);
    }

    /**
     * The activity and bean are fixed in the constructor. The container, full-screen flag,
     * observer and type are set through chaining setters, and any left unset keep Java defaults:
     * null, false or 0.
     */
    public static class Builder {
        public final Activity activity;
        public ViewGroup container;
        public boolean fullScreen;
        public LuckStatusObserver luckObserver;
        public int luckId;
        public int luckType;
        public final PlateBean bean;

        public Builder(Activity activity, PlateBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        /**
         * The static accessors exist only for the LuckLoader constructor to read the builder's
         * fields.
         */
        public static LuckStatusObserver getObserver(Builder builder) {
            return builder.luckObserver;
        }

        public static int getLuckId(Builder builder) {
            return builder.luckId;
        }

        public static int getLuckType(Builder builder) {
            return builder.luckType;
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static ViewGroup getContainer(Builder builder) {
            return builder.container;
        }

        public static boolean isFullScreen(Builder builder) {
            return builder.fullScreen;
        }

        public static PlateBean getBean(Builder builder) {
            return builder.bean;
        }

        public Builder setLuckType(int luckType) {
            this.luckType = luckType;
            return this;
        }

        public Builder setContainer(ViewGroup viewGroup) {
            this.container = viewGroup;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Every call returns a new loader from the builder's current values, so one builder can
         * produce several loaders.
         */
        public LuckLoader build() {
            return new LuckLoader(this);
        }

        public Builder setObserver(LuckStatusObserver luckStatusObserver) {
            this.luckObserver = luckStatusObserver;
            return this;
        }
    }
}
