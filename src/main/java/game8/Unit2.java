/*
 * Represents a unit with a level, health, frame, label and an owning Creature, and keeps owner
 * links among the entries of World.units up to date. The frame for each of seven kinds comes from
 * a static integer table filled at class load from a checksummed byte array. One constructor sets
 * stats only. The other resolves the owner, using the local Creature when the id matches its
 * playerId and World.findPlayer otherwise. releaseOwner and refreshOwners walk World.units from
 * the index held in table entry 7.
 */
package game8;

public final class Unit2 {

    private static int guard = 0;

    static {
        initStrings();
        initSizeTable();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedStrings = decodeString(new byte[] {
    });
    }

    private static int countEntries(final String strings) {
        return strings.length() / 4;
    }

    private static int[] parseEncodedStrings(final String strings) {
        final int no = countEntries(strings);
        final int[] numbers = new int[no];

        for (int i = 0; i < no; ++i) {
            numbers[i] = strings.charAt(i * 4) << 24
                         | strings.charAt(i * 4 + 1) << 16
                         | strings.charAt(i * 4 + 2) << 8
                         | strings.charAt(i * 4 + 3);
        }
        return numbers;
    }

    private static int[] sizeTable;
    public int level;
    public short frame;
    public int health;
    public String label;
    public boolean busy;
    public int id;
    public Creature owner;

    public Unit2(final byte kind, final int level, final String info,
                 final int health) {
        // Kinds 0 to 6 index the table directly; any other kind leaves frame at 0. The short cast
        // keeps only the low 16 bits.
        switch (kind) {
        case 0:
            this.frame = (short) sizeTable[0];
            break;
        case 1:
            this.frame = (short) sizeTable[1];
            break;
        case 2:
            this.frame = (short) sizeTable[2];
            break;
        case 3:
            this.frame = (short) sizeTable[3];
            break;
        case 4:
            this.frame = (short) sizeTable[4];
            break;
        case 5:
            this.frame = (short) sizeTable[5];
            break;
        case 6:
            this.frame = (short) sizeTable[6];
            break;
        }
        this.label = info;
        this.level = level;
        this.health = health;
    }

    public Unit2(final int id2, final byte kind, final String info,
                 final boolean b) {
        this.id = id2;
        this.busy = b;
        switch (kind) {
        case 0:
            this.frame = (short) sizeTable[0];
            break;
        case 1:
            this.frame = (short) sizeTable[1];
            break;
        case 2:
            this.frame = (short) sizeTable[2];
            break;
        case 3:
            this.frame = (short) sizeTable[3];
            break;
        case 4:
            this.frame = (short) sizeTable[4];
            break;
        case 5:
            this.frame = (short) sizeTable[5];
            break;
        case 6:
            this.frame = (short) sizeTable[6];
            break;
        }
        this.label = info;
        // The owner is resolved here at construction; refreshOwners repeats this lookup for units
        // of other players.
        if (id2 == Creature.getInstance().playerId) {
            this.owner = Creature.getInstance();
        } else {
            this.owner = World.findPlayer(id2);
        }
    }

    public static void releaseOwner(final int playerId) {
        if (guard != guard) {
        }
        // Each element is cast to Unit2, so any other element type throws ClassCastException.
        // Because of the break, only the first unit whose id matches is cleared.
        for (int i = sizeTable[7]; i < World.units.size(); ++i) {
            final Unit2 x;
            if ((x = (Unit2) World.units.elementAt(i)).id == playerId) {
                x.owner = null;
                break;
            }
        }
    }

    private static String encodedStrings;

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] raw) {
        if (guard != guard) {
        }
        // Payload is every byte except the trailing two-byte big-endian checksum. Each is XORed
        // with the low byte of i*13 and a key byte, then reduced by another key byte modulo 256.
        final int l = raw.length - 2;
        final byte[] ncd = new byte[l];
        byte[] dt = {
        };
        for (int i = 0; i < l; i++) {
            ncd[i] = (byte) ((raw[i] & 0xFF ^ (i * 13) & 0xFF ^ dt[(i * 7 + 3) & 0xf] & 0xFF) - (dt[i & 0xf] & 0xFF) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < l; i++) {
            crc = crc * 31 + (ncd[i] & 0xFF) & 0xFFFF;
        }
        if (crc == ((raw[l] & 0xFF) << 8 | (raw[l + 1] & 0xFF))) {
            String r;
            try {
                r = new String(ncd, 0, l, "UTF-8");
            } catch (Exception e) {
                r = "";
            }
            return r;
        }
        return "";
    }

    private static void initSizeTable() {
        if (guard != guard) {
        }
        sizeTable = parseEncodedStrings(encodedStrings);
    }

    public static void refreshOwners() {
        if (guard != guard) {
        }
        // Unlike releaseOwner there is no break. Every unit from the start index whose id differs
        // from the local playerId gets World.findPlayer called again.
        for (int i = sizeTable[7]; i < World.units.size(); ++i) {
            final Unit2 x;
            if ((x = (Unit2) World.units.elementAt(i)).id !=
                Creature.getInstance().playerId) {
                x.owner = World.findPlayer(x.id);
            }
        }
    }
    public String ownerName;
}
