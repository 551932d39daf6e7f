package game8;

public class TickCounter {
    public static int tickCount;
}
