package game11;

public class ItemSweepTask extends Selection {
    private int itemType;

    private static int guard;
    private static String label;
    private static int[] intTable;
    private static String intTableSource;

    static {
        initStrings();
        initIntTable();
    }

    public ItemSweepTask(int itemType) {
        clearState();
        this.itemType = itemType;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) ;

        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int j = 0; j < len; j++) {
            int e = encoded[j] & 0xFF;
            decoded[j] = (byte) ((e ^ (j * 13) & 0xFF ^ (key[(j * 7 + 3) & 0x0F] & 0xFF))
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int computedCrc = 0;
        for (int j = 0; j < len; j++) {
            computedCrc = (computedCrc * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expectedCrc = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (computedCrc != expectedCrc) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (guard != guard) ;

        if (isDead(Actor.getInstance())) {
            handleDeath(intTable[0] != 0);
            return;
        }
        if (GameWorld.findNpc(intTable[1]) != null &&
                (Math.abs(GameWorld.findNpc(intTable[1]).posX - Actor.getInstance().posX) > intTable[2]
                        || Math.abs(GameWorld.findNpc(intTable[1]).posY - Actor.getInstance().posY) > intTable[2])) {
            Actor.scrollTo(GameWorld.findNpc(intTable[1]).posX, GameWorld.findNpc(intTable[1]).posY);
        }
        GameWorld.current().openTab(intTable[3]);
        if (Settings2.getItemCount() > 0) {
            for (int i = intTable[0]; i < Actor.getInstance().groups.length; i++) {
                Post info = Actor.getInstance().groups[i];
                if (this.itemType == intTable[4]) {
                    if (info != null) {
                        ServerCommands.getInstance().sendByteL(info.posX);
                        GameRuntime.sleepFor(10L);
                    }
                    continue;
                }
                if (info != null && info.info.category == this.itemType) {
                    ServerCommands.getInstance().sendByteL(info.posX);
                    GameRuntime.sleepFor(10L);
                }
            }
        }
        GameRuntime.sleepFor(1000L);
        Settings2.activeTask = null;
    }

    private static void initStrings() {
        if (guard != guard) ;

        byte[] encoded = new byte[13];
        encoded[0] = (byte) 0xD5;
        encoded[1] = (byte) 0x57;
        encoded[2] = (byte) 0xB5;
        encoded[3] = (byte) 0x45;
        encoded[4] = (byte) 0x18;
        encoded[5] = (byte) 0xBB;
        encoded[6] = (byte) 0xD4;
        encoded[7] = (byte) 0x85;
        encoded[8] = (byte) 0x15;
        encoded[9] = (byte) 0xED;
        encoded[10] = (byte) 0x7E;
        // encoded[11] default 0x00 (already zero)
        encoded[12] = (byte) 0xF7;
        label = decodeString(encoded);

        encoded = new byte[]{};
        intTableSource = decodeString(encoded);
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (guard != guard) ;

        String s = intTableSource;
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    @Override
    public String toString() {
        if (guard != guard) ;

        return label;
    }
}
