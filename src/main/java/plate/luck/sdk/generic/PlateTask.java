package plate.luck.sdk.generic;

import plate.luck.sdk.task.LuckTask;

public class PlateTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
