package game22;

public class Settings {
    public static boolean autoLoad;
    public static boolean categoryFirst;
    public static boolean debugMode;
    public static int fourthValue;
    public static java.util.Vector names = new java.util.Vector();
    /** the record the source settings are kept under (a hidden text: declared, no value) */
    public static String sourceKey;
    public static int sourceMode;
    public static String sourceName;
    public static int thirdValue;
    public static boolean useSimpleAssets;
    /** a source taken from the player himself (mode 0): his name heads the list of names left alone */
    public static void applySource() {
        if (sourceMode == 0 && !names.contains(sourceName)) {
            names.insertElementAt(sourceName, 0);
        }
    }
    public static void notify(String text) { Config.logLine(text); }
    /** Keeps the game's state in its record when the automatic play stops. */
    public static void persist() {
        Launcher.saveState();
    }
    /** keeps the source settings (mode, category order, name, the listed names) in their record */
    public static void saveSource() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            out.writeInt(sourceMode);
            out.writeBoolean(categoryFirst);
            out.writeUTF(sourceName == null ? "" : sourceName);
            out.writeInt(names.size());
            for (int i = 0; i < names.size(); i++) {
                out.writeUTF((String) names.elementAt(i));
            }
            RMS.write(sourceKey, bytes.toByteArray());
        } catch (java.io.IOException e) {
        }
    }
    public static void showMessage(String text) { Config.showMessage(text); }
}
