package game21;

public class Task implements Runnable {
    public void run() {}
}
