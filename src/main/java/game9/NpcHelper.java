package game9;
public class NpcHelper {
    public static void openMenu(int a0, int a1, int a2) { }
    public static void resetMenu(byte a0) { }
    public static byte getTargetMap() { return (byte) 0; }
    public static byte getTargetNpc() { return (byte) 0; }
}
