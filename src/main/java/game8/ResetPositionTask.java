package game8;

public class ResetPositionTask extends BaseHandler {
    private static String encodedKeys;
    private static int[] keyTable;
    private static String displayText;
    private static int opaqueFlag;

    static {
        initStrings();
        initKeys();
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (isDead(Creature.getInstance())) {
            handleDeath(keyTable[0] != 0);
            return;
        }
        if ((TileMap.animPhase == this.targetMap) && (TileMap.fadeAlpha == this.targetZone)) {
            if ((Creature.getInstance().x == SettingsForm9.retryCount) && (Creature.getInstance().y == SettingsForm9.lifeCount)) {
                Session.onArrived();
                return;
            }
            if ((SettingsForm9.retryCount != keyTable[1]) && (SettingsForm9.lifeCount != keyTable[1])) {
                Creature.moveTo(SettingsForm9.retryCount, SettingsForm9.lifeCount);
            } else {
                SettingsForm9.retryCount = Creature.getInstance().x;
                SettingsForm9.lifeCount = Creature.getInstance().y;
            }
            SessionManager.sleepFor(500L);
            return;
        }
        travelTo(this.targetMap, this.targetZone, keyTable[1], keyTable[1]);
    }

    public void captureStartPosition() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.reset();
        this.targetMap = SettingsForm9.startDelay;
        this.targetZone = SettingsForm9.minSpeed;
        this.targetX = SettingsForm9.retryCount;
        this.targetY = SettingsForm9.lifeCount;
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

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        displayText = decodeString(new byte[]{});
        encodedKeys = decodeString(new byte[]{});
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        return displayText;
    }
}
