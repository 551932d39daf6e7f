package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The settings of the camp task (edited in SettingsForm3) and the counters of its session. The
 * settings are kept in the record store under storeKey, whose text is hidden.
 */
public class GameSettings {
    public static boolean vibrateOn;
    public static boolean soundOn;
    public static String owner;
    public static String pageIds;
    public static int volume;
    public static int brightness;
    public static int difficulty;
    public static int lives;
    public static String itemIds;
    public static int retryCount;
    public static int loadCount;
    public static int failCount;
    public static int lastScreen;
    public static int sessionCounter;
    public static long timestamp;
    public static int pendingCount;
    public static BaseTask currentScreen;
    private static String storeKey;

    static {
        load();
    }

    /** The item ids of the itemIds setting, a comma-separated list; empty where none is set. */
    public static int[] getItemIds() {
        if (itemIds == null || itemIds.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Console.split(itemIds.trim(), ",");
        int[] ids = new int[parts.length];
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                ids[count] = Integer.parseInt(parts[i].trim());
                count++;
            } catch (NumberFormatException e) {
            }
        }
        int[] result = new int[count];
        System.arraycopy(ids, 0, result, 0, count);
        return result;
    }

    /** Starts the counters of a new session. */
    public static void resetSession() {
        retryCount = 0;
        loadCount = 0;
        failCount = 0;
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(soundOn);
            out.writeBoolean(vibrateOn);
            out.writeUTF(owner == null ? "" : owner);
            out.writeUTF(pageIds == null ? "" : pageIds);
            out.writeUTF(itemIds == null ? "" : itemIds);
            out.writeInt(volume);
            out.writeInt(brightness);
            out.writeInt(difficulty);
            out.writeInt(lives);
            RMS.writeBytes(storeKey, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    private static void load() {
        byte[] data = storeKey == null ? null : RMS.readBytes(storeKey);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            soundOn = in.readBoolean();
            vibrateOn = in.readBoolean();
            owner = in.readUTF();
            pageIds = in.readUTF();
            itemIds = in.readUTF();
            volume = in.readInt();
            brightness = in.readInt();
            difficulty = in.readInt();
            lives = in.readInt();
        } catch (Exception e) {
        }
    }
}
