package game17;

public class ItemCheckJob extends Object implements Runnable {
    public ItemCheckJob(Object p0) {
    }

}
