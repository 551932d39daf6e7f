/*
 * A runnable that moves the tile map to the level it was built with and ignores any exception from
 * that step. It then asks the JVM for a collection and, if the network client reports a
 * connection, steps the world once. Last, it clears canvas selections and sets the canvas pause
 * flag from the first unpacked constant. Its constants come from the static block, which must
 * decode the string before packing it into ints.
 */
package game18;

public class GcTask implements Runnable {
    GcTask(int trimLevel) {
        this.trimLevel = trimLevel;
    }

    @Override
    public final void run() {
        try {
            // Any exception from navigateTo is swallowed, so the collection, world step and
            // selection reset below still run when the level change fails.
            TileMap.navigateTo(this.trimLevel);
        } catch (Exception e) {}
        System.gc();
        if ((NetworkClient.getInstance()).connected) {
            World.getInstance().advance();
        }
        MainGameCanvas.clearSelections();
        // A nonzero first constant pauses the screen and zero unpauses it.
        MainGameCanvas.isScreenPaused = numbers[0] != 0;
    }

    private final int trimLevel;

    // Encrypted String Block
    private static String constantsData;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    // Packs every four chars of the constants string into one int
    private static void initNumbers() {String s = constantsData;
        // Chars beyond a multiple of four are dropped; for example, a 9-char string yields two
        // ints.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted into its own byte slot, so the packing is exact only for chars
            // up to 0xFF. For example, the chars 0, 0, 1, 2 give 0x00000102 = 258.
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }

    }

    // Decodes with the key, then checks the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        // The last two input bytes hold the stored checksum, so the payload is two bytes shorter
        // than the input.
        int plen = data.length - 2;
        byte[] out = new byte[plen];
        byte[] key = new byte[]{};
        for (int i = 0; i < plen; i++) {
            // Each byte is XORed with a position mask i*13 and with the key byte at (i*7+3) mod
            // 16, and then the key byte at i mod 16 is subtracted.
            out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff)) ^ (key[(i * 7 + 3) & 0xf] & 0xff));
            out[i] = (byte) ((out[i] - key[i & 0xf]) & 0xFF);
        }

        int cs = 0;
        for (int i = 0; i < plen; i++) {
            // This is a base-31 rolling hash that is masked to 16 bits after each step.
            cs = (cs * 31 + (out[i] & 0xff)) & 0xffff;
        }

        // The stored checksum is big-endian, with its high byte first.
        int oc = (data[plen] & 0xff) << 8 | (data[plen + 1] & 0xff);
        if (cs != oc) {
            // A mismatch returns the empty string rather than throwing.
            return "";
        }
        try {
            return new String(out, 0, plen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        constantsData = decodeString(new byte[]{-126, -19, -76, -110, 0, 0});

    }

}
