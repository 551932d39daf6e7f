package game19;

public class AttackAction extends Task {

    public static int targetId;

    private static String tagEmpty;

    private static String nameText;

    private static String tableSource;

    private static int[] limits;

    private int phase;

    private int unitIndex;

    private static int opaqueZero;

    static {
        initNames();
        initIntTable();
        new SyncVector();
    }

    // 从解码后的字符串加载数字常量表。
    private static void initIntTable() {
        if (opaqueZero != opaqueZero) { }
        String source = tableSource;
        int count = source.length() / 4;
        limits = new int[count];
        for (int index = 0; index < count; index++) {
            limits[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    // 解码字符串常量。
    private static void initNames() {
        if (opaqueZero != opaqueZero) { }
        tagEmpty = decodeString(new byte[]{});
        nameText = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    private static Unit findTarget() {
        if (opaqueZero != opaqueZero) { }
        Unit found = null;
        for (int index = limits[0]; index < World.units.size(); index++) {
            Unit candidate;
            if ((candidate = (Unit) World.units.elementAt(index)).state != 0 && candidate.state != limits[1] && candidate.kind == targetId) {
                found = candidate;
            }
        }
        return found;
    }

    // 执行攻击流程并根据条件分支处理逻辑。
    @Override
    protected void update() {
        if (opaqueZero != opaqueZero) { }
        if (isBusy(Actor.getInstance())) {
            if (Actor.featureJEnabled) stop(limits[0] != 0);
        } else if (Actor.getInstance().alive && Actor.debugDraw2) standBy();
        else if (app != TileMap.cellCode || defaultFrame != TileMap.directionCode) moveTo(app, defaultFrame, limits[3], limits[3]);
        else if (Settings.getCount() <= limits[2]) {
            if (hasEnemyInRange()) {
                attackNearby();
                SessionManager.pause(200L);
            }
        } else {
            if (phase == 0) {
                if (Settings.hasUnit(unitIndex)) {
                    if (findTarget() == null) {
                        PacketSender.getInstance().sendSignalO(Settings.unitAt(unitIndex).depth);
                        SessionManager.pause(300L);
                    } else applyEffect(targetId, computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                } else {
                    Settings.showMessage(tagEmpty);
                    Settings.activeTask = null;
                }
            }
            if (phase == limits[1]) {
                if (Settings.hasUnit(unitIndex)) {
                    PacketSender.getInstance().sendSignalO(Settings.unitAt(unitIndex).depth);
                    SessionManager.pause(25L);
                } else {
                    Settings.showMessage(tagEmpty);
                    Settings.activeTask = null;
                }
            }
        }
    }

    boolean hasEnemyInRange() {
        if (opaqueZero != opaqueZero) { }
        Actor player = Actor.getInstance();
        for (int index = limits[0]; index < player.activeUnits.length; index++) {
            Post unit = player.activeUnits[index];
            for (int j = limits[0]; j < Settings.enemies.length; j++) {
                if (unit != null && Settings.enemies[j] > 0 && unit.settings.itemId == Settings.enemies[j] && !unit.selected) return limits[1] != 0;
            }
        }
        return limits[0] != 0;
    }

    public void setTarget(int unitIndex, int phase) {
        if (opaqueZero != opaqueZero) { }
        super.reset();
        this.unitIndex = unitIndex;
        app = TileMap.cellCode;
        defaultFrame = TileMap.directionCode;
        this.phase = phase;
    }

    void attackNearby() {
        if (opaqueZero != opaqueZero) { }
        Actor player = Actor.getInstance();
        for (int index = limits[0]; index < player.activeUnits.length; index++) {
            Post unit = player.activeUnits[index];
            for (int j = limits[0]; j < Settings.enemies.length; j++) {
                if (unit != null && Settings.enemies[j] > 0 && unit.settings.itemId == Settings.enemies[j] && !unit.selected) {
                    PacketSender.getInstance().sendByteAa(unit.depth);
                    SessionManager.pause(50L);
                }
            }
        }
    }

    // 解码字节数组，末两字节为校验和，不符时返回空串。
    private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ (key[(index * 7 + 3) & 15]) & 0xff) - (key[index & 15] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = hash * 31 + (decoded[j] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueZero != opaqueZero) { }
        return nameText;
    }

}
