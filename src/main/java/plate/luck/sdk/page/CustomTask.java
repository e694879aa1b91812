package plate.luck.sdk.page;

import plate.luck.sdk.task.LuckTask;

public class CustomTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
