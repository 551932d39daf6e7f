package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The place saved for the reconnect: the map and the zones of it the play stood in. restoreFromCache reads
 * them back from the record store.
 */
public final class SavedState {
    /** the map saved (0: none) and its zones */
    public static int mapId;
    public static int[] mapIds;

    /** reads the saved map and zones back from the record store; keeps them while nothing is saved */
    public static void restoreFromCache() {
        byte[] data = RMS.load("savedState");
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int map = in.readInt();
            int[] zones = new int[in.readUnsignedByte()];
            for (int i = 0; i < zones.length; i++) {
                zones[i] = in.readInt();
            }
            mapId = map;
            mapIds = zones;
        } catch (Exception e) {
        }
    }
}
