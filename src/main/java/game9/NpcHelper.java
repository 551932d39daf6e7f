package game9;
public class NpcHelper {
    /** Asks the npc for its menu's option (npc, option, value): the world's three-value request. */
    public static void openMenu(int a0, int a1, int a2) {
        World.sendCommand(a0, a1, a2);
    }
    /** Asks the npc again for its menu with no option before one is chosen. */
    public static void resetMenu(byte a0) {
        openMenu(a0, 0, 0);
    }
    /** The npc task's map and npc: the state bytes the idle watchdog puts back. */
    public static byte targetMap;
    public static byte targetNpc;
    public static byte getTargetMap() {
        return targetMap;
    }
    public static byte getTargetNpc() {
        return targetNpc;
    }
}
