package game21;

public class PingTask implements Runnable {
    public void run() {}
}
