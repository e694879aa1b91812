package plate.luck.sdk.task;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidx.plate.user.PlateBean;

import plate.luck.sdk.listener.TaskListener;

/** One ad request of the luck SDK: set up with the chained setters, then execute(). */
public abstract class LuckTask {
    public Activity activity;
    public ViewGroup container;
    public boolean fullScreen;
    public PlateBean bean;
    public TaskListener callback;
    public int type;
    public int id;

    public LuckTask activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LuckTask container(ViewGroup container) {
        this.container = container;
        return this;
    }

    public LuckTask fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public LuckTask bean(PlateBean bean) {
        this.bean = bean;
        return this;
    }

    public LuckTask callback(TaskListener callback) {
        this.callback = callback;
        return this;
    }

    public LuckTask type(int type) {
        this.type = type;
        return this;
    }

    public LuckTask id(int id) {
        this.id = id;
        return this;
    }

    public abstract void execute();
}
