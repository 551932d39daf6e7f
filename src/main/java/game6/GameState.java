package game6;

import java.util.Vector;

public class GameState {
    public static int hazardLevel;
    public static boolean mirrored;
    public static Vector unitList;
    /** A flagged step of the route: its three packed values go out in PacketSender's three-byte request (as World's place requests). */
    public static void applyEvent(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
}
