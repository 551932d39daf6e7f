package game6;

public class WorkerTask3 implements Runnable {
    public void run() {
    }
}
