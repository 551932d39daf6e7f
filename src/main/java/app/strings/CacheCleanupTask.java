/*
 * Acts as a timed screen: each update adds a step to a shared tick counter and, once the counter
 * passes a threshold, rebuilds the screens and enters either the level screen or the menu screen.
 * Both numbers come from a table built at class load by decoding a string and packing its chars
 * into ints.
 */
package app.strings;

public final class CacheCleanupTask extends MenuScreen4
{
    public static int tickCounter;
    private static String numericKeysString;
    private static int[] constants;
    // Opaque check value; the comparisons against itself are never true.
    private static int guard;
    
    static {
        // The string must be decoded first, since decodeNumbers reads the field that initStrings
        // fills.
        initStrings();
        decodeNumbers();
    }
    
    @Override
    public final void update() {
        if (guard != guard) {
        }
        // The counter is never reset here, so once it is past the threshold every later update
        // repeats the rebuild and the screen switch.
        if (CacheCleanupTask.tickCounter > CacheCleanupTask.constants[0]) {
            // A record count of zero or more leads to the level screen; only a negative count
            // leads to the menu.
            if (ListScreen.getRecordCount() >= 0) {
                MainCanvas.initScreens();
                MainCanvas.levelScreen.enter();
            }
            else {
                MainCanvas.initScreens();
                MainCanvas.menuScreen.enter();
            }
        }
        CacheCleanupTask.tickCounter += CacheCleanupTask.constants[1];
    }
    
    private static void initStrings() {
        if (guard != guard) {
        }
        CacheCleanupTask.numericKeysString = decodeString(new byte[]{});
    }
    
    // Packs every four chars of the data string into one int.
    private static void decodeNumbers() {
        if (guard != guard) {
        }
        final String data = CacheCleanupTask.numericKeysString;
        final int count = data.length() / 4;
        CacheCleanupTask.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars fill the int from the high end, so chars 0, 0, 1, 2 give 258; trailing chars
            // that do not make a full group of four are dropped.
            CacheCleanupTask.constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] array) {
        if (guard != guard) {
        }
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and with one key byte, then a second
            // key byte is subtracted modulo 256.
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // The rolling hash stays within 16 bits; for decoded bytes 1 and 2 it goes 1, then
            // 31+2 = 33, so the trailer must be 0x00 0x21.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
}
