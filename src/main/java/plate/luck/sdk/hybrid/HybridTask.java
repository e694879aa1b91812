package plate.luck.sdk.hybrid;

import plate.luck.sdk.task.LuckTask;

public class HybridTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
