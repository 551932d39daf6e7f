package game12;

public class Targeting {

    public static void lockOn(Creature p0) {
    }
}
