package game17;

public class ItemRepeatJob {
    public ItemRepeatJob(Object p0) {
    }

}
