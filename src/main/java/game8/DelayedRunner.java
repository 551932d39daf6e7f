package game8;

public class DelayedRunner {
    public DelayedRunner(int p0) {
    }
}
