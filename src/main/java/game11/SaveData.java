package game11;

// Keeps a value under a key (the session key's token).
public class SaveData {
    public static void savePair(String key, String value) {
        RMS.write(key, value);
    }
}
