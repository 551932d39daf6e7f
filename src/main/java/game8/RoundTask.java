/*
 * A BaseHandler task that, while the creature is alive, checks where units of two types sit. If
 * indexOfType for entry 1 returns entry 2, and indexOfType for entry 3 returns it too, the task
 * interacts with an NPC. If only the first returns it, the task walks beside that NPC and uses the
 * unit of entry 3 instead. If the first check fails, it shows the decoded message and clears the
 * active task. Constants come from numericTable, decoded in the static initializer. stop() only
 * resets the base state.
 */
package game8;

public class RoundTask extends BaseHandler {

    private static String message;
    private static String label;
    private static String encodedTable;
    private static int[] numericTable;
    private static int opaqueGuard;

    static {
        initStrings();
        initNumericTable();
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (Creature.getInstance().health <= 0) {
            // Health at or below zero finishes the task with entry 0 as its flag.
            finish(numericTable[0] != 0);
            return;
        }
        if (Creature.getInstance().indexOfType(numericTable[1]) == numericTable[2]) {
            if (Creature.getInstance().indexOfType(numericTable[3]) == numericTable[2]) {
                // The interaction is applied to World and also sent through MessagePacketSender,
                // followed by a one second pause.
                World.interact(numericTable[4], numericTable[5], numericTable[5]);
                MessagePacketSender.getInstance().sendInteract(numericTable[4], numericTable[5], numericTable[5]);
                SessionManager.sleepFor(1000L);
            } else {
                // The target is the NPC's x, with its y offset by entry 6. After half a second the
                // unit is used, and a 2.5 second pause follows.
                Creature.moveTo(World.findNpc(numericTable[4]).posX, World.findNpc(numericTable[4]).posY + numericTable[6]);
                SessionManager.sleepFor(500L);
                MessagePacketSender.getInstance().sendUse(Creature.findUnitById(numericTable[3]).slot);
                SessionManager.sleepFor(2500L);
            }
        } else {
            Session.names(message);
            Session.activeTask = null;
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        message = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The payload excludes the two trailing checksum bytes.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            decoded[idx] = (byte) ((encoded[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int k = 0; k < len; k++) {
            // A 31-based hash kept to 16 bits must match the trailing bytes, or the result is
            // empty.
            hash = hash * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (hash != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void stop() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
    }

    // Packs every four chars of the decoded table into one int.
    private static void initNumericTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String source = encodedTable;
        int count = source.length() / 4;
        numericTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Each int packs four chars shifted by 24, 16, 8 and 0. A 9-char table gives 2
            // entries.
            numericTable[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }
}
