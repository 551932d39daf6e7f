package game3;

public final class Entity {
    public int groupId;
    public String label;
    public int mode;
    public short frame;
    public boolean enabled;
    public int rank;
    public Creature target;
    private static String encodedText;
    private static int[] packedInts;
    private static int opaqueSeed;

    static {
        initEncodedText();
        loadPackedInts();
    }

    /**
     * Sets frame, label, rank and mode only, so groupId stays 0, enabled false and target null.
     */
    public Entity(byte frameType, int rank, String label, int mode) {
        // frameType 0 to 6 picks packedInts[0] to packedInts[6], narrowed to short so only its low
        // 16 bits are kept; for example, frameType 3 gives frame = (short) packedInts[3], while
        // any other frameType leaves frame at its default 0.
        switch (frameType) {
            case 0:
                this.frame = (short) packedInts[0];
                break;
            case 1:
                this.frame = (short) packedInts[1];
                break;
            case 2:
                this.frame = (short) packedInts[2];
                break;
            case 3:
                this.frame = (short) packedInts[3];
                break;
            case 4:
                this.frame = (short) packedInts[4];
                break;
            case 5:
                this.frame = (short) packedInts[5];
                break;
            case 6:
                this.frame = (short) packedInts[6];
                break;
            default:
                break;
        }
        this.label = label;
        this.rank = rank;
        this.mode = mode;
    }

    public Entity(int groupId, byte frameType, String label, boolean enabled) {
        this.groupId = groupId;
        this.enabled = enabled;
        // Same mapping as the first constructor: frameType 0 to 6 reads packedInts at that index,
        // and any other value keeps frame 0.
        switch (frameType) {
            case 0:
                this.frame = (short) packedInts[0];
                break;
            case 1:
                this.frame = (short) packedInts[1];
                break;
            case 2:
                this.frame = (short) packedInts[2];
                break;
            case 3:
                this.frame = (short) packedInts[3];
                break;
            case 4:
                this.frame = (short) packedInts[4];
                break;
            case 5:
                this.frame = (short) packedInts[5];
                break;
            case 6:
                this.frame = (short) packedInts[6];
                break;
            default:
                break;
        }
        this.label = label;
        // An entity whose groupId equals the Creature singleton's level targets that singleton;
        // any other group is resolved through World.findPlayerByGroup.
        if (groupId == Creature.getInstance().level) {
            this.target = Creature.getInstance();
        } else {
            this.target = World.findPlayerByGroup(groupId);
        }
    }

    // Decodes the byte array and checks it against the trailing 16-bit checksum.
    private static String decodeBlank(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The last two bytes hold the checksum, so only the first length bytes are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i*13)&255 and with the key byte at ((i*7)+3)&15, then the
            // key byte at i&15 is subtracted mod 256; for example, at i=2 the mask is 26, the XOR
            // key index is 17&15=1 and key[2] is subtracted.
            int value = ((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255);
            decoded[i] = (byte) ((value - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash: times 31 plus each decoded byte, kept to 16 bits by the mask.
            checksum = (((checksum * 31) + (decoded[i] & 255)) & 65535);
        }
        // The stored checksum is big-endian, with its high byte at data[length] and its low byte
        // at data[length+1]; a mismatch yields the empty string instead of text.
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void loadPackedInts() {
        if (opaqueSeed != opaqueSeed) {
        }
        String text = encodedText;
        // Characters past the last full group of four are dropped; for example, 9 chars give 2
        // ints, and empty text gives an empty array.
        int count = text.length() / 4;
        packedInts = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are shifted to bit offsets 24, 16, 8 and 0; each char is ORed in whole, so a
            // char above 255 also sets bits of its neighbour's position.
            packedInts[i] = (((text.charAt(i * 4) << 24) | (text.charAt((i * 4) + 1) << 16)) | (text.charAt((i * 4) + 2) << 8)) | text.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedText = decodeBlank(new byte[]{});
    }

    /**
     * Re-resolves target for each entity whose groupId differs from the singleton's level;
     * entities in the singleton's group keep their current target.
     */
    public static void refreshTargets() {
        if (opaqueSeed != opaqueSeed) {
        }
        // The walk starts at index packedInts[7], so entries before it are never touched, and
        // every element of World.entities is cast to Entity.
        for (int i = packedInts[7]; i < World.entities.size(); i++) {
            Entity entity;
            if ((entity = (Entity) World.entities.elementAt(i)).groupId != Creature.getInstance().level) {
                entity.target = World.findPlayerByGroup(entity.groupId);
            }
        }
    }

    /**
     * Clears target only on the first entity at or after index packedInts[7] whose groupId
     * matches, then returns, so any later entity with the same groupId keeps its target.
     */
    public static void detachGroup(int groupId) {
        if (opaqueSeed != opaqueSeed) {
        }
        for (int i = packedInts[7]; i < World.entities.size(); i++) {
            Entity entity;
            if ((entity = (Entity) World.entities.elementAt(i)).groupId == groupId) {
                entity.target = null;
                return;
            }
        }
    }
}
