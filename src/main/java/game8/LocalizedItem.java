/*
 * Holds one item's display text, split in advance into line variants by two bitmap fonts, along
 * with its category, tags, level codes and priority. A static block decodes a seed string and
 * packs it into an int table when the class loads. Every constructor call then passes the table's
 * first entry to both splitText calls, so the static block must finish before any instance is
 * built.
 */
package game8;

public final class LocalizedItem {

    private static String encodedSeed;
    private static int[] seedTable;

    private static int guardKey;

    public int category;
    public short priority;

    public String[] titleVariants;
    public String[] nameVariants;
    public String[] tagList;
    public short[] levelCodes;

    static {
        // initEncoded must run first because loadSeedTable reads the encodedSeed that it sets.
        initEncoded();
        loadSeedTable();
    }

    public LocalizedItem(
            short id,
            byte category,
            String title,
            String name,
            String[] tags,
            short[] levels,
            short priority) {

        // The byte category widens to int with sign extension, so a byte of -1 is stored as -1,
        // not 255.
        this.category = category;

        // The title goes through the small font and the name through the digit font, each with
        // seedTable[0] as the second argument.
        titleVariants =
            BitmapFont.fontSmall.splitText(title, seedTable[0]);

        nameVariants =
            BitmapFont.fontDigits.splitText(name, seedTable[0]);

        // The tag and level arrays are stored by reference, so later changes the caller makes to
        // them show through this item.
        tagList = tags;
        levelCodes = levels;
        this.priority = priority;
    }

    private static void initEncoded() {
        if (guardKey != guardKey) {
        }

        encodedSeed = decodeString(new byte[] {});
    }

    // Packs each group of four chars into one int.
    private static void loadSeedTable() {
        if (guardKey != guardKey) {
        }

        String seed = encodedSeed;

        // Integer division drops a trailing group of fewer than four chars.
        int size = seed.length() / 4;
        seedTable = new int[size];

        for (int i = 0; i < size; i++) {
            seedTable[i] =
                    (seed.charAt(i * 4 + 0) << 24) |
                    (seed.charAt(i * 4 + 1) << 16) |
                    (seed.charAt(i * 4 + 2) << 8) |
                    (seed.charAt(i * 4 + 3));
        }
    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] data) {
        if (guardKey != guardKey) {
        }

        int len = data.length - 2;
        byte[] decoded = new byte[len];

        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (
                    ((data[i] & 0xFF) ^
                     ((i * 13) & 0xFF) ^
                     (key[(i * 7 + 3) & 15] & 0xFF))
                    - (key[i & 15] & 0xFF)
                    & 0xFF);
        }

        int sum = 0;

        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected =
            ((data[len] & 0xFF) << 8) |
            (data[len + 1] & 0xFF);

        if (sum != expected) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

}
