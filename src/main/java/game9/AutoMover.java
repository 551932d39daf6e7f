package game9;

public final class AutoMover extends BaseTask {
    private static String intSource;
    private static int[] intTable;
    private static String labelActive;
    private static String labelIdle;
    private static String labelPinnedActive;

    static {
        initStrings();
        initIntTable();
    }
    private int mode = intTable[0];
    private String targetName = null;
    private boolean pinned;
    private boolean active;
    private static int opaqueGuard;
    private long lastMoveTime = 0;

    public final void start(int app, int defaultFrame, boolean pinned, boolean active) {
        start(app, defaultFrame, pinned, active, intTable[0], null);
    }

    public final void start(int app, int defaultFrame, boolean pinned, boolean active,
                            int mode, String targetName) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        super.reset();
        this.app = app;
        this.defaultFrame = defaultFrame;
        this.clock = TileMap.isWalkable(app);
        this.pinned = pinned;
        this.active = active;
        this.mode = mode == intTable[1] ? intTable[1] : intTable[0];
        this.targetName = this.mode == intTable[1] && targetName != null ? targetName : null;
        this.pixelTable = intTable[1] != 0;
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (isDone(Unit.getInstance())) {
            setDone(intTable[1] != 0);
            return;
        }
        if (this.app != TileMap.currentNode || (!this.clock && this.defaultFrame != TileMap.flagByte)) {
            navigate(this.app, this.defaultFrame, intTable[2], intTable[2]);
            return;
        }
        Console.flush();
        Unit unit = Unit.getInstance();
        if (active && World.items.size() > intTable[1] && unit.ai.groupId == intTable[3]) {
            for (int ei = intTable[0]; ei < unit.animationTable.size(); ei++) {
                Unit3 ue;
                if ((ue = (Unit3) unit.animationTable.elementAt(ei)) == null) continue;
                if (ue.definition.active != intTable[4]) continue;
                if (System.currentTimeMillis() - lastMoveTime > 3000) {
                    for (int ii = intTable[0]; ii < World.items.size(); ii++) {
                        Item3 item;
                        if ((item = (Item3) World.items.elementAt(ii)).ownerId == unit.teamId) continue;
                        if (item.zone == null || item.zone.health > 0) continue;
                        int savedX = unit.posX, savedY = unit.posY;
                        Unit target = item.zone;
                        Unit.moveTo(target.posX, target.posY);
                        GameRuntime.sleepFor(500);
                        if (isDone(target)) {
                            lastMoveTime = System.currentTimeMillis();
                            PacketSender.getInstance().sendIntAg(item.ownerId);
                            ue.lastHitTime = System.currentTimeMillis();
                            ue.flashOn = intTable[1] != 0;
                            unit.attachTo(World.viewTable[ue.definition.slot], intTable[0]);
                            GameRuntime.sleepFor(1000);
                        }
                        Unit.moveTo(savedX, savedY);
                        return;
                    }
                }
                break;
            }
        }
        Unit target = findTargetUnit();
        boolean foreign = mode == intTable[1]
            ? target != null
            : hasForeignUnit() && target != null;
        if (pinned && foreign && unit.ai.groupId == intTable[3]) {
            for (int ei = intTable[0]; ei < unit.animationTable.size(); ei++) {
                Unit3 ue;
                if ((ue = (Unit3) unit.animationTable.elementAt(ei)) == null) continue;
                if (ue.isFlashing()) continue;
                if (ue.definition.active != intTable[5]) continue;
                if (ue.definition.slot >= intTable[6] && ue.definition.slot <= intTable[7]) continue;
                System.currentTimeMillis();
                for (int hi = intTable[0]; hi < target.animationTable.size(); hi++) {
                    target.animationTable.elementAt(hi);
                }
                int savedX = unit.posX, savedY = unit.posY;
                Unit.moveTo(target.posX, target.posY);
                GameRuntime.sleepFor(200);
                Unit.moveTo(target.posX, target.posY);
                PacketSender.getInstance().sendShortP(ue.definition.slot);
                PacketSender.getInstance().sendSignalO();
                ue.lastHitTime = System.currentTimeMillis();
                ue.flashOn = intTable[1] != 0;
                unit.attachTo(World.viewTable[ue.definition.slot], intTable[0]);
                GameRuntime.sleepFor(1500);
                Unit.moveTo(savedX, savedY);
                return;
            }
        }
    }

    public boolean hasForeignUnit() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (!pixelTable) return intTable[0] != 0;
        if (World.items.size() > 0) {
            Item3 first = (Item3) World.items.firstElement();
            return first.ownerId != Unit.getInstance().teamId;
        }
        return intTable[0] != 0;
    }

    private Unit findTargetUnit() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (mode == 0) {
            if (World.items.size() > 0)
                return ((Item3) World.items.firstElement()).zone;
            return null;
        }
        if (targetName == null || targetName.length() == 0) return null;
        Unit found;
        if ((found = GameRuntime.findByName(targetName)) != null) return found;
        for (int i = intTable[0]; i < World.items.size(); i++) {
            Item3 ce;
            if ((ce = (Item3) World.items.elementAt(i)) != null
                    && ce.zone != null
                    && ce.zone.displayName != null
                    && ce.zone.displayName.equals(targetName)) {
                return ce.zone;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (pinned && active) return labelPinnedActive;
        if (active) return labelActive;
        return labelIdle;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte k = key[i & 0xF];
            byte m = key[(i * 7 + 3) & 0xF];
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m & 0xFF);
            out[i] = (byte) ((v - (k & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        labelPinnedActive = decodeBytes(new byte[]{});
        labelActive = decodeBytes(new byte[]{});
        labelIdle = decodeBytes(new byte[]{});
        intSource = decodeBytes(new byte[]{});
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String source = intSource;
        int count = source.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (source.charAt(i * 4) << 24)
                | (source.charAt(i * 4 + 1) << 16)
                | (source.charAt(i * 4 + 2) << 8)
                | source.charAt(i * 4 + 3);
        }
    }
}
