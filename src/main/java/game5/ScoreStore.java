/*
 * Keeps a list of name-and-score strings in memory. The list is loaded once from the record store
 * under storageKey when the class initialises and rewritten in full after each change. The stored
 * layout is a count followed by that many UTF strings, and save writes the same layout the loader
 * reads. put replaces an earlier entry for a name by removing it and appending the new one, get
 * parses the number after the first colon, and list builds numbered display lines. Storage
 * failures are caught here, so callers never see them.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// Holds "name:score" entries kept in the record store.
public class ScoreStore {
    private static int[] constants;
    private static String formatString;
    private static String storageKey;

    private static int opaqueGuard;

    private static void initDecodedStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        byte[] bytes1 = new byte[] {

        };

        byte[] bytes2 = new byte[] {

        };

        storageKey = decodeString(bytes1);
        formatString = decodeString(bytes2);
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        String data = formatString;

        int len = data.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; i++) {
            constants[i] = (data.charAt(i * 4) << 24) |
                           (data.charAt(i * 4 + 1) << 16) |
                           (data.charAt(i * 4 + 2) << 8) |
                            data.charAt(i * 4 + 3);
        }
    }

    static {
        // This block must come before the loader block below, which needs storageKey and
        // constants; static blocks run in source order.
        initDecodedStrings();
        initConstants();
    }
    private static SyncVector entries;

    static {
        entries = new SyncVector();
        entries.removeAllElements();
        // Any exception while reading keeps the entries read so far and quietly drops the rest,
        // and a null record leaves the list empty.
        try {
            byte[] data = RMS.read(storageKey);
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                int count = dis.readInt();
                for (int i = constants[0]; i < count; i++) {
                    entries.addElement(dis.readUTF());
                }
                dis.close();
                bais.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static void remove(String clientName) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            // Matches the name followed by a colon, or the bare name. Only the first match is
            // removed, and storage is rewritten only when something was removed.
            if (entry.startsWith(clientName + ":") || entry.equals(clientName)) {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard)
            opaqueGuard = opaqueGuard;

        final int len = data.length - 2;
        final byte[] result = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((
                    (data[i] & 0xFF) ^
                            ((i * 13) & 0xFF) ^
                            (k[(i * 7 + 3) & 0xF] & 0xFF)
            ) - (k[i & 0xF] & 0xFF) & 0xFF);
        }

        int check = 0;

        for (int i = 0; i < len; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        final int expected = ((data[len] & 0xFF) << 8) |
                (data[len + 1] & 0xFF);

        if (check != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

    public static SyncVector list() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        SyncVector out = new SyncVector();
        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            int idx = entry.indexOf(":");
            String name;
            if (idx >= 0) {
                name = entry.substring(constants[0], idx);
            } else {
                name = entry;
            }
            // Numbering adds constants[1] to the index, and the score after the colon is left out
            // of the line.
            out.addElement((i + constants[1]) + ". " + name);
        }
        return out;
    }

    private static void save() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(entries.size());
            for (int i = constants[0]; i < entries.size(); i++) {
                dos.writeUTF((String) entries.elementAt(i));
            }
            dos.flush();
            baos.flush();
            // Rewrites the whole list every time; if this fails, the exception is ignored and the
            // in-memory change stays.
            RMS.write(storageKey, baos.toByteArray());
        } catch (Exception ignored) {
        }
    }

    public static void put(String clientName, int scoreValue) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        // Removing first replaces the earlier entry for this name and moves the updated entry to
        // the end; for example, put("ann", 5) stores "ann:5".
        remove(clientName);
        entries.addElement(clientName + ":" + scoreValue);
        save();
    }

    public static int get(String clientName) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            if (entry.startsWith(clientName + ":")) {
                int idx = entry.indexOf(":");
                // The bound on idx keeps the start of the substring inside the entry before
                // parsing.
                if (idx >= 0 && idx < entry.length() - constants[1]) {
                    try {
                        return Integer.parseInt(entry.substring(idx + constants[1]));
                    } catch (Exception ignored) {
                        // Both unparseable score text and a name with no entry return
                        // constants[2].
                        return constants[2];
                    }
                }
            }
        }
        return constants[2];
    }

    public static void clear() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        entries.removeAllElements();
        save();
    }
}
