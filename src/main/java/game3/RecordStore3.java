package game3;

/**
 * The entries the player adds to the level list (name, text, id), kept in the record store one
 * line each and added after the game's own entries. The store's key is a hidden string.
 */
public class RecordStore3 {
    public static SyncVector records = new SyncVector();
    private static String storeKey;

    public static void addRecord(String name, String text, String id) {
        records.addElement(new String[] {name, text, id});
        saveRecords();
    }

    public static void loadRecords() {
        records.removeAllElements();
        String data = RMS.read(storeKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] lines = split(data, "\n");
        for (int i = 0; i < lines.length; i++) {
            String[] parts = split(lines[i], "|");
            if (parts.length >= 3 && parts[0].length() > 0 && parts[1].length() > 0) {
                records.addElement(new String[] {parts[0], parts[1], parts[2]});
            }
        }
    }

    public static void removeRecord(int index) {
        if (index >= 0 && index < records.size()) {
            records.removeElementAt(index);
            saveRecords();
        }
    }

    private static void saveRecords() {
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < records.size(); i++) {
            String[] record = (String[]) records.elementAt(i);
            if (i > 0) {
                data.append("\n");
            }
            data.append(record[0]).append("|").append(record[1]).append("|").append(record[2]);
        }
        RMS.write(storeKey, data.toString());
    }

    // Appends the player's entries to the game's level list.
    public static void syncToGame() {
        if (records.size() == 0 || GameMidlet.levelIds == null) {
            return;
        }
        int oldSize = GameMidlet.levelIds.length;
        int newSize = oldSize + records.size();
        String[] ids = new String[newSize];
        String[] names = new String[newSize];
        short[] values = new short[newSize];
        byte[] types = new byte[newSize];
        int[] order = new int[newSize];
        byte[] flags = new byte[newSize];
        for (int i = 0; i < oldSize; i++) {
            ids[i] = GameMidlet.levelIds[i];
            names[i] = GameMidlet.levelNames[i];
            values[i] = GameMidlet.levelValues[i];
            types[i] = GameMidlet.levelTypes[i];
            order[i] = GameMidlet.levelOrder[i];
            if (GameMidlet.levelFlags != null && i < GameMidlet.levelFlags.length) {
                flags[i] = GameMidlet.levelFlags[i];
            }
        }
        for (int i = 0; i < records.size(); i++) {
            String[] record = (String[]) records.elementAt(i);
            int j = oldSize + i;
            ids[j] = record[0];
            names[j] = record[1];
            try {
                values[j] = Short.parseShort(record[2]);
            } catch (Exception e) {
                values[j] = 0;
            }
            order[j] = j;
        }
        GameMidlet.levelIds = ids;
        GameMidlet.levelNames = names;
        GameMidlet.levelValues = values;
        GameMidlet.levelTypes = types;
        GameMidlet.levelOrder = order;
        GameMidlet.levelFlags = flags;
    }

    private static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
}
