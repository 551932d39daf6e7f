package game8;

public class SharedConfig {
    private static SharedConfig instance;
    public int maxHealth;
    public int baseAttack;
    private static int[] keyTable;
    public int rowLimit = keyTable[0];
    public int baseDefense;
    private static String encodedStrings;
    public int baseSpeed;
    public int baseRange;
    public int baseCost;
    private static int opaqueFlag;
    public int colLimit = keyTable[1];
    public int baseLevel;

    static {
        initStrings();
        initKeys();
        instance = new SharedConfig();
    }

    public SharedConfig() {
        this.maxHealth = keyTable[2];
        this.baseAttack = keyTable[3];
        this.baseDefense = keyTable[4];
        this.baseSpeed = keyTable[5];
        this.baseLevel = keyTable[6];
        this.baseRange = keyTable[7];
        this.baseCost = keyTable[8];
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedStrings = decodeString(new byte[]{});
    }

    private static void initKeys() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedStrings;
        int count = encoded.length() / 4;
        keyTable = new int[count];
        int idx = 0;
        // every four chars of the encoded string form one int
        while ((idx < count)) {
            keyTable[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
            idx++;
        }
    }

    public static SharedConfig getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        return instance;
    }

    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        int idx = 0;
        while ((idx < len)) {
            out[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff) - (key[((idx) & 0xf)] & 0xff) & 0xff);
            idx++;
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        int idx0 = 0;
        while ((idx0 < len)) {
            checksum = (checksum * 31 + (out[idx0] & 0xff)) & 0xffff;
            idx0++;
        }
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
