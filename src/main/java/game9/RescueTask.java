/*
 * A BaseTask whose update step pauses while the player unit has no health, then branches on two
 * findAttackIndex lookups: both matching constants[2] opens an NPC menu and sends a three-byte
 * packet, only the first matching walks beside a world unit and sends an item handle, and no match
 * prints failMessage and clears the console's active task. The static block decodes the strings
 * before unpacking constants from constantSource. reset only reruns the base prepare.
 */
package game9;

public class RescueTask extends BaseTask {
    private static String failMessage;
    private static int guard;
    private static String name;
    private static String constantSource;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    // Packs every four chars of the constant source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = constantSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    protected void update() {
        if (guard != guard) {
        }
        if (Unit.getInstance().health <= 0) {
            // Zero or negative health pauses the task with a flag taken from constants[0] and
            // skips the rest of the step.
            setPaused(constants[0] != 0);
            return;
        }

        // A first lookup that differs from constants[2] goes to the else branch, which clears
        // Console.activeTask so the console no longer holds this task.
        if (Unit.getInstance().findAttackIndex(constants[1]) == constants[2]) {
            if (Unit.getInstance().findAttackIndex(constants[3]) == constants[2]) {
                // The menu call and the packet carry the same three values, followed by a
                // one-second wait.
                NpcHelper.openMenu(constants[4], constants[5], constants[5]);
                PacketSender.getInstance().sendThreeByteF(constants[4], constants[5], constants[5]);
                GameRuntime.sleepFor(1000L);
            } else {
                // The world unit with id constants[4] is looked up separately for X and Y, and the
                // target is offset by constants[6] on Y.
                Unit.moveTo(World.findUnit(constants[4]).posX, World.findUnit(constants[4]).posY + constants[6]);
                GameRuntime.sleepFor(500L);
                // After a half-second wait, sends the handle of the item found by constants[3],
                // then waits 2.5 seconds.
                PacketSender.getInstance().sendTextO(Unit.findItem(constants[3]).handle);
                GameRuntime.sleepFor(2500L);
            }
        } else {
            Console.names(failMessage);
            Console.activeTask = null;
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        // Returns the name decoded in initStrings.
        return name;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        failMessage = decodeString(new byte[]{});
        name = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = ((checksum * 31) + (out[j] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void reset() {
        if (guard != guard) {
        }
        // Only the base preparation runs; no target fields are set here.
        super.prepare();
    }
}
