package game8;

public final class Item2 {
    public String name;
    public short posX, posY;
    public boolean active = flagTable[0] != 0;

    private static String flagSource;

    private static int[] flagTable;

    static {
        initStrings();
        initFlag();
    }

    public Item2(String name, short x, short y) {
        this.posX = x;
        this.posY = y;
        this.name = name;
    }

    private static void initStrings() {
        byte[] data = new byte[6];
        data[0] = 30;
        data[1] = -25;
        data[2] = 8;
        data[3] = -107;
        flagSource = decode(data);
    }

    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        // the last two bytes hold a checksum of the decoded text
        if (hash != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // every four characters of the source string pack one int
    private static void initFlag() {
        String v = flagSource;

        int len = v.length() / 4;

        flagTable = new int[len];

        for (int i = 0; i < len; i++) {
            flagTable[i] =
                    (v.charAt(i * 4)) << 24
                    | (v.charAt(i * 4 + 1) << 16)
                    | (v.charAt(i * 4 + 2) << 8)
                    | v.charAt(i * 4 + 3);
        }
    }
}
