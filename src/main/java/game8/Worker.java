package game8;

public class Worker implements Runnable {
    public void run() {
    }
}
