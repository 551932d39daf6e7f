package game5;

/** The gathering task the command menu starts, for one kind of resource. */
public class GatherTask extends BaseTask {
    // ---- members its callers use (generated; see report)
    public GatherTask() { }
    public int kind;

    public GatherTask(int kind) {
        this.kind = kind;
    }
}
