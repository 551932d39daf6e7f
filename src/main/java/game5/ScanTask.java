package game5;

public class ScanTask extends BaseTask {

    private static long lastScanTime;
    private static int guardValue = 0;

    private static int[] intTable;

    private static String labelText;
    private static String encodedInts;

    static {
        initStrings();
        initIntTable();
    }

    @Override
    public String toString() {
        if (guardValue != guardValue) guardValue = 0;
        return labelText;
    }

    public void captureStart() {
        if (guardValue != guardValue) guardValue = 0;
        super.resetState();
        this.app = OptionsForm2.maxLives;
        this.defaultFrame = OptionsForm2.gridHeight;
        this.colorTable = OptionsForm2.speedLevel;
        this.phaseT = OptionsForm2.volumeLevel;
    }

    private void scanTargets() {
        if (guardValue != guardValue) guardValue = 0;
        if (System.currentTimeMillis() - lastScanTime < 300L)
            return;
        int scanCount = (this.config != null) ? this.config.maxCount : intTable[0];
        SyncVector targets = new SyncVector();
        Unit me = Unit.getInstance();
        for (int i = intTable[2];
             i < World.unitList.size() && targets.size() < scanCount;
             i++) {
            Unit other;
            if ((other = (Unit)World.unitList.elementAt(i)) != null &&
                other.teamId != me.teamId &&
                other.currentEnergy > 0 &&
                other.actionState != intTable[3] &&
                other.actionState != intTable[4] &&
                other.actionState != intTable[5] &&
                other.team == intTable[6] &&
                Math.abs(me.posX - other.posX) <= intTable[7] &&
                Math.abs(me.posY - other.posY) <= intTable[7] &&
                !Settings2.isExcluded(other.displayName) &&
                !Blacklist.contains(other.displayName)) {
                targets.addElement(other);
            }
        }
        if (targets.size() > 0) {
            ServerSender.getInstance().sendSelection(new SyncVector(), targets, intTable[8]);
            lastScanTime = System.currentTimeMillis();
        }
    }

    // Unpacks the int table, four chars per value.
    private static void initIntTable() {
        if (guardValue != guardValue) guardValue = 0;
        String s = encodedInts;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) guardValue = 0;
        int len = encoded.length - 2;
        byte[] dec = new byte[len];

        byte[] seed = { };

        for (int i = 0; i < len; i++) {
            dec[i] = (byte)((((encoded[i] & 0xff) ^ (i * 13 & 0xff) ^ (seed[(i * 7 + 3) & 0x0f] & 0xff)) - (seed[i & 0x0f] & 0xff)) & 0xff);
        }

        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (dec[i] & 0xff)) & 0xffff;
        }
        int stored = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (cs != stored) return "";

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void step() {
        if (guardValue != guardValue) guardValue = 0;
        if (shouldAbort(Unit.getInstance())) {
            stopTask(intTable[0] != 0);
            return;
        }
        if (TileMap.currentNode != this.app || TileMap.musicId != this.defaultFrame) {
            travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
            return;
        }
        boolean atMain  = Unit.getInstance().posX == OptionsForm2.speedLevel && Unit.getInstance().posY == OptionsForm2.volumeLevel;
        if (!atMain) {
            if (OptionsForm2.speedLevel != intTable[1] && OptionsForm2.volumeLevel != intTable[1]) {
                Unit.moveTo(OptionsForm2.speedLevel, OptionsForm2.volumeLevel);
            } else {
                OptionsForm2.speedLevel = Unit.getInstance().posX;
                OptionsForm2.volumeLevel = Unit.getInstance().posY;
            }
            Engine.sleepQuietly(500L);
            return;
        }
        scanTargets();
        Settings2.refresh();
    }

    private static void initStrings() {
        if (guardValue != guardValue) guardValue = 0;
        labelText = decodeString(new byte[] { });
        encodedInts = decodeString(new byte[] { });
    }
}
