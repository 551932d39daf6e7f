package game17;

public class TimerJob {
    public TimerJob(int p0) {
    }

}
