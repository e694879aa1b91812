package plate.luck.sdk.screen;

import plate.luck.sdk.task.LuckTask;

public class ExtendedScreenTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
