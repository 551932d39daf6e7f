/*
 * Reads a binary stage description from a PacketBuffer into static tables of StageTable nodes
 * keyed by each id in decimal text. A route node keeps a weight and a links table that maps target
 * ids to nodes holding coordinates, while the exits table holds short matrices instead. load
 * clears seven of the tables and then reads the sections in a fixed order: three route groups that
 * share one count, a sign group, three more groups that share a second count, and then exits. Any
 * exception ends load without notice and keeps whatever was read up to that point.
 */
package game19;

public final class StageTable {
    /**
     * Link nodes use posX and posY; route nodes use weight and links; sign nodes use only weight.
     */
    public int posX;
    public int posY;
    public int weight;
    /**
     * Maps a target id, in decimal text, to a node holding that link's coordinates.
     */
    public ObjectTable links;
    public static ObjectTable northRoutes;
    public static ObjectTable southRoutes;
    public static ObjectTable eastRoutes;
    public static ObjectTable westRoutes;
    public static ObjectTable portals;
    public static ObjectTable warps;
    private static ObjectTable signs;
    public static ObjectTable exits;
    /**
     * Built at class load from stringTable, four chars to each int; intTable[0] serves as the
     * usual loop start and the default coordinate.
     */
    private static int[] intTable;
    private static String stringTable;
    private static int guardValue;

    public StageTable() {
        this.posX = intTable[0];
        this.posY = intTable[0];
        this.links = new ObjectTable();
    }

    private static void initStrings() {
        stringTable = decodeString(new byte[] {});
    }

    private static void initIntTable() {
        String raw = stringTable;
        // Same four-char grouping as MenuController; a tail shorter than four chars is dropped.
        int size = raw.length() / 4;
        intTable = new int[size];

        for (int i = 0; i < size; ++i) {
            intTable[i] = raw.charAt(i * 4) << 24
                | raw.charAt(i * 4 + 1) << 16
                | raw.charAt(i * 4 + 2) << 8
                | raw.charAt(i * 4 + 3);
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        // Same scheme as MenuController: payload bytes followed by a two-byte checksum, returning
        // an empty string on mismatch or on a UTF-8 failure.
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] seed = new byte[] {};

        for (int i = 0; i < payloadLen; ++i) {
            int a = encoded[i] & 255;
            int b = i * 13 & 255;
            // The seed index is i*7+3 kept to 16 slots, so i = 5 reads seed[6].
            int c = seed[i * 7 + 3 & 15] & 255;
            int d = seed[i & 15] & 255;
            decoded[i] = (byte) (((a ^ b ^ c) - d) & 255);
        }

        int ck = 0;

        for (int i = 0; i < payloadLen; ++i) {
            // The mask applies to the whole sum, which keeps the hash at 16 bits.
            ck = ck * 31 + (decoded[i] & 255) & '\uffff';
        }

        int stored = encoded[payloadLen] & 255;
        int hi = encoded[payloadLen + 1] & 255;
        int orig = stored << 8 | hi;
        if (ck != orig) {
            return "";
        } else {
            try {
                return new String(decoded, 0, payloadLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static void load(PacketBuffer buffer) {

        // A short or malformed buffer throws out of the reads, and the empty catch ends load, so
        // later sections stay empty after the clears.
        try {
            // Clearing drops stale entries from the previous load; signs is not in this list, so
            // its old entries stay unless an id is read again.
            eastRoutes.table.clear();
            northRoutes.table.clear();
            southRoutes.table.clear();
            warps.table.clear();
            westRoutes.table.clear();
            portals.table.clear();
            exits.table.clear();
            // Unsigned, so 0 to 255; it also sizes the south and east groups read below.
            int routeCount = buffer.getInput().readUnsignedByte();

            for (int i = intTable[0]; i < routeCount; ++i) {
                // A signed byte: values above 127 read as negative and skip the link loop.
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                // Each pass reads three shorts and advances li by three, so the passes number
                // (linkCount - intTable[1] - intTable[0]) / 3 rounded up; a span of 7 gives passes
                // at 0, 3 and 6.
                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                // The id becomes a decimal string key, so a short of -5 is stored under "-5".
                northRoutes.put(String.valueOf(id), st);
            }

            // The second group reuses routeCount, so the buffer must hold exactly that many south
            // records.
            for (int i = intTable[0]; i < routeCount; ++i) {
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                southRoutes.put(String.valueOf(id), st);
            }

            // The third group reads the same layout with the same count into eastRoutes.
            for (int i = intTable[0]; i < routeCount; ++i) {
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                eastRoutes.put(String.valueOf(id), st);
            }

            int signCount = buffer.getInput().readUnsignedByte();

            // i advances by two while each pass reads two shorts, so signCount counts shorts and
            // not pairs.
            for (int i = intTable[0]; i < signCount; i += 2) {
                short id1 = buffer.getInput().readShort();
                short id2 = buffer.getInput().readShort();
                StageTable sign = new StageTable();
                // A sign node keeps only its second short, in weight.
                sign.weight = id2;
                signs.put(String.valueOf(id1), sign);
            }

            // Unsigned count shared by the next three groups: westRoutes, portals and warps, in
            // that order.
            int portalCount = buffer.getInput().readUnsignedByte();

            for (int i = intTable[0]; i < portalCount; ++i) {
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                westRoutes.put(String.valueOf(id), st);
            }

            // Second group under portalCount, same record layout, into portals.
            for (int i = intTable[0]; i < portalCount; ++i) {
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                portals.put(String.valueOf(id), st);
            }

            // Third group under portalCount, into warps.
            for (int i = intTable[0]; i < portalCount; ++i) {
                byte linkCount = buffer.getInput().readByte();
                short id = buffer.getInput().readShort();
                short weight = buffer.getInput().readShort();
                StageTable st = new StageTable();
                st.weight = weight;

                for (int li = intTable[0]; li < linkCount - intTable[1]; li += 3) {
                    short targetId = buffer.getInput().readShort();
                    short tx = buffer.getInput().readShort();
                    short ty = buffer.getInput().readShort();
                    StageTable link = new StageTable();
                    link.posX = tx;
                    link.posY = ty;
                    st.links.put(String.valueOf(targetId), link);
                }

                warps.put(String.valueOf(id), st);
            }

            // A signed byte: a count above 127 reads as negative and skips the exit section.
            byte exitCount = buffer.getInput().readByte();

            for (int i = intTable[0]; i < exitCount; ++i) {
                short id = buffer.getInput().readShort();
                // Each exit has intTable[2] rows, and each row is prefixed by its own signed byte
                // length.
                int[][] matrix = new int[intTable[2]][];

                for (int row = intTable[0]; row < intTable[2]; ++row) {
                    byte contentSize = buffer.getInput().readByte();
                    // A negative row length throws here, and the outer catch ends load.
                    matrix[row] = new int[contentSize];

                    for (int col = intTable[0]; col < contentSize; ++col) {
                        // readShort sign-extends, so stored values run from -32768 to 32767.
                        matrix[row][col] = buffer.getInput().readShort();
                    }
                }

                // Unlike the other tables, exits holds int[][] values, so readers must cast to
                // that type.
                exits.put(String.valueOf(id), matrix);
            }
        } catch (Exception e) {
        }

    }

    static {
        // initStrings must come before initIntTable, and every table is created here so load can
        // clear and fill them on its first call.
        initStrings();
        initIntTable();
        northRoutes = new ObjectTable();
        southRoutes = new ObjectTable();
        eastRoutes = new ObjectTable();
        westRoutes = new ObjectTable();
        portals = new ObjectTable();
        warps = new ObjectTable();
        signs = new ObjectTable();
        exits = new ObjectTable();
    }
}
