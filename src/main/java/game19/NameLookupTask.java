/*
 * Runs through the saved label list from index constants[0], takes the name after the first dot of
 * each entry and handles each name in turn. A name that SessionManager.findLevel resolves gets a
 * wait value: this value goes into a menu item field and into a string-pair packet, and the name
 * is then marked processed. A name that does not resolve only produces a message.
 * Settings.lookupActive is read before every entry, so clearing it from elsewhere ends the run
 * early. Messages and integer constants are decoded once, when the class loads.
 */
package game19;

public class NameLookupTask implements Runnable {

    private static int[] constants;

    private static String stopMessage;
    private static String missingPrefix;
    private static String missingSuffix;
    private static String doneMessage;
    private static String numbersEncoded;

    static {
        // initConstants reads numbersEncoded, so initStrings has to run first; in the other order
        // s would be null when initConstants reads it.
        initStrings();
        initConstants();
    }

    @Override
    public void run() {
        SyncVector list = SavedList.listLabels();
        int begin = constants[0];
        for (int i = begin; i < list.size(); i++) {
            // An early stop returns here, so doneMessage is not shown and lookupActive is not
            // changed on this path.
            if (!Settings.lookupActive) {
                Settings.showMessage(stopMessage);
                return;
            }
            String entry = (String) list.elementAt(i);
            // The substring starts at the first dot's index plus constants[1]. If there is no dot,
            // indexOf returns -1, so it starts one place before constants[1].
            String name = entry
                    .substring(entry.indexOf(".") + constants[1]).trim();
            if (SessionManager.findLevel(name) != null) {
                int wait = SavedList.getValue(name);
                // A stored value equal to constants[2] is replaced by
                // GameUtil.randomAtLeast(constants[3], constants[4]) before it is used.
                if (wait == constants[2]) {
                    wait = GameUtil.randomAtLeast(constants[3], constants[4]);
                }
                // The menu field and the packet both get the same wait string, so they always
                // carry the same number.
                MenuController.getInstance().setItemField(name,
                        Actor.getInstance().getLabel(),
                        String.valueOf(wait));
                PacketSender.getInstance().sendStringPair(name,
                        String.valueOf(wait));
                Settings.markProcessed(name);
            } else {
                Settings.showMessage(new StringBuilder(missingPrefix)
                        .append(name).append(missingSuffix)
                        .toString());
            }
        }
        Settings.showMessage(doneMessage);
        // After a full pass the flag stays set only when the start index is nonzero.
        Settings.lookupActive = begin != 0;
    }

    private static void initStrings() {
        {
            stopMessage = decodeString(new byte[] { 0, 85, -112, -77, -15, -116, -78, -100, -84, 24, 100, 51, -116, 111, -85, 59, -66, -60, -101, -89, -65, -91, -34, 118 });
        }
        {
            missingPrefix = decodeString(new byte[] {});
        }
        {
            missingSuffix = decodeString(new byte[] {});
        }
        {
            doneMessage = decodeString(new byte[] {});
        }
        {
            numbersEncoded = decodeString(new byte[] {});
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String s = numbersEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars make one big-endian int; for example the chars 0,0,1,2 give 258. Chars
            // left over after the last full group of four are dropped by the integer division.
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
    private static String decodeString(byte[] data) {
        // n is the payload length; data[n] and data[n+1] are the checksum bytes.
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = data[i] & 0xFF;
            int mask1 = (i * 13) & 0xFF;
            int mask2 = key[(i * 7 + 3) & 15] & 0xFF;
            int mask3 = key[i & 15] & 0xFF;
            // Each byte is XORed with i*13 mod 256 and with one key byte, then a second key byte
            // is subtracted, all mod 256.
            result[i] = (byte) (((b ^ mask1 ^ mask2) - mask3) & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash with base 31, kept to 16 bits; for the payload bytes 1,2 it gives
            // 1*31+2 = 33.
            expected = (expected * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so the bytes 0x01,0x02 read as 258.
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (expected != stored) {
            // A checksum mismatch gives an empty string instead of throwing.
            return "";
        }
        try {
            // UTF-8 is a standard charset, but this String constructor declares a checked
            // exception, so the catch is still needed.
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
