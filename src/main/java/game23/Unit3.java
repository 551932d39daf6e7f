/*
 * Describes a unit entry whose frame is picked from a decoded table by a type code and whose owner
 * points to a Unit. The static block decodes embedded bytes to text, and initTable packs that text
 * into tableValues. One constructor links the owner at once: the singleton Unit if the id equals
 * its teamId, otherwise the result of World.findUnit. The static helpers walk World.unitList from
 * the index held in the table's eighth entry, clearing or renewing owner links.
 */
package game23;

public final class Unit3 {

    /**
     * Stored as a short, so the table value keeps only its low 16 bits.
     */
    public short frame;
    public int id;
    public String label;
    public Unit owner;
    public boolean visible;
    public int column;
    public int level;
    private static int[] tableValues;

    static {
        loadPackedText();
        initTable();
    }

    /**
     * This form sets only frame, label, column and level; id stays 0, owner null and visible
     * false.
     */
    public Unit3(byte unitType, int col, String txt, int lvl) {
        // A type code outside 0 to 6 matches no case, so frame stays 0.
        switch (unitType) {
        case 0:
            frame = (short) tableValues[0];
            break;
        case 1:
            frame = (short) tableValues[1];
            break;
        case 2:
            frame = (short) tableValues[2];
            break;
        case 3:
            frame = (short) tableValues[3];
            break;
        case 4:
            frame = (short) tableValues[4];
            break;
        case 5:
            frame = (short) tableValues[5];
            break;
        case 6:
            frame = (short) tableValues[6];
            break;
        }
        label = txt;
        column = col;
        level = lvl;
    }

    /**
     * This form leaves column and level at 0 and sets owner at once.
     */
    public Unit3(int inId, byte unitType, String txt, boolean canAttack) {
        id = inId;
        visible = canAttack;
        switch (unitType) {
        case 0:
            frame = (short) tableValues[0];
            break;
        case 1:
            frame = (short) tableValues[1];
            break;
        case 2:
            frame = (short) tableValues[2];
            break;
        case 3:
            frame = (short) tableValues[3];
            break;
        case 4:
            frame = (short) tableValues[4];
            break;
        case 5:
            frame = (short) tableValues[5];
            break;
        case 6:
            frame = (short) tableValues[6];
            break;
        }
        label = txt;
        // Entries with the local team's id are tied to the singleton instead of being looked up.
        if (inId == Unit.getInstance().teamId) {
            owner = Unit.getInstance();
        } else {
            owner = World.findUnit(inId);
        }
    }

    /**
     * Only the first entry from the start index with a matching id is cleared, after which the
     * method returns; later entries with the same id keep their owners.
     */
    public static void detachUnit(int id) {
        for (int i = tableValues[7]; i < World.unitList.size(); i++) {
            // Each element is cast to Unit3, so the list must hold only this type from the start
            // index on.
            Unit3 candidate = (Unit3) World.unitList.elementAt(i);
            if (candidate.id == id) {
                candidate.owner = null;
                return;
            }
        }
    }

    private static String packedText;

    private static void loadPackedText() {
        byte[] data = new byte[]{};
        packedText = decodeText(data);
    }

    // The last two bytes hold a checksum; a mismatch yields "".
    private static String decodeText(byte[] data) {
        int dataLen = data.length - 2;
        byte[] obuf = new byte[dataLen];
        byte[] key = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            int val = data[i] & 0xff;
            val ^= (i * 13) & 0xff;
            val ^= key[(i * 7 + 3) & 0x0f] & 0xff;
            val -= key[i & 0x0f] & 0xff;
            obuf[i] = (byte) (val & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) {
            chk = ((chk * 31) + (obuf[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        if (chk != expected) return "";
        try {
            return new String(obuf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs the decoded text into ints, four chars per entry, high char first.
     */
    private static void initTable() {
        String packed;
        packed = packedText;
        int count = packed.length() / 4;
        tableValues = new int[count];
        // Every four chars of the packed text form one int, high char first.
        for (int i = 0; i < count; i++) {
            int off = i * 4;
            tableValues[i] = (packed.charAt(off) << 24)
                    | (packed.charAt(off + 1) << 16)
                    | (packed.charAt(off + 2) << 8)
                    | packed.charAt(off + 3);
        }
    }

    /**
     * Renews owner for every entry from the start index whose id is not the local teamId; entries
     * of the local team keep whatever owner they had.
     */
    public static void reattachUnits() {
        for (int i = tableValues[7]; i < World.unitList.size(); i++) {
            Unit3 candidate = (Unit3) World.unitList.elementAt(i);
            if (candidate.id != Unit.getInstance().teamId) {
                // Each lookup goes through World.findUnit, so owners follow the current state of
                // World.
                candidate.owner = World.findUnit(candidate.id);
            }
        }
    }

    private static int guardValue;
}
