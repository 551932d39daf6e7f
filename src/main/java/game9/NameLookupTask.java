/*
 * A Runnable that walks the entries from SettingsStore2.listEntries, taking the text after each
 * entry's first dot as a name. For each name that GameRuntime.findByName finds, it updates the
 * NavigationMenu entry, sends the name and its value through PacketSender and logs the name. Names
 * that are not found produce a failure message instead. The loop stops early with a notice
 * whenever Console.lookupActive is false. After a full pass it shows a done notice and resets that
 * flag.
 */
package game9;

public class NameLookupTask implements Runnable {
    private static String doneNotice;
    private static String numberData;
    private static int guardValue;
    private static String stoppedNotice;
    private static String lookupFailedPrefix;
    private static String lookupFailedSuffix;
    private static int[] constants;

    static {
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        byte[] encoded = new byte[24];
        encoded[1] = 85;
        encoded[2] = -112;
        encoded[3] = -77;
        encoded[4] = -15;
        encoded[5] = -116;
        encoded[6] = -78;
        encoded[7] = -100;
        encoded[8] = -84;
        encoded[9] = 24;
        encoded[10] = 100;
        encoded[11] = 51;
        encoded[12] = -116;
        encoded[13] = 111;
        encoded[14] = -85;
        encoded[15] = 59;
        encoded[16] = -66;
        encoded[17] = -60;
        encoded[18] = -101;
        encoded[19] = -89;
        encoded[20] = -65;
        encoded[21] = -91;
        encoded[22] = -34;
        encoded[23] = 118;
        stoppedNotice = decodeString(encoded);
        lookupFailedPrefix = decodeString(new byte[]{});
        lookupFailedSuffix = decodeString(new byte[]{});
        doneNotice = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    @Override
    public void run() {
        if (guardValue != guardValue) {
        }
        SyncVector list = SettingsStore2.listEntries();
        // Iteration starts at index constants[0].
        for (int i = constants[0]; i < list.size(); i++) {
            // The flag is checked before each entry, so clearing it stops the lookup between
            // entries.
            if (!Console.lookupActive) {
                Console.showMessage(stoppedNotice);
                return;
            }
            String item = (String) list.elementAt(i);
            // The name starts constants[1] characters past the first dot and is then trimmed. With
            // an offset of 1, "3. Foo" gives "Foo". With no dot, indexOf returns -1, so the start
            // is constants[1]-1.
            String itemName = item.substring(item.indexOf(".")
                    + constants[1]).trim();
            if (GameRuntime.findByName(itemName) == null) {
                Console.showMessage(new StringBuilder(lookupFailedPrefix).append(
                                itemName).append(lookupFailedSuffix).toString());
            } else {
                int itemValue;
                // A stored value equal to constants[2] is replaced by a random value between
                // constants[3] and constants[4].
                if ((itemValue = SettingsStore2.get(itemName)) == constants[2]) {
                    itemValue = GameUtils.randomBetween(
                            constants[3], constants[4]);
                }
                // The menu entry pairs the name with the player unit's display name and the value
                // as text.
                NavigationMenu.getInstance().updateEntry(itemName,
                        Unit.getInstance().getDisplayName(), String.valueOf(itemValue));
                PacketSender.getInstance().sendStringPairI(itemName,
                        String.valueOf(itemValue));
                Console.logEntry(itemName);
            }
        }
        Console.showMessage(doneNotice);
        // The flag is only reset after the whole list has been processed; an early stop returns
        // before this line.
        Console.lookupActive = (constants[0] != 0);
    }

    // Unpacks the number table, four chars per int
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String data = numberData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an encrypted string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        // The final two bytes are reserved for the checksum and excluded from the decoded text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF)
                    ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3)
                    & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The same 16-bit multiply-by-31 hash must match the stored checksum, or the result is
            // empty.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
