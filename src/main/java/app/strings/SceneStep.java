/*
 * A Task whose update performs one stage of a fixed sequence per call. After a death check, it
 * stops with failMessage when the player's slot lookup for intTable[1] differs from intTable[2].
 * While the lookup for intTable[3] differs, it walks next to object intTable[4] and sends the name
 * of unit intTable[3]. Once both lookups match, each tick sets that object's coordinates and sends
 * them. stop only resets the base task.
 */
package app.strings;

public class SceneStep extends Task {

    public SceneStep() {
        super();
    }

    @Override
    protected void update() {
        // Death is judged here by health2 at or below zero rather than by Task.isPlayerDead.
        if (World.getLocalPlayer().health2 <= 0) {
            handleDeath(intTable[0] != 0);
            return;
        }
        if (World.getLocalPlayer().findSlotIndex(intTable[1]) != intTable[2]) {
            Console.showMessage(failMessage);
            Console.activeTask = null;
            return;
        }
        if (World.getLocalPlayer().findSlotIndex(intTable[3]) != intTable[2]) {
            // The destination is the object's position shifted by intTable[6] on y. The two
            // pauses, 500 and 2500 ms, make each such tick last about three seconds beyond the
            // move.
            World.moveTo(Assets.findObject(intTable[4]).posX, Assets.findObject(intTable[4]).posY + intTable[6]);
            Delay.sleep(500L);
            MessageSender.getInstance().sendNameText(World.findUnitById(intTable[3]).name);
            Delay.sleep(2500L);
            return;
        }
        // Reached only when both slot lookups equal intTable[2]. Coordinates are set locally
        // before the same values are sent, then the update pauses 1000 ms; this repeats every
        // tick.
        Assets.setCoords(intTable[4], intTable[5], intTable[5]);
        MessageSender.getInstance().sendByteCoords(intTable[4], intTable[5], intTable[5]);
        Delay.sleep(1000L);
        return;
    }

    public final void stop() {
        // Resets the base task; Console.activeTask is left untouched.
        super.reset();
    }

    @Override
    public String toString() {
        return label;
    }

    private static String failMessage;
    private static String label;
    private static String encodedInts;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        failMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedInts = decodeString(new byte[] {});
    }

    // Every four chars of the decoded string form one int.
    private static void initIntTable() {
        String encoded = encodedInts;
        int size = encoded.length() / 4;
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3));
        }
        intTable = values;
    }

    // Last two bytes of the input hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xff;
            int m = (i * 13) & 0xff;
            int k = key[(i * 7 + 3) & 0xf] & 0xff;
            v = v ^ m ^ k;
            int sub = key[i & 0xf] & 0xff;
            out[i] = (byte)((v - sub) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
