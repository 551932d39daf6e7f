/*
 * Each effect takes one shared ItemRecord from the static banks array by index, together with an
 * offset, a scaled speed and a duration. The static block first builds encodedText, then unpacks
 * it into the keys table used to scale speed. The remaining public fields are plain data that this
 * class neither reads nor sets, and render, update and getBehavior have no behaviour here.
 */
package game23;

/**
 * Represents an effect with a specific bank, offset, speed, and duration.
 */
public final class Effect {
    private static String encodedText;
    private static int[] keys;
    private static int opaqueFlag;

    /**
     * Must be filled before any Effect is constructed; a bankIndex outside its range throws from
     * the constructor.
     */
    public static ItemRecord[] banks;
    public ItemRecord bank;
    public int offset;
    public int speed;
    public short duration;

    /**
     * Constructs a new Effect object.
     *
     * @param bankIndex The index of the bank.
     * @param offset The offset.
     * @param speed The speed.
     * @param duration The duration.
     */
    public Effect(byte bankIndex, int offset, int speed, short duration) {
        this.bank = banks[bankIndex];
        this.offset = offset;
        // Integer division truncates toward zero, so any remainder of speed over keys[0] is lost.
        this.speed = speed / keys[0];
        this.duration = duration;
    }

    static {
        // encodedText must exist before initKeys reads it, hence this order.
        initEncodedText();
        initKeys();
    }

    /**
     * Same scheme as Animation.decodeString. A 16-bit rolling hash of the result must match the
     * last two bytes, or an empty string is returned.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != 0) { } // barrier

        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        byte[] key = {};

        for (int i = 0; i < dataLen; i++) {
            int obfuscated = encoded[i] & 0xFF;
            int keyIndex = ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            obfuscated ^= keyIndex;

            decoded[i] = (byte) ((obfuscated - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Checksum verification
        int expected = 0;
        for (int i = 0; i < dataLen; i++) {
            expected = (expected * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHi = (encoded[dataLen] & 0xFF) << 8;
        int expectedLo = (encoded[dataLen + 1] & 0xFF);

        if (expected != (expectedHi | expectedLo)) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each four characters become one big-endian int; any trailing partial group is dropped.
     */
    private static void initKeys() {
        if (opaqueFlag != 0) { }

        String data = encodedText;
        int count = data.length() / 4;
        keys = new int[count];
        for (int i = 0; i < count; i++) {
            int c0 = (int) data.charAt(i * 4);
            int c1 = (int) data.charAt(i * 4 + 1);
            int c2 = (int) data.charAt(i * 4 + 2);
            int c3 = (int) data.charAt(i * 4 + 3);
            keys[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
        }
    }

    private static void initEncodedText() {
        if (opaqueFlag != 0) { }

        byte[] encoded = {};
        encodedText = decodeString(encoded);
    }
    public int action;
    public int amount;
    public int direction;
    public int height;
    public EffectInfo info;
    public Object level;
    public Unit owner;
    public int posX;
    public int posY;
    public int status;
    public int targetX;
    public int targetY;
    public int typeId;
    public int width;
    public int x;
    public int y;
    // The unit's companions (Unit.aura, cellOwner) have no behaviour, step or drawing of their own.
    public MapData getBehavior() { return null;
    }
    public void render(ScaledGraphics a0) {
    }
    public void update() {
    }
}
