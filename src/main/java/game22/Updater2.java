/*
 * Runnable that repeatedly sends the owner's parentId through NetworkSender while three conditions
 * hold: progress is below MenuController.debugValue, the scene is SpriteTable, and
 * Config.connectionState() is positive. Each send adds constants[1] to progress, which starts at
 * constants[0]. Timing comes from MenuController.timeLimit.
 */
package game22;

public class Updater2 implements Runnable {

    private Message owner;
    private int progress;
    /**
     * Starts at zero, so the first loop pass sends at once.
     */
    private long lastTick;
    private static int[] constants;
    private static String constantsData;
    private static int opaque;

    public Updater2(final Message owner) {
        this.progress = constants[0];
        this.owner = owner;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] obuf) {
        final int length = obuf.length - 2;
        final byte[] array = new byte[length];
        final byte[] xorKey = new byte[]{};
        for (int i = 0; i < length; ++i) {
            array[i] = (byte)((((obuf[i] & 0xFF) ^ i * 13 & 0xFF) ^ (xorKey[i * 7 + 3 & 0xF] & 0xFF)) - (xorKey[i & 0xF] & 0xFF));
        }
        int n2 = 0;
        for (int j = 0; j < length; ++j) {
            n2 = n2 * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        if (n2 != ((obuf[length] & 0xFF) << 8 | (obuf[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    // Packs each group of four chars into one int.
    private static void initConstants() {
        final String s = constantsData;
        final int n2 = s.length() / 4;
        constants = new int[n2];
        for (int i = 0; i < n2; ++i) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        final byte[] array = new byte[10];
        array[0] = -120;
        array[1] = -103;
        array[2] = -70;
        array[3] = -70;
        array[4] = -22;
        array[5] = -55;
        array[6] = 16;
        array[7] = -24;
        array[9] = 1;
        constantsData = decodeString(array);
    }

    @Override
    public void run() {
        // All three conditions are re-checked on every pass, so leaving the scene or losing the
        // connection ends the thread.
        while (this.progress < MenuController.debugValue && GameCanvas.currentScene instanceof SpriteTable && Config.connectionState() > 0) {
            if (System.currentTimeMillis() - this.lastTick >= MenuController.timeLimit) {
                NetworkSender.getInstance().sendString(this.owner.parentId);
                this.progress += constants[1];
                // lastTick is taken after the sleep, so sends land about two intervals apart: with
                // timeLimit 1000, a send at t is followed by one near t+2000.
                Launcher.sleep(MenuController.timeLimit);
                this.lastTick = System.currentTimeMillis();
            }
        }
    }

}
