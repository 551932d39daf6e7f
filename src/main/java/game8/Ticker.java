package game8;

public class Ticker {
    public static void tick() {
    }
}
