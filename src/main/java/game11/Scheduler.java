package game11;

public class Scheduler {
    public static void update() {
        
    }
}
