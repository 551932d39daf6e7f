package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The gather and scan tasks' settings (SettingsForm3) and their session counters.
public class Settings {
    private static final String STORE = "settings3";

    public static String account;
    public static String primaryList;
    public static String secondaryList;
    public static boolean enabled;
    public static boolean muted;
    public static int volume;
    public static int difficulty;
    public static int startLevel;
    public static int lastLevel;

    // The running session: its step, its counters and when it began.
    public static Task currentScreen;
    public static int retries = -1;
    public static int lives;
    public static int score;
    public static int tempA;
    public static int tempB;
    public static int sessionTicks;
    public static long timestamp;

    static {
        loadSettings();
    }

    // The ids of the secondary list ("1,2,3"), none when it is empty.
    public static int[] getSecondaryIds() {
        if (secondaryList == null || secondaryList.length() == 0) {
            return new int[0];
        }
        String[] parts = Settings2.split(secondaryList, ",");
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

    // A new session: the counters start again.
    public static void resetSession() {
        tempA = 0;
        tempB = 0;
        sessionTicks = 0;
        timestamp = System.currentTimeMillis();
    }

    public static void saveSettings() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            out.writeUTF(account == null ? "" : account);
            out.writeUTF(primaryList == null ? "" : primaryList);
            out.writeUTF(secondaryList == null ? "" : secondaryList);
            out.writeBoolean(enabled);
            out.writeBoolean(muted);
            out.writeInt(volume);
            out.writeInt(difficulty);
            out.writeInt(startLevel);
            out.writeInt(lastLevel);
            out.flush();
        } catch (Exception e) {
        }
        RMS.write(STORE, buffer.toByteArray());
    }

    private static void loadSettings() {
        byte[] data = RMS.read(STORE);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            account = in.readUTF();
            primaryList = in.readUTF();
            secondaryList = in.readUTF();
            enabled = in.readBoolean();
            muted = in.readBoolean();
            volume = in.readInt();
            difficulty = in.readInt();
            startLevel = in.readInt();
            lastLevel = in.readInt();
        } catch (Exception e) {
        }
    }
}
