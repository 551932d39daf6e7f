package game12;

public class LoadTransition {

    public static void start() {
    }
}
