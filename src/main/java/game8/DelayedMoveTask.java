package game8;

public class DelayedMoveTask extends BaseHandler {
    private static int[] keyTable;
    private static String textDefault;
    public int pendingDelay;
    private static int opaqueFlag;
    private static String textSet;
    private static String encodedKeys;
    private static String textPrefix;

    static {
        initStrings();
        initKeys();
    }

    public void scheduleMove(int delay) {
        if (opaqueFlag != opaqueFlag) {
        }
        super.reset();
        this.targetMap = TileMap.animPhase;
        this.targetZone = TileMap.fadeAlpha;
        this.pendingDelay = delay;
    }

    private static void initKeys() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedKeys;
        int count = encoded.length() / 4;
        keyTable = new int[count];
        int idx = 0;
        // every four chars of the encoded string form one int
        while ((idx < count)) {
            keyTable[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
            idx++;
        }
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (isDead(Creature.getInstance())) {
            handleDeath(keyTable[0] != 0);
            return;
        }
        if ((Creature.shielded) && ((TileMap.animPhase != this.targetMap) || (TileMap.fadeAlpha != this.targetZone))) {
            this.travelTo(this.targetMap, this.targetZone, keyTable[1], keyTable[1]);
            return;
        }
        this.runAction(this.pendingDelay);
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        textPrefix = decodeString(new byte[]{});
        textSet = decodeString(new byte[]{});
        textDefault = decodeString(new byte[]{});
        encodedKeys = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[16]; // placeholder key
        byte[] keyBytes = key;
        int idx = 0;
        while ((idx < len)) {
            out[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ keyBytes[(idx * 7 + 3) & 0xf] & 0xff) - (keyBytes[((idx) & 0xf)] & 0xff) & 0xff);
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

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        return new StringBuilder(textPrefix).append(this.pendingDelay == keyTable[0] ? textSet : textDefault).append(")").toString();
    }
}
