/*
 * Tracks a point in world coordinates and decides whether it counts as visible in the World view.
 * A static block first decodes a byte array into tableText and then packs that text into intTable,
 * which supplies every constant the class uses. The constructor stores the point and scans
 * World.actors for an actor whose kind equals intTable[4], keeping it in the shared static
 * current. isVisible then checks the point against the view rectangle and that actor's state.
 */
package game15;

public final class Hotspot {

    static {
        initStrings();
        initIntTable();
    }
    public int posX;
    public int posY;
    public int flags;
    public int offset = intTable[0];
    public byte tag = (byte) intTable[0];
    /**
     * Shared by all instances. Each construction replaces it with the last matching actor, and
     * keeps the earlier value when no actor matches.
     */
    public static Actor current;
    public Hotspot(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        // The loop has no break, so the last actor whose kind is intTable[4] is the one kept.
        for (int i = intTable[0]; i < World.actors.size(); i++) {
            Actor actor;
            if ((actor = (Actor) World.actors.elementAt(i)).kind == intTable[4]) {
            current = actor;
            }
        }
    }
    private static void initStrings() {
        if (opaque != opaque) {
        }
        tableText = decodeString(new byte[] {    });
    }
    
    private static String decodeString(byte[] data) {
       if (opaque != opaque) {
    }
    int len = data.length - 2;
    byte[] out = new byte[len];
    // ключ
    byte[] key = new byte[16];
    // xor и вычитание
    for (int i = 0; i < len; i++) {
        // Each byte is XORed with (i*13)&0xFF and with a key byte picked by (i*7+3)&0xF. Then
        // key[i&0xF] is subtracted, wrapping modulo 256.
        out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
    }
    // контрольная сумма (по расшифрованным данным)
    int crc = 0;
    for (int i = 0; i < len; i++) {
        crc = ((crc * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    // считываем контрольную сумму из data[len], data[len + 1]
    int fileCrc = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (crc != fileCrc) {
        return ""; 
    }
    try {
        return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
        return "";
    }

    }

static private String tableText;
static private int[] intTable;

private static int opaque;

private static void initIntTable() {
    if (opaque != opaque) {
    }
    String ent = tableText;
    int[] table = new int[ent.length() / 4];
    for(int i = 0; i < table.length; i++) {
        // Four chars form one int, first char highest: chars 0, 0, 1, 2 give 258.
        table[i] = (ent.charAt(i * 4) << 24) | (ent.charAt(i * 4 + 1) << 16) |
                 (ent.charAt(i * 4 + 2) << 8) | ent.charAt(i * 4 + 3);
    }
    intTable = table;
}

public final boolean isVisible() {
    if (opaque != opaque) {
        }
    if (posX <  World.viewX) {
        return intTable[0] != 0;
    }
    if (posX > World.viewX +  World.viewWidth) {
        return intTable[0] != 0;
    }
    if (posY <  World.viewY) {
        return intTable[0] != 0;
    }
    // Only the bottom edge gets an extra margin of intTable[1]. Points exactly on the view bounds
    // pass these checks.
    if (posY > World.viewY +  World.viewHeight + intTable[1]) {
        return intTable[0] != 0;
    }
    // Even inside the view, a current actor in state intTable[2] gives the same result as an
    // out-of-view point.
    if (current != null && current.state == intTable[2]) {
        return intTable[0] != 0;
    }
    return intTable[3] != 0;
}
}
