/*
 * Holds one item's catalogue data, including id, tier, category, rarity, buy and sell prices and
 * stackability. The static block decodes a byte table into text and then packs that text into the
 * int table `numbers`. The tier checks compare `tier` against bounds read from `numbers`, and they
 * also take their true and false results from it. Both static steps run before any constructor or
 * method can use the table.
 */
package game23;

public final class Item2 {

    public byte category;
    public String description;
    public String displayName;
    public short id;
    public short price;
    public byte rarity;
    public short sellPrice;
    public byte tier;
    public boolean stackable;
    public int modelId;
    public int param;
    private static String encodedText;
    private static int opaqueGuard;
    private static int[] numbers;

    static {
        // initNumbers reads encodedText, so the text has to be decoded first or the packing would
        // see null.
        initEncodedText();
        initNumbers();
    }

    public Item2(short id, byte tier, byte category, String name, String description, byte rarity, short price, short sellPrice,
                 boolean stackable) {
        this.id = id;
        this.tier = tier;
        this.category = category;
        // The id is appended to the shown name, so name "Sword" with id 5 gives "Sword (5)".
        this.displayName = name + " (" + this.id + ")";
        this.description = description;
        this.rarity = rarity;
        this.price = price;
        this.sellPrice = sellPrice;
        this.stackable = stackable;
    }

    private static void initEncodedText() {
        byte[] bytes =
                new byte[]{
                };
        encodedText = decodeText(bytes);
    }

    public final boolean isLowTier() {
        // A tier from 0 to numbers[0] inclusive returns numbers[1] != 0, and any other tier
        // returns numbers[2] != 0, so both answers come from the table.
        if (tier < 0 || tier > numbers[0]) {
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }

    public final boolean isMidTier() {
        // This is the same test as isLowTier, but the inclusive range runs from numbers[3] to
        // numbers[4].
        if (tier < numbers[3] || tier > numbers[4]) {
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }

    private static String decodeText(byte[] data) {
        // The last two bytes of data are a big-endian 16-bit check value, and all earlier bytes
        // are payload.
        int payloadLen = data.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] s = new byte[]{};
        for (int k = 0; k < payloadLen; k++) {
            // Each payload byte is XORed with (k*13) & 0xFF, then XORed with a key byte and
            // reduced by another key byte, both picked from s by index mod 16.
            int v = (data[k] & 0xFF) ^ ((k * 13) & 0xFF);
            v ^= (s[(k * 7 + 3) & 15] & 0xFF);
            v = v - (s[(k & 15)] & 0xFF);
            out[k] = (byte) (v & 0xFF);
        }
        int h = 0;
        // The check is h = h*31 + byte, kept to 16 bits at every step. Payload {1, 2} gives 1,
        // then 33, so the check bytes must be 0x00 0x21.
        for (int k = 0; k < payloadLen; k++) {
            h = h * 31 + (out[k] & 0xFF);
            h &= 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        // A checksum mismatch gives "", and so does a decoding failure, which leaves initNumbers
        // with no entries.
        if (h != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumbers() {
        String string = encodedText;
        // Each group of four chars forms one int in big-endian order, and leftover chars beyond a
        // multiple of four are dropped. Chars 0,0,1,2 give 258.
        int length = string.length() / 4;
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) {
            int i2 = string.charAt(i * 4);
            int i3 = string.charAt(i * 4 + 1);
            int i4 = string.charAt(i * 4 + 2);
            int i5 = string.charAt(i * 4 + 3);
            ints[i] = i2 << 24 | i3 << 16 | i4 << 8 | i5;
        }
        numbers = ints;
    }
    public int availableAt;
    public short boardIndex;
    public int index;
    public int itemId;
    public int itemKind;
    public int kind;
    public int kindCode;
    public int level;
    public int mapId;
    public int pendingState;
    public short position;
    public boolean reachable;
    public int terrain;
    public int type;
    public int typeCode;
    public int typeId;
}
