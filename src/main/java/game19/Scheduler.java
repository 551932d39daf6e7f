package game19;

public class Scheduler {

    public static void tick() {
    }
}
