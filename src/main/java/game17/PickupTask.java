/*
 * Sends one packet per matching slot of the player's buffs array, after bringing the player near a
 * particular actor. execute walks toward the actor from World.findActor(constants[1]) when it is
 * too far away, sets GameState to mode constants[3], and, if GameState.getCount is positive, sends
 * sendByte57 with each matching slot's width. At the end it waits and sets GameState.activeTask to
 * null instead of calling setDone.
 */
package game17;

public class PickupTask extends Task {
    /**
     * Compared with item.info.category, except that the value constants[4] matches every non-null
     * slot.
     */
    private int targetType;
    private static int[] constants;
    private static String label;

    private static int opaqueGuard;

    static {
        initStrings(); initConstants();
    }

    public PickupTask(int targetType) {
        reset(); this.targetType = targetType;
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Undoes an XOR with (index*13)&255 and a key byte and a key subtraction modulo 256, then
        // checks a 16-bit hash against the final two bytes, high byte first.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int index = 0; index < length; index++) {
            int value = ((encoded[index] & 255)
                    ^ ((index * 13) & 255)
                    ^ (key[((index * 7) + 3) & 15] & 255));
            value = ((value - (key[index & 15] & 255))
                    & 255);
            decoded[index] = (byte) value;
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (isUnavailable(Actor.getInstance())) {
            setDone(constants[0] != 0); return;
        }
        // A square test, not a distance: it moves when either axis differs by more than
        // constants[2]. With a limit of 3, an offset of (4,0) moves the player and (3,3) does not.
        if (World.findActor(constants[1]) != null
                && (Math.abs(World.findActor(
                        constants[1]).posX - Actor
                        .getInstance().posX) > constants[2] || Math.abs(World
                        .findActor(constants[1]).posY - Actor
                        .getInstance().posY) > constants[2])) {
            Actor.isMoving(
                    World.findActor(constants[1]).posX,
                    World.findActor(constants[1]).posY);
        }
        GameState.setMode(constants[3]);
        if (GameState.getCount() > 0) {
            // Walks every buffs slot and skips nulls; each send is followed by a 10 ms pause.
            for (int index = constants[0]; index < Actor.getInstance().buffs.length; index++) {
                Unit2 item = Actor.getInstance().buffs[index];
                if (targetType == constants[4]) {
                    if (item != null) {
                        PacketSender.getInstance()
                                .sendByte57(item.width);
                        AppController.sleepFor(10L);
                    }
                } else if (item != null && item.info.category == targetType) {
                    PacketSender.getInstance().sendByte57(
                            item.width);
                    AppController.sleepFor(10L);
                }
            }
        }
        // Waits 1000 ms, then clears GameState.activeTask. The early return for an unavailable
        // player skips this step.
        AppController.sleepFor(10 * 100L);
        GameState.activeTask = null;
    }

    // Unpacks four characters per int value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        constants = new int[encoded.length() / 4];
        for (int index = 0; index < constants.length; index++) {
            // Four chars per int, first char highest, and leftover chars are ignored.
            constants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the checksum that decodeString verifies; a mismatch leaves label
        // empty.
        byte[] encodedLabel = new byte[] {-43, 87, -75, 69, 24, -69, -44, -123, 21, -19, 126, 0, -9};
        label = decodeString(encodedLabel);
        encodedConstants = decodeString(new byte[] {});
    }

    private static String encodedConstants;

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

}
