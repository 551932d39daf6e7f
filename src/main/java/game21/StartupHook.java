package game21;

public class StartupHook implements Runnable {
    public void run() {}
}
