package game21;

public class SendJob implements Runnable {
    public SendJob(PlayerSlot p0) {
    }
    public void run() {}
}
