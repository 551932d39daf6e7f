package game13;

public class Scheduler {
// GEN-BEGIN
    public static void tick() {
    }
// GEN-END
}
