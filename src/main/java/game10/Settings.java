package game10;

public class Settings {
    /** The record store the settings are saved in. */
    private static final String STORE = "settings";

    public static int bonus;
    public static game10.BaseTask currentScreen;
    public static int dragCount;
    public static long elapsedMillis;
    public static int frameIndex;
    public static int idleTicks;
    public static int level;
    public static int lives;
    public static boolean musicEnabled;
    public static String profileName;
    public static int score;
    public static boolean sfxEnabled;
    public static String slotsCsv;
    public static int syncStep;
    public static int tickCount;
    public static int touchCount;
    public static String unitsCsv;
    public static int[] getUnits() {
        return IntListParser.parseIds(unitsCsv);
    }
    public static void loadSettings() {
        byte[] data = RMS.read(STORE);
        if (data == null) {
            return;
        }
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
            musicEnabled = in.readBoolean();
            sfxEnabled = in.readBoolean();
            profileName = in.readUTF();
            slotsCsv = in.readUTF();
            unitsCsv = in.readUTF();
            level = in.readInt();
            lives = in.readInt();
            score = in.readInt();
            bonus = in.readInt();
        } catch (java.io.IOException ignored) {
        }
    }
    public static void resetCounters() {
        touchCount = 0;
        dragCount = 0;
        idleTicks = 0;
        tickCount = 0;
        syncStep = 0;
        frameIndex = 0;
        elapsedMillis = System.currentTimeMillis();
    }
    public static void saveSettings() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            out.writeBoolean(musicEnabled);
            out.writeBoolean(sfxEnabled);
            out.writeUTF(profileName == null ? "" : profileName);
            out.writeUTF(slotsCsv == null ? "" : slotsCsv);
            out.writeUTF(unitsCsv == null ? "" : unitsCsv);
            out.writeInt(level);
            out.writeInt(lives);
            out.writeInt(score);
            out.writeInt(bonus);
            RMS.write(STORE, bytes.toByteArray());
        } catch (java.io.IOException ignored) {
        }
    }
}
