package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class RouteFallback {
    /** The constants the fallback reads (hidden values). */
    private static int[] constants;

    /**
     * The route has no post to open: the world is asked again in its three-value request and the walk waits for the
     * answer, then each map thing of the kind the constants name sends its place (sendCommand23) with a pause and
     * the camera put over the player after it.
     */
    public static void trigger() {
        PacketSender.getInstance().sendSubCommand79(constants[5], constants[0], constants[0]);
        PauseUtil.pauseMedium();
        for (int i = constants[0]; i < World.sprites.size(); i++) {
            Sprite2 entry = (Sprite2) World.sprites.elementAt(i);
            if (entry.info != null && entry.info.typeId == constants[6]) {
                PacketSender.getInstance().sendCommand23(entry.x, entry.y, constants[1]);
                PauseUtil.pauseMedium();
                World.updateCamera();
            }
        }
    }
}
