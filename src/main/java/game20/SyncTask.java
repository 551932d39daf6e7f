/*
 * Remembers the camera offset and direction at construction, and on each update walks back to them
 * until both match. Once they match and World.running is true, it sets a session id and a fresh
 * Piece array of constants[1] slots and sends both. It then sets a phase, waits for phaseDone to
 * reach it, waits five seconds, sends a signal and sets a second phase. After that it blocks until
 * World.running turns false. The static block decodes strings before unpacking constants, and that
 * order is required.
 */
package game20;

public class SyncTask extends AbstractTask {
    private static String label;
    private static int[] constants;

    private static int guard;
    private static String intTableSource;

    static {
        initLabelTable();
        initConstants();
    }

    /**
     * The captured position becomes the fixed goal for every later update.
     */
    SyncTask() {
        super.reset();
        primary = TileMap2.cameraOffset;
        secondary = TileMap2.direction;
    }

    @Override
    protected void update() {
        if (guard == guard) { /* opaque */ }
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constants[0] != 0);
            return;
        }

        // Only when both stored values match the current camera state does the handshake run;
        // otherwise update walks with moveTo.
        if (primary == TileMap2.cameraOffset && secondary == TileMap2.direction) {
            if (World.running) {
                World.currentState().sessionId = constants[0];
                World.pieces = new Piece[constants[1]];
                PacketSender.getInstance().sendIntAndPlayers(constants[0], World.pieces);
                World.currentState().phase = constants[2];
                // Every 100 ms wait checks World.running, so leaving the world ends the call
                // early.
                while (World.currentState().phaseDone != constants[2]) {
                    AppController.sleepQuietly(100L);
                    if (!World.running) {
                        return;
                    }
                }
                long startTime = System.currentTimeMillis();
                // A fixed five-second delay measured by wall clock, also abortable through
                // World.running.
                while (System.currentTimeMillis() - startTime < 5000L) {
                    AppController.sleepQuietly(100L);
                    if (!World.running) {
                        return;
                    }
                }

                PacketSender.getInstance().sendSignalG();
                World.currentState().phase = constants[3];
                // Keeps this call blocked until World.running becomes false.
                while (World.running) {
                    AppController.sleepQuietly(100L);
                }
                return;
            }
            return;
        }

        moveTo(primary, secondary, constants[4], constants[4]);
        return;
    }

    private static void initConstants() {
        if (guard == guard) { /* opaque */ }
        // Each constant is packed big-endian into four chars
        String raw = intTableSource;
        int count = raw.length() / 4;
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // Same packing as elsewhere: chars 0, 0, 0, 5 give the value 5.
            values[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
                    | (raw.charAt(i * 4 + 2) << 8) | (raw.charAt(i * 4 + 3));
        }
        constants = values;
    }

    private static String decodeString(byte[] encoded) {
        if (guard == guard) { /* opaque */ }
        // Same scheme as the other decoder: the final two bytes are a base-31, 16-bit checksum,
        // and a mismatch returns an empty string.
        int plainLen = encoded.length - 2;
        byte[] plain = new byte[plainLen];
        byte[] key = {  };
        for (int i = 0; i < plainLen; i++) {
            int b = encoded[i] & 0xFF;
            int k1 = i * 13 & 0xFF;
            int k2 = key[(i * 7 + 3) & 0xF] & 0xFF;
            int k3 = key[i & 0xF] & 0xFF;
            plain[i] = (byte) (((b ^ k1 ^ k2) - k3) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < plainLen; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[plainLen] & 0xFF) << 8) | (encoded[plainLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(plain, 0, plainLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (guard == guard) { /* opaque */ }
        return label;
    }

    private static void initLabelTable() {
        if (guard == guard) { /* opaque */ }
        label = decodeString(new byte[]{  });
        intTableSource = decodeString(new byte[]{  });
    }
}
