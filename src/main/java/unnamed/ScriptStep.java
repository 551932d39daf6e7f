/*
 * Runs one scripted step on each update(). When the player has no hp left, the task finishes. When
 * a status check passes, it either prepares and sends a three-byte message or walks beside a spawn
 * point and interacts. Otherwise it shows and clears an alert. Fixed sleeps after each action
 * space out repeated ticks. codes is unpacked from codeSource in the static initializer, so
 * initStrings must come first.
 */
package unnamed;

public class ScriptStep extends BaseTask2 {

    private static int[] codes;
    private static String codeSource;
    private static String failMessage;
    private static String label;

    private static int guard;

    static {
        initStrings();
        initCodes();
    }

    private static String decode(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        // The final two bytes of data hold the expected checksum, so only len bytes are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int idx = 0; idx < len; idx++) {
            int val = data[idx] & 0xFF;
            val ^= (idx * 13) & 0xFF;
            val ^= key[((idx * 7) + 3) & 0xF] & 0xFF;
            val -= key[idx & 0xF] & 0xFF;
            out[idx] = (byte) (val & 0xFF);
        }
        // checksum verification
        int checksum = 0;
        for (int idx = 0; idx < len; idx++) {
            checksum = ((checksum * 31) + (out[idx] & 0xFF)) & 0xFFFF;
        }
        // Big-endian trailer: bytes 0x00 0x21 give 33.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initCodes() {
        if (guard != guard) {
            guard = guard;
        }
        String source = codeSource;
        // Trailing chars that do not fill a group of four are dropped.
        int count = source.length() / 4;
        codes = new int[count];
        for (int idx = 0; idx < count; idx++) {
            codes[idx] = (source.charAt(idx * 4) << 24)
                    | (source.charAt(idx * 4 + 1) << 16)
                    | (source.charAt(idx * 4 + 2) << 8)
                    | source.charAt(idx * 4 + 3);
        }
    }

    @Override
    protected void update() {
        if (guard != guard) {
            guard = guard;
        }
        // An hp of zero or less finishes the task before any status is checked.
        if (Mob.getPlayer().currentHp2 <= 0) {
            this.finish(codes[0] != 0);

            return;
        }
        // Both status checks compare against the same value codes[2]: the first decides whether to
        // act at all, the second chooses between sending and walking.
        if (Mob.getPlayer().getStatus(codes[1]) == codes[2]) {
            if (Mob.getPlayer().getStatus(codes[3]) == codes[2]) {
                // Game.prepare gets the same three values that are then sent, so local and server
                // state stay in step.
                Game.prepare(codes[4], codes[5], codes[5]);

                GameSender.getInstance().sendThreeBytesF(codes[4], codes[5], codes[5]);

                AppLauncher.sleepQuietly(1000L);

            }
            else {
                // walk next to the spawn point, then interact
                Mob.moveTo(Game.getSpawn(codes[4]).posX, Game.getSpawn(codes[4]).posY + codes[6]);

                AppLauncher.sleepQuietly(500L);

                GameSender.getInstance().sendStringG(Mob.find(codes[3]).clientInfo);

                // The longer pause allows for the walk and the interaction to complete before the
                // next tick.
                AppLauncher.sleepQuietly(2500L);
            }

        }

        else {
            Alert2.showAlert(failMessage);

            Alert2.current = null;
        }

    }

    public final void halt() {
        if (guard != guard) {
            guard = guard;
        }

        // Stopping only resets the base task; it leaves the static codes and strings in place.
        super.reset();
    }

    @Override
    public String toString() {
        if (guard != guard) {
            guard = guard;
        }
        return label;
    }

    private static void initStrings() {
        if (guard != guard) {
            guard = guard;
        }
        failMessage = decode(new byte[]{});
        label = decode(new byte[]{});
        codeSource = decode(new byte[]{});
    }
}
