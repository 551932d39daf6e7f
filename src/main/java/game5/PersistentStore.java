package game5;

/** Keeps the licence key and the name it was checked for, in the game's record stores (through RMS). */
public class PersistentStore {
    private static final String KEY_STORE = "PersistentStore.key";
    private static final String NAME_STORE = "PersistentStore.name";

    /** The stored key, or null where none is stored. */
    public static String load() {
        return RMS.loadString(KEY_STORE);
    }

    public static void save(String key, String userName) {
        RMS.saveString(KEY_STORE, key);
        RMS.saveString(NAME_STORE, userName);
    }

    public static void clear() {
        RMS.deleteRMS(KEY_STORE);
        RMS.deleteRMS(NAME_STORE);
    }
}
