/*
 * Builds item records that carry a label, a frame picked by a colour code, and an optional link to
 * a Unit region. It keeps those links in step with the shared World.items list. A static block
 * decodes a byte array into a key string and packs it into an int table before any constructor
 * runs. Constructors read table slots 0 to 6 for frames, and both static scans start at slot 7.
 */
package game14;

public final class Item3 {

    public int mass;
    public String label;
    public int height;
    public int id;
    public Unit region;
    public short frame;
    public boolean blocked;

    private static int guard = 0;
    private static int[] sizeTable;
    private static String keyString;
    static { initKeyString(); initSizeTable(); }

    /**
     * The colour selects frame from table slots 0 to 6, and any other colour leaves frame at 0.
     * The width argument is stored in height and the id argument in mass, while id and region stay
     * unset.
     */
    public Item3(byte color, int width, String name, int id) {
        switch(color) {
            case 0: {
                this.frame = (short) sizeTable[0];
                break;
            }
            case 1: {
                this.frame = (short) sizeTable[1];
                break;
            }
            case 2: {
                this.frame = (short) sizeTable[2];
                break;
            }
            case 3: {
                this.frame = (short) sizeTable[3];
                break;
            }
            case 4: {
                this.frame = (short) sizeTable[4];
                break;
            }
            case 5: {
                this.frame = (short) sizeTable[5];
                break;
            }
            case 6: {
                this.frame = (short) sizeTable[6];
                break;
            }
        }
        this.label = name;
        this.height = width;
        this.mass = id;
    }

    /**
     * Sets id, blocked, label and a colour-chosen frame, then resolves region from the id.
     */
    public Item3(int id, byte color, String name, boolean suffix) {
        this.id = id;
        this.blocked = suffix;
        switch(color) {
            case 0: {
                this.frame = (short) sizeTable[0];
                break;
            }
            case 1: {
                this.frame = (short) sizeTable[1];
                break;
            }
            case 2: {
                this.frame = (short) sizeTable[2];
                break;
            }
            case 3: {
                this.frame = (short) sizeTable[3];
                break;
            }
            case 4: {
                this.frame = (short) sizeTable[4];
                break;
            }
            case 5: {
                this.frame = (short) sizeTable[5];
                break;
            }
            case 6: {
                this.frame = (short) sizeTable[6];
                break;
            }
        }
        this.label = name;
        // When the id matches the teamId of Unit.getInstance(), that same instance becomes the
        // region and no lookup is made. Any other id is looked up through World.findUnitById.
        if (id == Unit.getInstance().teamId) {
            region = Unit.getInstance();
        }
        else {
            region = World.findUnitById(id);
        }
    }

    /**
     * Scans World.items from index sizeTable[7], casting each element to Item3. Only the first
     * item whose id matches has its region cleared, and later duplicates keep theirs.
     */
    public static void detachById(int id) {
        if(guard == guard) {
        for (int i = sizeTable[7]; i < World.items.size(); i ++) {
            Item3 itm;
            if ((itm = (Item3) World.items.elementAt(i)).id == id) {
                itm.region = null;
                return;
            }
        }
        }
    }

    /**
     * The payload is every byte but the last two, and those two hold a big-endian checksum. The
     * method returns "" when the rolling hash differs or the UTF-8 decode throws.
     */
    private static String decodeString(byte[] bd) {
        if(guard == guard) {
        int pLen = bd.length - 2;
        byte[] payload = new byte[pLen]; // Decoded
        byte[] salt = {};
        for(int i = 0; i < pLen; i ++) {
            payload[i] = (byte) (((bd[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (salt[(i * 7 + 3) & 0x0F] & 0xFF)) - ((salt[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for(int i = 0; i < pLen; i ++) {
            // The hash is multiplied by 31, the byte is added, and the result is kept to 16 bits
            // by masking with 0xFFFF.
            checksum = ((checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF);
        }
        int exChk = ((int) (bd[pLen] & 0xFF) << 8) | ((bd[pLen + 1] & 0xFF));
        if (checksum != exChk) {
            return "";
        }
        
        try {
            return new String(payload, 0, pLen, "UTF-8");
        } catch (Exception e) { }
        }
        return "";
    }

    private static void initKeyString() {
        if(guard == guard) {
        byte[] data = new byte[0];
        keyString = decodeString(data);
        }
    }

    /**
     * This step reads keyString, so it must run after initKeyString, as the static block orders
     * it. The table length is the string length divided by four, rounded down.
     */
    private static void initSizeTable() {
        if(guard == guard) {
        String stringKey = keyString;
        int ints = (stringKey.length() / 4);
        sizeTable = new int[ints];
        for (int i = 0; i < ints ; ++i) {
            sizeTable[i] = stringKey.charAt(4 * i) << 24 | stringKey.charAt(4 * i + 1) << 16 | stringKey.charAt(4 * i + 2) << 8 | stringKey.charAt(4 * i + 3);
        }
        }
    }

    /**
     * Every scanned item is re-resolved through World.findUnitById, starting at index
     * sizeTable[7]. Items whose id equals the singleton's teamId are skipped, so they keep their
     * current region.
     */
    public static void refreshRegions() {
        if(guard == guard) {
        for (int i = sizeTable[7]; i < World.items.size(); i ++) {
            Item3 itm;
            if ((itm = (Item3) World.items.elementAt(i)).id == Unit.getInstance().teamId)
                continue;
            itm.region = World.findUnitById(itm.id);
        }
        }
    }
}
