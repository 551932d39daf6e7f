package game17;

public class TimerJob extends Object implements Runnable {
    public TimerJob(int p0) {
    }

}
