package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved list AccountMenu shows: entries of name, address and note (String[3]), kept in the
 * record store under storeKey.
 */
public class EntryStore {
    public static SyncVector entries = new SyncVector();
    private static String storeKey;

    /** Reads the saved entries; a missing or broken record gives an empty list. */
    public static void loadEntries() {
        entries.removeAllElements();
        try {
            byte[] data = RMS.load(storeKey);
            if (data == null || data.length == 0) {
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                entries.addElement(new String[] {in.readUTF(), in.readUTF(), in.readUTF()});
            }
            in.close();
        } catch (Exception e) {
        }
    }

    public static void addEntry(String name, String address, String note) {
        entries.addElement(new String[] {name, address, note});
        saveEntries();
    }

    public static void removeEntry(int index) {
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    /** Makes the list match what the store holds again. */
    public static void syncEntries() {
        loadEntries();
    }

    private static void saveEntries() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                out.writeUTF(entry[0]);
                out.writeUTF(entry[1]);
                out.writeUTF(entry[2]);
            }
            out.close();
            RMS.save(storeKey, bytes.toByteArray());
        } catch (Exception e) {
        }
    }
}
