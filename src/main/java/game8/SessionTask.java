/*
 * A step-by-step task that keeps working toward the World target for as long as the creature keeps
 * the state it had when run() was called. Each update() call ends the task with resetMessage if
 * that state changed. It finishes once isFinished() reports done. Otherwise it moves toward the
 * target phase, or, once already at that phase, selects the target slot, sends the selection and
 * resets the sync timer. A missing target ends it with failMessage. Every message and constant
 * comes from the static initializer.
 */
package game8;

public class SessionTask extends BaseHandler {

    /**
     * The creature state captured by run(); update() compares against it on every call.
     */
    private int savedState;

    private static String failMessage;
    private static String label;
    private static String encodedNumbers;
    private static int[] numbers;
    private static String resetMessage;

    public void run() {
        super.reset();
        // The snapshot is taken after the base reset, so the comparison starts from this run.
        savedState = Creature.getInstance().stateId;
    }

    @Override
    public String toString() {
        // The decoded label doubles as the text form of the task.
        return label;
    }

    @Override
    protected void update() {
        if (Creature.getInstance().stateId != savedState) {
            // A state change aborts the task: the message is shown and Settings2.current is
            // cleared.
            Session.names(resetMessage);
            Settings2.current = null;
        } else if (isFinished()) {
            finish(numbers[0] != 0);
        } else {
            // A negative phase or slot means there is no usable target, and the task fails.
            byte phase = World.targetPhase();
            byte slot = World.targetSlot();
            if (phase >= 0 && slot >= 0) {
                // Reaching the target takes more than one update: this call starts the move, and
                // selection happens on a later update once TileMap.animPhase equals the phase.
                if (TileMap.animPhase != phase) {
                    moveTo(phase, numbers[1], numbers[2],
                            numbers[2]);
                } else {
                    World.selectSlot(slot, numbers[0],
                            numbers[0]);
                    // The selection is applied locally first, then sent through
                    // MessagePacketSender.
                    MessagePacketSender.getInstance().sendSelection(slot, numbers[0],
                            numbers[2]);
                    SyncTimer.waitTwoSecondsReset();
                }
            } else {
                Session.names(failMessage);
                Settings2.current = null;
            }
        }
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        byte[] key = {};
        byte[] result = new byte[data.length - 2];
        int len = result.length;
        for (int i = 0; i < len; i++) {
            // The same key-mixing transform as the other string decoders, kept to 8 bits per byte.
            result[i] = (byte)((data[i] & 0xFF
                    ^ 13 * i & 0xFF
                    ^ key[(7 * i + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        len = result.length;
        for (int i = 0; i < len; i++) {
            checksum = (31 * checksum + (result[i] & 0xFF)) & 0xFFFF;
        }
        // A mismatch with the big-endian trailing checksum yields "".
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        resetMessage = decodeString(new byte[] {});
        failMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        // encodedNumbers is decoded last, and the static block parses it right after.
        encodedNumbers = decodeString(new byte[] {});
    }

    static {
        initStrings();
        initNumbers();
    }

    // Every four characters of the decoded text form one int.
    private static void initNumbers() {
        String encoded = encodedNumbers;
        // Four characters make one int; a length that is not a multiple of four loses the
        // remainder.
        numbers = new int[encoded.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] =
                    encoded.charAt(i*4) << 24 |
                            encoded.charAt(i*4 + 1) << 16 |
                            encoded.charAt(i*4 + 2) << 8 |
                            encoded.charAt(i*4 + 3);
        }
    }
}
