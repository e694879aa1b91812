package plate.luck.sdk.hybrid;

import plate.luck.sdk.task.LuckTask;

public class ExtendedHybridTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
