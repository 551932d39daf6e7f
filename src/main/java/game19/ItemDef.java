/*
 * Holds one item's fixed data, copied in by the constructor. Two predicates test the item's tier
 * against ranges whose bounds, and whose returned answers, both come from a numbers table decoded
 * when the class loads.
 */
package game19;

public final class ItemDef {
    /**
     * Must stay above numbers, since static fields initialise in order and buildNumbers reads
     * poolText.
     */
    private static String poolText = loadPoolText();
    private static int[] numbers = buildNumbers();
    public String description;
    public byte category;
    public byte tier;
    public byte slot;
    public short itemId;
    public String displayName;
    public short cost;
    public short bonus;
    public boolean rare;

    public ItemDef(short itemId, byte tier, byte slot, String name, String description, byte category, short cost, short bonus, boolean rare) {
        this.itemId = itemId;
        this.tier = tier;
        this.slot = slot;
        // The name "Sword" with itemId 12 becomes "Sword (12)".
        this.displayName = name + " (" + this.itemId + ")";
        this.description = description;
        this.category = category;
        this.cost = cost;
        this.bonus = bonus;
        this.rare = rare;
    }

    private static String loadPoolText() {
        return decode(new byte[0]);
    }

    public final boolean isTierInFirstRange() {
        // The answer is not the comparison itself. A tier from 0 to numbers[0] inclusive returns
        // numbers[1] != 0, and any other tier returns numbers[2] != 0.
        return this.tier >= 0 && this.tier <= numbers[0] ? numbers[1] != 0 : numbers[2] != 0;
    }

    public final boolean isTierInSecondRange() {
        // The same scheme applies with bounds numbers[3] to numbers[4], inclusive, and the same
        // two result entries.
        return this.tier >= numbers[3] && this.tier <= numbers[4] ? numbers[1] != 0 : numbers[2] != 0;
    }

    // Decodes an encoded byte string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        int checksum = 0;

        int index;
        for (index = 0; index < length; ++index) {
            output[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for (index = 0; index < length; ++index) {
            checksum = checksum * 31 + (output[index] & 255) & '\uffff';
        }

        // The two trailing bytes form the expected checksum, high byte first. A mismatch returns
        // "".
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(output, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs each group of four chars of the decoded text into one int.
    private static int[] buildNumbers() {
        String text;
        int[] result = new int[(text = poolText).length() / 4];

        for (int index = 0; index < result.length; ++index) {
            // Packs big-endian, one int per four chars; leftover chars are dropped.
            result[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }

        return result;
    }
    /**
     * The constructor does not set level or ready, so both start at 0.
     */
    public int level;
    public int ready;
}
