package game5;

public class EffectPlayer {
    // ---- members its callers use
    public static void play(short arg0, int arg1, int arg2, byte arg3, short arg4, int arg5) { }
}
