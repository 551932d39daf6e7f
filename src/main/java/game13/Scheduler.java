package game13;

public class Scheduler {
    public static void tick() {
    }
}
