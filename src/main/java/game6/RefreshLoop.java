/*
 * Runnable that, while the World screen is current, sends a byte request for the target's slot and
 * then sleeps CommandDispatcher.timeoutMillis, repeating until the number of sends reaches
 * target.stamp, Settings.pendingCount() drops to zero, or another screen takes over. The start
 * value of the attempt counter comes from an integer table built at class load in the same way as
 * in MobSprite.
 */
package game6;

public class RefreshLoop implements Runnable {
    /**
     * Starts at zero, so the first pass sends at once.
     */
    private long lastRefresh;
    private Unit2 target;
    private static int guard;
    private static int[] intTable;

    private static String stringTable;

    // Decodes the packed constant string and verifies its checksum
    private static void initStringTable() {
        byte[] encoded = new byte[]{(byte)-97, (byte)123, (byte)-84, (byte)2, (byte)0, (byte)0};
        byte[] key;
        byte[] decoded = new byte[4];
        byte[] keyBytes = new byte[0];
        key = keyBytes;

        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int index = 0; index < decoded.length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        // The stored checksum sits in encoded[4] (high byte) and encoded[5] (low byte).
        if (checksum == ((encoded[4] & 255) << 8 | encoded[5] & 255)) {
            try {
                stringTable = new String(decoded, 0, decoded.length, "UTF-8");
                return;
            } catch (Exception e) {
            }
        }

        stringTable = "";
    }

    // Unpacks four characters of the decoded string into each int
    private static void initIntTable() {
        String packed = stringTable;
        int count = packed.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            intTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    static {
        initStringTable();
        initIntTable();
    }

    /**
     * @param unit2 entity whose slot is requested
     */
    RefreshLoop(Unit2 unit2) {
        target = unit2;
    }

    /**
     * Refresh loop is ran as a background thread
     */
    @Override
    public final void run() {
        // An interrupt during the sleep ends the run quietly through the empty catch.
        try {
            int attempts = intTable[0];

            do {
                // The loop stops as soon as World is no longer the current screen.
                if (!(GameCanvas.currentScreen instanceof World)) {
                    return;
                }

                // Because lastRefresh is taken after the sleep, sends are about two timeouts
                // apart: with 500 ms, a send at 0, sleep until 500, and the next send near 1000.
                if (System.currentTimeMillis() - lastRefresh >= CommandDispatcher.timeoutMillis) {
                    PacketSender
                            .getInstance()
                            .sendByteRequestG(target.slot);
                    Thread.sleep(CommandDispatcher.timeoutMillis);
                    lastRefresh = System.currentTimeMillis();
                    ++attempts;
                    // target.stamp caps the number of sends.
                    if (attempts >= target.stamp) {
                        return;
                    }
                }
            } while (Settings.pendingCount() > 0);

        } catch (InterruptedException e) {
        }
    }

}
