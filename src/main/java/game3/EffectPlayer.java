package game3;

public class EffectPlayer {
    public static int spawn(short p0, int p1, int p2, byte p3, short p4, int p5) { return 0; }
}
