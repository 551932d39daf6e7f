package game5;

public class Sound {
    // ---- members its callers use
    public static void playAt(int arg0, int arg1, int arg2, int arg3) { }
    public static void playFor(int arg0, Unit arg1, int arg2) { }
    public static void playAtPoint(short arg0, int arg1, int arg2, int arg3, byte arg4) { }
}
