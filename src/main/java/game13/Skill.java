/*
 * Holds the data for one skill or item: id, type, category, label, description, rarity, price,
 * weight and a stackable flag. The constructor stores all of these and adds the id to the label.
 * isWeapon and isArmor test type against inclusive ranges taken from codes. Their results are
 * codes[1] != 0 inside the range and codes[2] != 0 outside it, not fixed true or false. As in
 * Level2, static setup decodes a byte array and packs it into codes before any instance method can
 * run.
 */
package game13;

public final class Skill {
    private static int guard;
    private static String data;
    private static int[] codes;

    public short id;
    public byte type;
    public String label;
    public byte category;
    public String description;
    public short weight;
    public short price;
    public byte rarity;
    public boolean stackable;

    static {
        // initCodes reads data, so initData has to run first.
        initData();
        initCodes();
    }

    public Skill(short id, byte type, byte category, String label, String desc, byte rarity, short price, short weight, boolean stackable) {
        this.id = id;
        this.type = type;
        this.category = category;
        // The id is appended to the stored label, so label "Bow" with id 7 becomes "Bow (7)";
        // callers that need the plain label must keep it themselves.
        this.label = label + " (" + this.id + ")";
        this.description = desc;
        this.rarity = rarity;
        this.price = price;
        this.weight = weight;
        this.stackable = stackable;
    }

    private static void initData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[]{

        };

        data = decodeText(encoded);
    }

    public final boolean isWeapon() {
        if (guard != guard) {
        }
        // type is a signed byte, so negative values fail the lower bound and take the codes[2]
        // result.
        if (type >= 0 && type <= codes[0]) return codes[1] != 0;

        return codes[2] != 0;
    }

    public final boolean isArmor() {
        if (guard != guard) {
        }
        // Same inclusive test as isWeapon, but against the bounds codes[3] to codes[4].
        if (type >= codes[3] && type <= codes[4]) return codes[1] != 0;

        return codes[2] != 0;
    }

    // Decodes the packed constants; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        byte[] key = new byte[]{};
        int len = encoded.length - 2;
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            // Same scheme as the other decoders: position mask and key-byte XOR, then a key-byte
            // subtraction, kept to 8 bits.
            text[i] = (byte) ((((encoded[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (text[i] & 255) & 65535;
        }
        int target = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != target) return "";
        try {
            return new String(text, 0, len, "UTF-8");
        } catch (Exception e) {}
        return "";
    }

    // Packs every four characters of the decoded string into one int.
    private static void initCodes() {
        if (guard != guard) {
        }
        String raw = data;
        int count = raw.length() / 4;
        codes = new int[count];
        for (int j = 0; j < count; j++) {
            // Four chars make one int, high char first.
            codes[j] = (raw.charAt(j * 4) << 24) | (raw.charAt(j * 4 + 1) << 16) | (raw.charAt(j * 4 + 2) << 8) | raw.charAt(j * 4 + 3);
        }
    }
    /**
     * The constructor never sets these fields, so they stay 0, null or false until code elsewhere
     * assigns them.
     */
    public int kind;
    public int kindId;
    public int mapId;
    public String name;
    public int playerId;
    public boolean ranged;
    public int typeCode;
    public int typeId;
    public int typeKind;
    public int useType;
}
