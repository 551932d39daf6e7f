package game6;

import java.util.Vector;

public class GameData {
    public static int[] itemTypes;
    public static java.util.Vector mapObjects = new java.util.Vector();
    public static Section[] sections;
    public static java.util.Vector unitList = new java.util.Vector();
    /** A request about a place of the world, in PacketSender's three-byte packet (as World.applyAction). */
    public static void spawn(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
}
