/*
 * Describes a unit with a label, hp, speed, key, kind code and active flag, and links it to a Unit
 * as its target. Both constructors map a kind index from 0 to 6 onto kindCodes; any other index
 * leaves kind at 0. The key-based constructor resolves the target immediately, while clearTarget
 * and retargetAll walk World.units from index kindCodes[7] to reset or re-resolve targets.
 * kindCodes is filled at class load by initKinds from emptyString, which initEmptyString sets
 * first.
 */
package game6;

public final class Unit4 {

    public String label;
    public int hp;
    public int speed;
    public int key;
    public short kind;
    public boolean active;
    /**
     * For the key-based constructor, either the Unit singleton or the result of the World lookup
     * for key.
     */
    public Unit target;

    public Unit4(int key, byte kindIndex, String label, boolean active) {

        this.key = key;
        this.active = active;

        // @f:off

        switch (kindIndex) {

           case 0x00: this.kind = (short) Unit4.kindCodes[0]; break;
           case 0X01: this.kind = (short) Unit4.kindCodes[1]; break;
           case 0x02: this.kind = (short) Unit4.kindCodes[2]; break;
           case 0x03: this.kind = (short) Unit4.kindCodes[3]; break;
           case 0x04: this.kind = (short) Unit4.kindCodes[4]; break;
           case 0x05: this.kind = (short) Unit4.kindCodes[5]; break;
           case 0x06: this.kind = (short) Unit4.kindCodes[6]; break;
        }

        this.label = label;

        // A key equal to the singleton's spriteId binds directly to the singleton without a World
        // lookup.
        if (key == Unit.instance().spriteId) {

            this.target = Unit.instance();

        } else {

            this.target = World.findUnitByKey(key);
        }

        // @f:on
    }

    /**
     * Sets no key, target or active flag; these keep their defaults of 0, null and false.
     */
    public Unit4(byte kindIndex, int hp, String label, int speed) {

        // @f:off

        switch (kindIndex) {

           case 0x00: this.kind = (short) Unit4.kindCodes[0]; break;
           case 0X01: this.kind = (short) Unit4.kindCodes[1]; break;
           case 0x02: this.kind = (short) Unit4.kindCodes[2]; break;
           case 0x03: this.kind = (short) Unit4.kindCodes[3]; break;
           case 0x04: this.kind = (short) Unit4.kindCodes[4]; break;
           case 0x05: this.kind = (short) Unit4.kindCodes[5]; break;
           case 0x06: this.kind = (short) Unit4.kindCodes[6]; break;
        }

        this.label = label;
        this.hp = hp;
        this.speed = speed;

        // @f:on
    }

    /**
     * Clears the target only on the first unit whose key matches, then returns; later units with
     * the same key keep their targets.
     */
    public static void clearTarget(int key) {

        if (guard != guard) {

        }

        // @f:off

        for (int i = kindCodes[7]; i < World.units.size(); i++) {

           // The cast requires every element from the start index onward to be a Unit4.
           Unit4 u = (Unit4) World.units.elementAt(i);

            if (u.key == key) {

                u.target = null;

                return;
            }
        }

        // @f:on
    }

    private static String emptyString;

    private static int[] kindCodes;
    private static int guard;

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {

        if (guard != guard) {

        }

        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {

            dec[i] = (byte) (((enc[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255))
                    - (key[i & 15] & 255));
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {

            checksum = (checksum * 31 + (dec[i] & 255)) & 65535;
        }

        if (checksum != ((enc[len] & 255) << 8 | (enc[len + 1] & 255))) {

            return "";
        }

        try {

            return new String(dec, 0, len, "UTF-8");

        } catch (Exception ex) {

            return "";
        }
    }

    // Packs every four characters of the decoded string into one int.
    private static void initKinds() {

        if (guard != guard) {

        }

        String enc = emptyString;

        // Integer division drops trailing characters that do not make a full group of four.
        int n = enc.length() / 4;

        kindCodes = new int[n];

        for (int i = 0; i < n; i++) {

            kindCodes[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16)
                    | (enc.charAt(i * 4 + 2) << 8) | (enc.charAt(i * 4 + 3));
        }
    }

    /**
     * Re-resolves each unit's target through World, except for units keyed to the singleton's
     * spriteId, which keep their current target.
     */
    public static void retargetAll() {

        if (guard != guard) {

        }

        // @f:off

        for (int i = kindCodes[7]; i < World.units.size(); i++) {

           Unit4 u = (Unit4) World.units.elementAt(i);

            // Unit.instance() is called again on every pass through the loop, so the comparison
            // uses the singleton's current spriteId.
            if (u.key != Unit.instance().spriteId) {

                u.target = World.findUnitByKey(u.key);
            }
        }

        // @f:on
    }

    static {
        // Order matters: initKinds reads emptyString.
        initEmptyString();
        initKinds();
    }

    private static void initEmptyString() {

        if (guard != guard) {

        }

        byte[] enc = new byte[]{};

        emptyString = decodeString(enc);
    }
}
