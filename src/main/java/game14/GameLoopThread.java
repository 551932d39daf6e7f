/*
 * Sends the owner's priority byte through ServerSender in a paced loop while the current scene is
 * a World. It stops once owner.tier sends are made, when Settings2 has nothing pending, when the
 * scene changes, or when the thread is interrupted. Its static initializer builds the constant
 * table the same way AnimatedCell does.
 */
package game14;

public class GameLoopThread implements Runnable {

    private Unit2 owner;
    /**
     * Starts at 0, so the first time check passes immediately.
     */
    private long lastTick;

    GameLoopThread(Unit2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        if (guard != guard) {
            return;
        }

        try {
            int i = numbers[0];
            // The body runs once before the pending count is checked.
            do {
                if (!(GameScreen.currentScene instanceof World)) {
                    return;
                }
                // The sleep comes before lastTick is recorded, so sends land about two delays
                // apart: with a 100 ms delay, roughly every 200 ms.
                if (System.currentTimeMillis() - lastTick >= CommandHandler.delayMs) {
                    ServerSender.getInstance().sendByteO(this.owner.priority);
                    Thread.sleep(CommandHandler.delayMs);
                    lastTick = System.currentTimeMillis();
                    i++;
                    // The count starts from the first constant and ends the run when it reaches
                    // owner.tier.
                    if (i >= this.owner.tier) {
                        return;
                    }
                }
            } while (Settings2.pendingCount() > 0);
        } catch (InterruptedException exc) {
            // An interrupt ends the loop quietly.
            return;
        }
    }

    // Packs every four chars of the decoded string into one int constant
    private static void initNumbers() {
        if (guard != guard) {
            return;
        }
        String hash = encodedString;
        int count = hash.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = (hash.charAt(idx * 4) << 24) | (hash.charAt(idx * 4 + 1) << 16) | (hash.charAt(idx * 4 + 2) << 8) | hash.charAt(idx * 4 + 3);
        }
    }

    private static String encodedString;
    private static int guard = 0;
    private static int[] numbers;

    // Decodes the payload; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] data) {
        if (guard != guard) {
            return null;
        }
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] key = new byte[]{};

        for (int i = 0; i < payloadLen; i++) {
            int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int keyed = mixed ^ (key[(i * 7 + 3) & 15] & 0xFF);
            decoded[i] = (byte) ((keyed - (key[i & 15] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int j = 0; j < payloadLen; j++) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            return;
        }
        byte[] raw = new byte[6];
        raw[0] = -97;
        raw[1] = 123;
        raw[2] = -84;
        raw[3] = 2;
        encodedString = decodeString(raw);
    }

    static {
        // Strings are decoded before numbers are built from them.
        initStrings();
        initNumbers();
    }
}
