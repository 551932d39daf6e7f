/*
 * TickThread sends packets while a World is the active screen: it calls sendOpen with the post's
 * weight, sleeps for CommandRouter.delayValue, and stops after the post's group count is reached,
 * when no analytics items are pending, when the screen changes, or when it is interrupted. Its
 * counter start comes from constantTable2, which is decoded at class load in the same way as in
 * Enemy.
 */
package game16;

public class TickThread implements Runnable {
    /**
     * Starts at 0, so the first elapsed-time check passes at once.
     */
    private long lastTick;
    private Post post;
    private static String encodedText2;
    private static int opaqueGuard2;
    private static int[] constantTable2;

    static {
        initEncodedText2();
        initConstants2();
    }

    TickThread(Post post) {
        this.post = post;
    }

    @Override
    public final void run() {
        if (opaqueGuard2 != opaqueGuard2) {
        }
        // An interrupt during the sleep ends run quietly, because the catch block is empty.
        try {
            int count = constantTable2[0];
            // The body runs at least once before pendingCount is checked. While the delay has not
            // yet passed, the loop spins without sleeping.
            do {
                if (!(GameScreen.activeScreen instanceof World)) {
                    return;
                }
                // lastTick is set after the sleep, so sends come about two delays apart; for
                // example, with a delay of 500 ms, one send is followed by a 500 ms sleep and then
                // about 500 ms of spinning before the next send.
                if (System.currentTimeMillis() - this.lastTick >= CommandRouter.delayValue) {
                    PacketSender.getInstance().sendOpen(this.post.weight);
                    Thread.sleep(CommandRouter.delayValue);
                    this.lastTick = System.currentTimeMillis();
                    // The count is incremented before the comparison, so with a group at or below
                    // the starting count plus one, run stops after a single send.
                    if (++count >= this.post.group) {
                        return;
                    }
                }
            } while (Analytics.pendingCount() > 0);
            return;
        } catch (InterruptedException e) {
        }
    }

    private static void initConstants2() {
        if (opaqueGuard2 != opaqueGuard2) {
        }
        String text = encodedText2;
        int count = text.length() / 4;
        constantTable2 = new int[count];

        for (int j = 0; j < count; j++) {
            constantTable2[j] = (text.charAt(j * 4) << 24) |
                    (text.charAt(j * 4 + 1) << 16) |
                    (text.charAt(j * 4 + 2) << 8) |
                    (text.charAt(j * 4 + 3));
        }
    }

    /**
     * Uses the same decode and 16-bit checksum scheme as Enemy.decodeString145, returning an empty
     * string on a mismatch or a decoding failure.
     */
    private static String decodeString(byte[] encrypted) {
        if (opaqueGuard2 != opaqueGuard2) {
        }
        int dataLen = encrypted.length - 2;
        byte[] decrypted = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            decrypted[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int hash = 0;
        for (int j = 0; j < dataLen; j++) {
            hash = (hash * 31 + (decrypted[j] & 0xFF)) & 0xFFFF;
        }

        if (hash != ((encrypted[dataLen] & 0xFF) << 8 | (encrypted[dataLen + 1] & 0xFF))) {
            return "";
        } else {
            try {
                return new String(decrypted, 0, dataLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initEncodedText2() {
        if (opaqueGuard2 != opaqueGuard2) {
        }
        // Indices 4 and 5 are not assigned, so the two checksum bytes are 0.
        byte[] encrypted = new byte[6];
        encrypted[0] = -97;
        encrypted[1] = 123;
        encrypted[2] = -84;
        encrypted[3] = 2;
        encodedText2 = decodeString(encrypted);
    }
}
