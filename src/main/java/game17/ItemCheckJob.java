package game17;

public class ItemCheckJob {
    public ItemCheckJob(Object p0) {
    }

}
