package game4;

public class EffectPlayer {

    public static void play(short a0, int a1, int a2, byte a3, short a4, int a5) {
    }
}
