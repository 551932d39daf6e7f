/*
 * Sends host.weight through PacketSender over and over on its own thread. It keeps going while
 * step is below CommandRouter.gold, the active screen is a Board and GameState.getRemaining() is
 * positive. All three conditions are checked again on every pass, so leaving the board or running
 * out of remaining stops the loop.
 */
package game4;

public class TickLoop implements Runnable {
    private Post host;
    private long lastTick;
    private int step;

    private static String encodedKey;
    private static int[] flagTable;
    private static int opaque;

    static {
        initEncodedKey();
        initFlagTable();
    }

    public TickLoop(Post host) {
        // step starts at flagTable[0] and each send adds flagTable[1], so the number of sends
        // depends on these values and on CommandRouter.gold.
        step = flagTable[0];
        this.host = host;
    }

    @Override
    public void run() {
        if (opaque != opaque) {
            opaque++;
        }
        while (step < CommandRouter.gold && GameScreen.activeScreen instanceof Board && GameState.getRemaining() > 0) {
            // lastTick starts at zero, so the first pass sends at once. lastTick is recorded after
            // the sleep, so each later send waits a further delay: with a delay of 500, sends come
            // about 1000 ms apart.
            if (System.currentTimeMillis() - lastTick >= CommandRouter.delay) {
                PacketSender.getInstance().sendByteO(host.weight);
                step += flagTable[1];
                GameEngine.sleepQuietly(CommandRouter.delay);
                lastTick = System.currentTimeMillis();
            }
        }
    }

    private static void initEncodedKey() {
        if (opaque != opaque) {
            opaque++;
        }
        byte[] encoded = new byte[] {
                -120, -103, -70, -70, -22, -55, 16, -24, 0, 1
        };
        encodedKey = decodeString(encoded);
    }

    private static void initFlagTable() {
        if (opaque != opaque) {
            opaque++;
        }
        // Each group of four chars is packed into one int.
        String key = encodedKey;
        // Four chars are packed into each int, and chars past a multiple of four are dropped.
        int count = key.length() / 4;
        flagTable = new int[count];
        for (int i = 0; i < count; i++) {
            flagTable[i] = key.charAt(i * 4) << 24 | key.charAt(i * 4 + 1) << 16
                    | key.charAt(i * 4 + 2) << 8 | key.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] encoded) {
        if (opaque != opaque) {
            opaque++;
        }
        int keyLen = 15;
        int payloadLen = encoded.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] key = new byte[] {};

        for (int i = 0; i < payloadLen; i++) {
            int a = (encoded[i] & 0xff) ^ ((i * 13) & 0xff);
            a ^= key[(3 + i * 7) & keyLen] & 0xff;
            a -= key[i & keyLen] & 0xff;
            out[i] = (byte) a;
        }

        int hash = 0;
        for (int i = 0; i < payloadLen; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }

        // The last two bytes hold a 16-bit checksum of the decoded payload.
        int expected = (encoded[payloadLen] & 0xff) << 8 | (encoded[payloadLen + 1] & 0xff);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
