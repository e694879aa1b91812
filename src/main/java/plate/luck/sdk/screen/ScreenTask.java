package plate.luck.sdk.screen;

import plate.luck.sdk.task.LuckTask;

public class ScreenTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
