package game22;

public class Runner implements Runnable {
    public void run() {}
}
