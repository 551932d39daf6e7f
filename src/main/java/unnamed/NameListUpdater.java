/*
 * Runs once over the saved entries from SaveStore, taking the text after each entry's first dot as
 * a name. For every name that AppLauncher.findMobByName resolves, it sends the stored value to the
 * server, writes it into the menu entry field and drops the entry from the store; names it cannot
 * resolve produce a notice instead. Clearing AutoState.running from elsewhere stops the walk
 * before the next entry. The static block must decode the strings before building constants,
 * because constants are parsed from the decoded constantsData.
 */
package unnamed;

public class NameListUpdater implements Runnable {

    private static String stoppedMessage;
    private static String notFoundPrefix;
    private static String notFoundSuffix;
    private static String doneMessage;
    private static String constantsData;
    private static int[]  constants;
    private static int    opaqueKey;

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // Index 0 keeps its default of zero; the last two bytes are the checksum, so 22 bytes are
        // payload.
        byte[] bytes = new byte[24];
        bytes[1] = 85;
        bytes[2] = -112;
        bytes[3] = -77;
        bytes[4] = -15;
        bytes[5] = -116;
        bytes[6] = -78;
        bytes[7] = -100;
        bytes[8] = -84;
        bytes[9] = 24;
        bytes[10] = 100;
        bytes[11] = 51;
        bytes[12] = -116;
        bytes[13] = 111;
        bytes[14] = -85;
        bytes[15] = 59;
        bytes[16] = -66;
        bytes[17] = -60;
        bytes[18] = -101;
        bytes[19] = -89;
        bytes[20] = -65;
        bytes[21] = -91;
        bytes[22] = -34;
        bytes[23] = 118;
        stoppedMessage = decodeString(bytes);
        notFoundPrefix = decodeString(new byte[]{});
        notFoundSuffix = decodeString(new byte[]{});
        doneMessage = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    @Override
    public void run() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        SyncVector entries = SaveStore.list();
        // The loop bound re-reads entries.size() on every pass.
        for (int index = constants[0]; index < entries.size(); index++) {
            // Checked at the top of each pass, so an entry already being sent always completes
            // before the stop notice.
            if (!AutoState.running) {
                AutoState.showNotice(stoppedMessage);
                return;
            }
            String entry = (String) entries.elementAt(index);
            // With no dot, indexOf returns -1, so the name starts at offset constants[1] - 1.
            String name = entry.substring(entry.indexOf(".") + constants[1]).trim();
            if (AppLauncher.findMobByName(name) != null) {
                int value = SaveStore.get(name);
                // A stored value equal to constants[2] is replaced by a random one from
                // GameUtils.randomAtLeast before it is used.
                if (value == constants[2]) {
                    value = GameUtils.randomAtLeast(constants[3], constants[4]);
                }
                // The menu field, the server and the store all receive the same value, and only
                // then is the name removed, so an entry that fails before this point stays stored.
                MenuController.getInstance().setEntryField(name, Mob.getLocalPlayer().getName(), String.valueOf(value));
                GameSender.getInstance().sendStringPairI(name, String.valueOf(value));
                SaveStore.remove(name);
            } else {
                AutoState.showNotice(new StringBuilder(notFoundPrefix).append(name).append(notFoundSuffix).toString());
            }
        }
        AutoState.showNotice(doneMessage);
        // The flag ends up as whether constants[0] is nonzero, not as what it was when the walk
        // started.
        AutoState.running = constants[0] != 0;
    }

    // Each group of four chars forms one int constant.
    private static void initConstants() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        String data = constantsData;
        // Trailing chars beyond a multiple of four are ignored: a length of 10 yields 2 constants.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char fills the top byte, so the chars 0, 0, 1, 2 give 258.
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // The last two bytes hold a big-endian checksum; everything before them is payload.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&255 and a key byte picked at (i*7+3)&15, then reduced
            // by the key byte at i&15, masked to eight bits; both key indices wrap every 16 bytes.
            out[i] = (byte) ((((data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255);
        }
        int hash = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // A 16-bit rolling hash: the bytes 65, 66 give 65, then 65*31+66 = 2081.
            hash = ((hash * 31) + (out[i2] & 255)) & 65535;
        }
        if (hash != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            // Any decoding failure falls back to the same empty result as a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
