package game21;

/** The automatic task for one stage that the command menu starts. */
public class StageTask extends BotTask {
    public int stage;

    public StageTask(int stage) {
        this.stage = stage;
    }

    public StageTask() {
    }
}
