package game12;

public class Effect {

    public static void spawn(int p0, int p1, int p2, int p3, byte p4) {
    }
}
