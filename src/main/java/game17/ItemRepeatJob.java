package game17;

public class ItemRepeatJob extends Object implements Runnable {
    public ItemRepeatJob(Object p0) {
    }

}
