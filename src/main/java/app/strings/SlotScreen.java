/*
 * A Task that acts on one slot number set by setSlot. On each update, if TileMap.bottomState
 * already equals the slot, it shows a message built from prefix, the slot and "!" and clears
 * Console.activeTask. Otherwise it calls configure with the slot and table values. toString
 * returns a decoded fixed text, and the static block decodes the strings before unpacking the int
 * table from keyString.
 */
package app.strings;

public class SlotScreen extends Task {
    private int slot;

    private static String text;
    private static String prefix;
    private static int[] intTable;
    private static String keyString;
    private static int opaqueGuard;


    static {
        initStrings();
        initIntTable();
    }

    public void setSlot(int value) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // The inherited Task state is reset before the new slot is stored.
        super.reset();
        slot = value;
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        int strLen = encoded.length - 2;
        byte[] result = new byte[strLen];
        // key bytes are mixed with the position to decode each byte; the last two bytes hold a checksum
        byte[] key = {};
        for (int i = 0; i < strLen; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i*13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i&15] & 0xFF) & 0xFF);
        }
        int ck = 0;
        for (int i = 0; i < strLen; i++) {
            ck = ck * 31 + (result[i] & 0xFF) & 65535;
        }
        int storedCk = ((encoded[strLen] & 0xFF) << 8) | (encoded[strLen + 1] & 0xFF);
        if (ck != storedCk) return "";
        try {
            return new String(result, 0, strLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }


    private static void initIntTable(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        String s = keyString;
        int chunks = s.length() / 4;
        int[] t = new int[chunks];
        // every four chars pack into one int
        for(int i = 0; i < chunks; ++i) {
            t[i] = (s.charAt(i*4)) << 24 | (s.charAt(i*4+1)) << 16 |
                   (s.charAt(i*4+2)) << 8  | (s.charAt(i*4+3));
        }
        intTable = t;
    }


    @Override
    public String toString(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        return text;
    }

    private static void initStrings(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        prefix = decodeString(new byte[]{});
        text = decodeString(new byte[]{});
        keyString = decodeString(new byte[]{});
    }

    @Override
    protected void update(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        if (TileMap.bottomState == slot) {
            // For slot 3, the message is prefix followed by "3!".
            Console.showMessage( new StringBuilder(prefix).append(slot).append("!").toString());
            // Clearing Console.activeTask and returning means configure is not called in this
            // case.
            Console.activeTask = null;
            return;
        }
        // Table entry 1 is passed twice, as the third and fourth arguments.
        configure(slot, intTable[0], intTable[1], intTable[1]);
    }

}
