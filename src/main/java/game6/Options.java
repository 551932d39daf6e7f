package game6;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends BaseTask {
    private static String timeZoneId;
    private static String statusMessage;
    private static String resetMessage;
    private static String waitMessage;
    private static String alertMessage;
    private static String prefix;
    private static String encodedConstants;
    private static int[] constants;
    private static int opaqueFlag;
    private long lastWarnTime;
    private long startTime;
    private long lastRetryTime = 0;
    private boolean idle;
    private long lastCheckTime;
    static public boolean active;
    static public boolean enabled;
    static public boolean pending;
    static public boolean phaseOne;
    static public boolean phaseTwo;
    static public boolean phaseThree;
    static public boolean phaseFour;
    static public boolean phaseFive;
    static public boolean phaseSix;
    static public boolean restart;
    static public boolean paused;

    static {
        initStrings();
        initConstants();
        enabled = (constants[1] != 0);
    }

    private boolean isSuspended() {

        if (!idle) return (constants[1] != 0);
        idle = (constants[1] != 0);
        if (!TileMap.isHazardTile(TileMap.currentCell)
                && !TileMap.isGateTile(TileMap.currentCell)) {
            BaseTask.resetBase();
            return (constants[0] != 0);
        }
        return (constants[1] != 0);
    }

    public static boolean isInActiveZone() {

        if (!SettingsForm6.flagG) return (constants[1] != 0);
        int levelValue = Unit.instance().stageLevel;
        if (levelValue >= constants[2] && levelValue <= constants[6]) return (constants[0] != 0);
        if (levelValue >= constants[14] && levelValue <= constants[15]) return (constants[0] != 0);
        return (constants[1] != 0);
    }

    private static boolean isEligible(Enemy enemy) {

        if (enemy == null) return (constants[1] != 0);
        if (enemy.curValue <= 0) return (constants[1] != 0);
        if (enemy.state == 0) return (constants[1] != 0);
        if (enemy.state == constants[0]) return (constants[1] != 0);
        if (SettingsForm7.shouldHide(enemy)) return (constants[1] != 0);
        if (enemy.typeId == constants[34]
                && enemy.state == constants[35])
            return (constants[1] != 0);
        if (enemy.typeId == constants[36]) return (constants[1] != 0);
        if (enemy.aggressive) return (constants[0] != 0);
        if (enemy.colCount == 0) return Unit.featureSEnabled;
        if (enemy.colCount == constants[0]) return Unit.featureTEnabled;
        if (enemy.colCount == constants[30]) return Unit.featureUEnabled;
        return (constants[1] != 0);
    }

    public static boolean hasNoRival() {

        return findForeignName() == null ? (constants[0] != 0) : (constants[1] != 0);
    }

    public static void selectNearest() {

        int nearestDist = constants[32];
        MapObject best = null;
        Unit unit = Unit.instance();
        boolean mapLimited =
                (TileMap.currentCell != constants[18]
                        && TileMap.currentCell != constants[23]
                        && TileMap.currentCell != constants[24]) ? (constants[1] != 0) : (constants[0] != 0);
        for (int mi = constants[1]; mi < World.objects.size(); mi++) {
            MapObject obj = (MapObject) World.objects.elementAt(mi);
            int d = integerDistance(unit.posX, unit.posY, obj.x, obj.y);
            boolean special = mapLimited && obj.template.role == constants[31];
            if ((nearestDist == constants[19] || d < nearestDist)
                    && (special || Settings.isAllowed(obj.template) ||
                    unit.info.group == constants[0] && obj.template.kind == constants[33])
                    && (Settings.getThreshold() > constants[30]
                    || obj.template.role == constants[31]
                    || (obj.template.isHeavy && Settings.isPreferred(obj.template.kind)))) {
                nearestDist = d;
                best = obj;
            }
        }
        if (best != null) {
            PacketSender.getInstance().sendShortRequestB(best.typeId);
        }
    }

    public static void finishRound() {

        if (active && !pending) {
            Settings.saveSettings();
            GameEngine.sleepMillis(1000L);
            GameEngine.logStatus();
            active = (constants[1] != 0);
        }
    }


    @Override
    public String toString() {

        return prefix + levelLabel();
    }

    public static int bandToValue(int level) {

        if (level >= constants[2] && level <= constants[3]) return constants[4];
        if (level >= constants[5] && level <= constants[6]) return constants[7];
        if (level >= constants[8] && level <= constants[9]) return constants[10];
        if (level >= constants[11] && level <= constants[12]) return constants[13];
        if (level >= constants[14] && level <= constants[15]) return constants[16];
        if (level >= constants[17]) return constants[18];
        return constants[19];
    }

    private static void logMessage(String msg) {

        if (GameEngine.flagL) {
        }
    }

    public static boolean hasSpecialEntry() {

        for (int i = constants[1]; i < World.objects.size(); i++) {
            MapObject obj = (MapObject) World.objects.elementAt(i);
            if (obj.template.role == constants[31]) return (constants[0] != 0);
        }
        return (constants[1] != 0);
    }

    private void runAlertCycle() {

        logMessage("");
        if ((TileMap.currentCell == constants[18]
                || TileMap.currentCell == constants[23]
                || TileMap.currentCell == constants[24])
                && Unit.stageBonus == 0) {
            if (phaseOne || phaseTwo || phaseThree
                    || phaseFour || phaseFive || phaseSix) {
                phaseOne = (constants[1] != 0);
                phaseTwo = (constants[1] != 0);
                phaseThree = (constants[1] != 0);
                phaseFour = (constants[1] != 0);
                phaseFive = (constants[1] != 0);
                phaseSix = (constants[1] != 0);
            }
        }

        if (!phaseOne && !phaseTwo && !phaseThree) {
            if (TileMap.currentCell != constants[18]) {
                enterState(constants[18], constants[20], constants[19], constants[19]);
                return;
            }
            if (hasSpecialEntry() || !phaseFour) {
                if (!phaseFour && !hasSpecialEntry()) {
                    applyEffect(constants[25], constants[19]);
                    return;
                }
                if (hasSpecialEntry()) {
                    phaseFour = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseOne = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && !phaseTwo) {
            if (TileMap.currentCell != constants[23]) {
                enterState(constants[23], constants[20], constants[19], constants[19]);
                return;
            }
            if (hasSpecialEntry() || !phaseFive) {
                if (!phaseFive && !hasSpecialEntry()) {
                    applyEffect(constants[26], constants[19]);
                    return;
                }
                if (hasSpecialEntry()) {
                    phaseFive = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseTwo = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && phaseTwo && !phaseThree) {
            if (TileMap.currentCell != constants[24]) {
                enterState(constants[24], constants[20], constants[19], constants[19]);
                return;
            }
            if (!phaseSix || hasSpecialEntry()) {
                if (!phaseSix && !hasSpecialEntry()) {
                    applyEffect(constants[27], constants[19]);
                    return;
                }
                if (hasSpecialEntry()) {
                    phaseSix = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseThree = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && phaseTwo && phaseThree) {
            long nowMs = System.currentTimeMillis();
            if (TileMap.currentCell == constants[18]
                    || TileMap.currentCell == constants[23]
                    || TileMap.currentCell == constants[24]) {
                if (nowMs - lastRetryTime < 3000L) return;
                if (hasSpecialEntry()) {
                    selectNearest();
                    return;
                }
                Enemy candidate = pickBestCandidate();
                if (candidate != null) {
                    engage(candidate);
                    applyEffect(constants[19], constants[19]);
                } else {
                    int altState;
                    if (TileMap.currentCell == constants[18])
                        altState = constants[23];
                    else if (TileMap.currentCell == constants[23])
                        altState = constants[24];
                    else
                        altState = constants[18];
                    lastRetryTime = nowMs;
                    enterState(altState, constants[20], constants[19], constants[19]);
                }
                return;
            }
            if (SettingsForm6.flagG) {
                int targetState = SettingsForm6.intK > 0
                        ? SettingsForm6.intK : constants[18];
                int targetStage = SettingsForm6.intK > 0
                        ? SettingsForm6.intL : constants[20];
                if (TileMap.currentCell != targetState) {
                    enterState(targetState, targetStage, constants[19], constants[19]);
                } else if (hasNoRival()) {
                    phaseOne = (constants[1] != 0);
                    phaseTwo = (constants[1] != 0);
                    phaseThree = (constants[1] != 0);
                    phaseFour = (constants[1] != 0);
                    phaseFive = (constants[1] != 0);
                    phaseSix = (constants[1] != 0);
                    lastWarnTime = nowMs;
                    enterState(constants[18], constants[20], constants[19], constants[19]);
                } else {
                    if (nowMs - lastWarnTime >= 10000L) {
                        Settings.announce(waitMessage);
                        lastWarnTime = nowMs;
                    }
                }
                return;
            }
            if (World.units.size() > constants[0]) {
                PacketSender.getInstance().sendEventGamma();
            }
            if (nowMs - lastCheckTime >= 30000L) {
                Settings.announce(alertMessage);
                lastCheckTime = nowMs;
                checkSync();
                finishRound();
            }
            return;
        }
    }

    public static String levelLabel() {

        if (Unit.instance().stageLevel >= constants[2] && Unit.instance().stageLevel <= constants[3]) return "35";
        if (Unit.instance().stageLevel >= constants[5] && Unit.instance().stageLevel <= constants[6]) return "45";
        if (Unit.instance().stageLevel >= constants[8] && Unit.instance().stageLevel <= constants[9]) return "55";
        if (Unit.instance().stageLevel >= constants[11] && Unit.instance().stageLevel <= constants[12]) return "65";
        if (Unit.instance().stageLevel >= constants[14] && Unit.instance().stageLevel <= constants[15]) return "75";
        if (Unit.instance().stageLevel >= constants[17]) return "95";
        return "";
    }

    private static void initStrings() {

        timeZoneId = decodeString(new byte[]{});
        statusMessage = decodeString(new byte[]{});
        resetMessage = decodeString(new byte[]{});
        waitMessage = decodeString(new byte[]{});
        alertMessage = decodeString(new byte[]{});
        prefix = decodeString(new byte[]{});

        encodedConstants = decodeString(new byte[]{
                108,-38,-77,51,53,-30,0,-73,-124,52,-67,60,100,-99,
                111,-113,-68,10,67,89,5,-78,80,47,-44,4,109,-7,-108,
                77,95,-32,-52,122,19,0,-43,66,-96,-52,-28,84,29,-63,
                -60,125,-113,50,28,-86,35,79,-91,18,-16,-75,52,-92,
                -51,52,-12,45,-1,77,44,-102,-13,-9,117,34,-64,-51,
                68,-12,-3,-104,-119,18,-20,-21,-77,-107,-62,97,-126,
                -73,95,-60,-43,11,108,-41,-102,-115,31,-58,-73,58,83,
                18,33,-126,96,-41,-26,-10,93,-6,-124,115,-84,-74,-36,
                106,46,77,-27,82,-80,-92,124,100,13,-86,119,-25,-65,
                102,-20,-97,51,-78,-75,-118,-128,55,4,-70,61,-102,-28,
                2,-17,86,60,5,-61,98,-123,119,122,71,84,-124,40,-48,
                20,-51,-33,62,76,-6,-109,17,-12,67,99,-56,33,23,88,
                -5,15,17});
    }


    private Enemy pickBestCandidate() {

        Enemy nearAggr = null;
        Enemy bestW = null;
        int nearDist = constants[1];
        int bestWDist = constants[1];
        Unit unit = Unit.instance();
        for (int i = constants[1]; i < World.entities.size(); i++) {
            Enemy enemy = (Enemy) World.entities.elementAt(i);
            if (!isEligible(enemy)) continue;
            int dist = unit == null ? constants[1]
                    : Trig.distance(unit.posX, unit.posY, enemy.homeX, enemy.originY);
            if (enemy.aggressive) {
                if (nearAggr == null || dist < nearDist) {
                    nearAggr = enemy;
                    nearDist = dist;
                }
            } else {
                if (bestW == null || enemy.colCount > bestW.colCount
                        || (enemy.colCount == bestW.colCount && dist < bestWDist)) {
                    bestW = enemy;
                    bestWDist = dist;
                }
            }
        }
        return nearAggr != null ? nearAggr : bestW;
    }

    public static int getZoneField(int field) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return cal.get(field);
    }

    public static String findForeignName() {

        if (World.units.size() <= constants[0]) return null;
        String myName = Unit.instance().displayName;
        for (int i = constants[1]; i < World.units.size(); i++) {
            Unit4 other = (Unit4) World.units.elementAt(i);
            if (other == null) continue;
            if (other.label == null || other.label.length() == 0) continue;
            if (other.label.equals(myName)) continue;
            boolean isMine = constants[1] != 0;
            for (int j = constants[1]; j < World.players.size(); j++) {
                Unit mine = (Unit) World.players.elementAt(j);
                if (mine == null) continue;
                if (mine.displayName != null && mine.displayName.equals(other.label)) {
                    isMine = (constants[0] != 0);
                    break;
                }
            }
            if (!isMine) return other.label;
        }
        return null;
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int integerDistance(int x1, int y1, int x2, int y2) {

        int dx = x1 - x2;
        int dy = y1 - y2;
        int sq = dx * dx + dy * dy;
        if (sq <= 0) return constants[1];
        int guess = (sq + constants[0]) / constants[30];
        int prev;
        do {
            prev = guess;
            guess = guess / constants[30] + sq / (guess << constants[0]);
        } while (Math.abs(prev - guess) > constants[0]);
        return guess;
    }

    // Packs each group of four decoded chars into one int of the constant pool.
    private static void initConstants() {

        String s = encodedConstants;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public static void checkSync() {

        int dayToday = getZoneField(constants[21]);
        int monthToday = getZoneField(constants[22]);
        int dayExpected = (SettingsForm6.intG + constants[0]) % constants[11];
        int monthExpected = ((SettingsForm6.intG + constants[0]) / constants[11] +
                (SettingsForm6.intH + constants[0])) % constants[29];

        if (pending && !active) {
            boolean monthMatch = dayToday == monthExpected;
            boolean dayMatch = monthToday == dayExpected;
            if (monthMatch && dayMatch) {
                SyncedList empty = new SyncedList();
                SyncedList units = new SyncedList();
                units.addElement(Unit.instance());
                PacketSender.getInstance().sendItemsAndPlayers(empty, units, constants[30]);
                pending = (constants[1] != 0);
                Settings.saveSettings();
            }
        }
    }

    // The last two bytes hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] ks = new byte[]{};
        for (int i = 0; i < len; i++) {
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ks[(i * 7 + 3) & 0xF] & 0xFF);
            v = (v - (ks[i & 0xF] & 0xFF)) & 0xFF;
            out[i] = (byte) v;
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (crc != stored) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void resetFlags() {

        idle = (constants[0] != 0);
    }

    public static int currentBand() {

        return bandToValue(Unit.instance().stageLevel);
    }

    public static boolean hasStrayTarget() {

        int[] band = bandBounds();
        if (band == null) return (constants[1] != 0);
        if (World.units.size() <= constants[0]) return (constants[1] != 0);
        Unit4.retargetAll();
        int myKey = Unit.instance().spriteId;
        for (int i = constants[1]; i < World.units.size(); i++) {
            Unit4 other = (Unit4) World.units.elementAt(i);
            if (other == null || other.key == myKey) continue;
            if (other.target == null) continue;
            int tLevel = other.target.stageLevel;
            if (tLevel <= 0) continue;
            if (tLevel < band[constants[1]] || tLevel > band[constants[0]]) {
                return (constants[0] != 0);
            }
        }
        return (constants[1] != 0);
    }

    @Override
    protected void tick() {

        if (Settings.autoReset) {
            BaseTask.resetTask();
        }
        if (isFinished(Unit.instance())) {
            finish((constants[1] != 0));
            return;
        }
        if (isSuspended()) return;

        if (!SettingsForm6.flagG && World.units.size() > constants[0]) {
            PacketSender.getInstance().sendEventGamma();
        }

        int band = currentBand();
        if (band == constants[18]) {
            if (enabled) {
                runAlertCycle();
            } else {
                runWaitCycle();
            }
            return;
        }
        if (TileMap.currentCell == targetTile) {
            applyEffect(constants[19], constants[19]);
        } else {
            enterState(targetTile, targetStage, constants[19], constants[19]);
        }
    }

    private void runWaitCycle() {

        logMessage(statusMessage);
        int dayToday = getZoneField(constants[21]);
        int monthToday = getZoneField(constants[22]);
        if ((TileMap.currentCell == constants[18]
                || TileMap.currentCell == constants[23]
                || TileMap.currentCell == constants[24])
                && Unit.stageBonus == 0) {
            if (phaseOne || phaseTwo || phaseThree
                    || phaseFour || phaseFive || phaseSix) {
                phaseOne = (constants[1] != 0);
                phaseTwo = (constants[1] != 0);
                phaseThree = (constants[1] != 0);
                phaseFour = (constants[1] != 0);
                phaseFive = (constants[1] != 0);
                phaseSix = (constants[1] != 0);
                targetTile = constants[18];
            }
        }

        if (!phaseOne && !phaseTwo && !phaseThree) {
            if (TileMap.currentCell != constants[18]) {
                enterState(constants[18], constants[20], constants[19], constants[19]);
                return;
            }
            if (hasSpecialEntry() || !phaseFour) {
                if (!phaseFour && !hasSpecialEntry()) {
                    applyEffect(constants[25], constants[19]);
                    return;
                }
                if (hasSpecialEntry()) {
                    phaseFour = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseOne = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && !phaseTwo && !phaseThree) {
            if (TileMap.currentCell != constants[23]) {
                enterState(constants[23], constants[20], constants[19], constants[19]);
                return;
            }
            if (hasSpecialEntry() || !phaseFive) {
                if (!phaseFive && !hasSpecialEntry()) {
                    applyEffect(constants[26], constants[19]);
                    return;
                }
                if (hasSpecialEntry()) {
                    phaseFive = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseTwo = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && phaseTwo && !phaseThree) {
            if (TileMap.currentCell != constants[24]) {
                enterState(constants[24], constants[20], constants[19], constants[19]);
                return;
            }
            if (!phaseSix || hasSpecialEntry()) {
                if (!phaseSix && !hasSpecialEntry()) {
                    if (dayToday != SettingsForm6.intH
                            && (dayToday != (SettingsForm6.intH + constants[0])
                            || monthToday >= SettingsForm6.intG)) {
                        applyEffect(constants[27], constants[19]);
                    } else {
                        if (Unit.stageBonus < constants[28]) {
                            applyEffect(constants[27], constants[19]);
                            return;
                        }
                        if (System.currentTimeMillis() - lastCheckTime >= 30000L) {
                            Settings.announce(resetMessage);
                            lastCheckTime = System.currentTimeMillis();
                            checkSync();
                            finishRound();
                        }
                    }
                }
                if (hasSpecialEntry()) {
                    phaseSix = (constants[0] != 0);
                    selectNearest();
                    return;
                }
            } else {
                phaseThree = (constants[0] != 0);
                GameEngine.sleepMillis(250L);
                return;
            }
        } else if (phaseOne && phaseTwo && phaseThree) {
            if (TileMap.currentCell == constants[18]
                    || TileMap.currentCell == constants[23]
                    || TileMap.currentCell == constants[24]) {
                if (System.currentTimeMillis() - lastCheckTime >= 30000L) {
                    Settings.announce(resetMessage);
                    lastCheckTime = System.currentTimeMillis();
                    checkSync();
                    finishRound();
                }
            } else {
                enterState(constants[18], constants[20], constants[19], constants[19]);
            }
            return;
        }
    }

    public static boolean isInBand() {

        if (!SettingsForm6.flagG) return (constants[0] != 0);
        int levelValue = Unit.instance().stageLevel;
        if (levelValue >= constants[11] && levelValue <= constants[12]) return (constants[0] != 0);
        return (constants[1] != 0);
    }

    public void initialize() {

        super.setUp();
        targetTile = currentBand();
        tileKey = TileMap.isPlainKey(currentBand());
        targetStage = constants[20];
        enabled = (constants[1] != 0);
        startTime = System.currentTimeMillis();
        phaseOne = (constants[1] != 0);
        phaseTwo = (constants[1] != 0);
        phaseThree = (constants[1] != 0);
        phaseFour = (constants[1] != 0);
        phaseFive = (constants[1] != 0);
        phaseSix = (constants[1] != 0);
        if (restart) {
            restart = (constants[1] != 0);
        }
        resetFlags();
    }

    public static int[] bandBounds() {

        int levelValue = Unit.instance().stageLevel;
        if (levelValue >= constants[2] && levelValue <= constants[3]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[2];
            r[constants[0]] = constants[3];
            return r;
        }
        if (levelValue >= constants[5] && levelValue <= constants[6]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[5];
            r[constants[0]] = constants[6];
            return r;
        }
        if (levelValue >= constants[8] && levelValue <= constants[9]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[8];
            r[constants[0]] = constants[9];
            return r;
        }
        if (levelValue >= constants[11] && levelValue <= constants[12]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[11];
            r[constants[0]] = constants[12];
            return r;
        }
        if (levelValue >= constants[14] && levelValue <= constants[15]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[14];
            r[constants[0]] = constants[15];
            return r;
        }
        if (levelValue >= constants[17]) {
            int[] r = new int[constants[30]];
            r[constants[1]] = constants[17];
            r[constants[0]] = constants[37];
            return r;
        }
        return null;
    }

    public int targetStage;
    public int targetTile;
    public boolean tileKey;
    // Does nothing: the options have no effect step of their own.
    public void applyEffect(int p0, int p1) {
    }
    /** The enemy becomes the tasks' pick. */
    public void engage(Enemy enemy) {
        select(enemy);
    }
    /** The automatic play is switched on (BaseTask.setAuto). */
    public static boolean isEnabled() {
        return BaseTask.isActive();
    }
    public void setUp() {
        initialize();
    }
    /** Whether the player is in the active zone (isInActiveZone). */
    public static boolean usePixelTable() {
        return isInActiveZone();
    }
}
