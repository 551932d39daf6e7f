/*
 * Describes one unit: an id, level, group, category, the ids baseId and maxId, a flag, and a
 * description. The display name is the given name followed by the id in parentheses. Two
 * predicates test whether level lies in a band whose bounds come from numberTable. Each returns
 * one of two table entries compared with zero. The table is filled by the static initializer,
 * which decrypts a byte array and packs its chars four to an int, so it exists before any
 * constructor or predicate runs. The later public fields are plain storage that this class never
 * sets.
 */
package game17;

public final class Unit3 {
    public short baseId;
    private static String encodedKeys;
    private static int[] numberTable;
    public short maxId;
    public boolean flagged;
    public String displayName;
    public String description;
    private static int opaqueSeed;
    public byte category;
    public byte group;
    public byte level;
    public short id;

    static {
        initEncodedKeys();
        initNumbers();
    }

    public Unit3(short id, byte level, byte group, String name, String description, byte category, short baseId, short maxId, boolean flagged) {
        this.id = id;
        this.level = level;
        this.group = group;
        // For example, name "Orc" with id 12 gives "Orc (12)". The id is the value already stored
        // on the line above.
        displayName = name + " (" + this.id + ")";
        this.description = description;
        this.category = category;
        this.baseId = baseId;
        this.maxId = maxId;
        this.flagged = flagged;
    }

    private static void initEncodedKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedKeys = decryptString(new byte[]{});
    }

    public final boolean isLowLevel() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Levels below zero or above numberTable[0] yield numberTable[2] != 0, and levels inside
        // that band yield numberTable[1] != 0. The answer therefore depends on table contents, not
        // on literal true or false.
        return level < 0 || level > numberTable[0] ? numberTable[2] != 0 : numberTable[1] != 0;
    }

    public final boolean isMidLevel() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Same test as isLowLevel, with the band bounded by numberTable[3] and numberTable[4]
        // instead of zero and numberTable[0].
        return level < numberTable[3] || level > numberTable[4] ? numberTable[2] != 0 : numberTable[1] != 0;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decryptString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        final int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            output[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String keys = encodedKeys;
        final int count = keys.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            numberTable[i] = keys.charAt(i * 4) << 24 | keys.charAt(i * 4 + 1) << 16 | keys.charAt(i * 4 + 2) << 8 | keys.charAt(i * 4 + 3);
        }
    }

    public int facing2;
    public boolean homeX;
    public int homeY;
    public int kind;
    public int grade;
    public int tileType;
    public boolean multiCell;
    public String name;
    public int posX;
    public int posY;
    public boolean reachable;
    public int requiredLevel;
    public Object scratch;
    public int slot;
    public boolean stackable;
    public int state;
    public int type;
    public int typeId;
    public int unitId;
    public int unitKind;
    public short value;
}
