package plate.luck.sdk.display;

import plate.luck.sdk.task.LuckTask;

public class ContainerPlateTask extends LuckTask {
    @Override
    public void execute() {
        callback.onNoFill();
    }
}
