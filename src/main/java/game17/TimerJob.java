package game17;

/**
 * The timer CommandHandler's entry 1577 starts with GameState.timerValue: when that many minutes
 * have passed, the running automatic task is dropped.
 */
public class TimerJob implements Runnable {
    private final int minutes;

    public TimerJob(int minutes) {
        this.minutes = minutes;
    }

    public void run() {
        if (this.minutes <= 0) {
            return;
        }
        AppController.sleepFor(this.minutes * 60000L);
        Task.resetTask();
    }
}
