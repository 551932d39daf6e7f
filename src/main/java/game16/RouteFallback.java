package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class RouteFallback {
    /** The constants the fallback reads, stripped with the others: declared, no values. */
    private static int[] constants;

    /**
     * The route has no post to open: the world is asked again in its three-value request and the walk waits for the
     * answer, as the counterparts' first-commit refreshAll begin (game11, game14, game21).
     */
    public static void trigger() {
        PacketSender.getInstance().sendSubCommand79(constants[5], constants[0], constants[0]);
        PauseUtil.pauseMedium();
    }
}
