/*
 * A BaseHandler task that holds the creature on one position taken from numericTable and uses one
 * unit by id there. It keeps doing this until the count of a tracked type reaches a limit. run()
 * resets the base state and records the starting count. update() is then called repeatedly and
 * returns early after the stop, limit or walk steps. All configuration comes from numericTable,
 * which is built once in the static initializer from decoded strings. pendingDrop and bestCount
 * are static, so every instance shares them.
 */
package game8;

public class CountdownTask extends BaseHandler {

    private static String failMessage;
    private static String label;
    private static boolean pendingDrop;
    private static String encodedTable;
    private static int[] numericTable;
    private static int bestCount;
    private static int opaqueGuard;

    static {
        // Strings are decoded before the table is built, because initNumericTable reads
        // encodedTable.
        initStrings();
        initNumericTable();
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (BaseHandler.shouldStop()) {
            // Table entry 3 is passed to finish as a boolean, where any nonzero value means true.
            finish(numericTable[3] != 0);
            return;
        }
        // Outside the target phase, the else branch calls travelTo instead of acting.
        if (app == TileMap.animPhase) {
            // Reaching the limit in entry 4 shows failMessage and clears Session.activeTask.
            if (Creature.countOfType(numericTable[2]) >= numericTable[4]) {
                Session.names(failMessage);
                Session.activeTask = null;
                return;
            }
            // Each call moves at most once and returns, so a use only happens on a later call,
            // once the creature stands on the exact position.
            if (Creature.getInstance().posX != numericTable[5] || Creature.getInstance().posY != numericTable[6]) {
                Creature.moveTo(numericTable[5], numericTable[6]);
                return;
            }
            if (pendingDrop) {
                MessagePacketSender.getInstance().sendUse(Creature.findUnitById(numericTable[7]).slot);
                SessionManager.sleepFor(1000L);
                // After a use and a one second pause, pendingDrop takes the truth value of entry
                // 1. That entry therefore decides whether another use follows before the count
                // rises.
                pendingDrop = numericTable[1] != 0;
            }
            // A count above the best seen so far records the new best and re-arms pendingDrop from
            // entry 3. For example, a best of 2 and a count of 3 sets the best to 3.
            if (Creature.countOfType(numericTable[2]) > bestCount) {
                bestCount = Creature.countOfType(numericTable[2]);
                pendingDrop = numericTable[3] != 0;
            }
        } else {
            travelTo(numericTable[0], numericTable[8], numericTable[8], numericTable[8]);
        }
    }

    public void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
        app = numericTable[0];
        defaultFrame = numericTable[1];
        // Only rises above this starting count re-arm pendingDrop in update.
        bestCount = Creature.countOfType(numericTable[2]);
        pendingDrop = numericTable[3] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes hold a big-endian 16-bit checksum, so the payload is two bytes
        // shorter than the input.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            // Each byte is XORed with idx*13 and with the key byte at (idx*7+3)&15. The key byte
            // at idx&15 is then subtracted modulo 256.
            decoded[idx] = (byte) ((encoded[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int k = 0; k < len; k++) {
            // A 31-based polynomial hash kept to 16 bits. For bytes 1 and 2 it gives 1, then
            // 1*31+2 = 33.
            hash = hash * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (hash != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            // A failure to build the UTF-8 string also yields the empty string.
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        failMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initNumericTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String source = encodedTable;
        // Chars beyond a multiple of four are ignored, so a 9-char table gives 2 entries.
        int count = source.length() / 4;
        numericTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Chars are shifted by 24, 16, 8 and 0 and ORed together. Chars 0, 0, 1, 2 give 258.
            numericTable[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }
}
