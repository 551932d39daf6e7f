package game23;

public class Scheduler {
// GEN-BEGIN
    public static void schedule(Actor a0) {
    }
// GEN-END
}
