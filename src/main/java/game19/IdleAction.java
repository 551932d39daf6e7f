package game19;

public class IdleAction extends Task {

    private static int opaqueZero;

    private static String emptyText;

    private static String tableSource;

    private static int[] unitCodes;

    static {
        initTexts();
        initIntTable();
    }

    private static void initTexts() {
        if (opaqueZero != opaqueZero) { }
        emptyText = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    // 每四个字符拼成一个整数常量。
    private static void initIntTable() {
        if (opaqueZero != opaqueZero) { }
        String source = tableSource;
        int count = source.length() / 4;
        unitCodes = new int[count];
        for (int index = 0; index < count; index++) {
            unitCodes[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    // 解码字节数组，末两字节为校验和，不符时返回空串。
    private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{0, 83, 41, -4, -15, -50, -119, -26, -64, -111, 107, -104, 127, 92, 62, 120};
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
    public final String toString() {
        if (opaqueZero != opaqueZero) { }
        return emptyText;
    }

    @Override
    protected final Unit pickTarget(Actor actor, int x, int y, Actor target, boolean flag) {
        if (opaqueZero != opaqueZero) { }
        if (Settings.bulletsEnabled && Settings.bullets[TileMap.cellCode].size() > 0) {
            handlePending(y, flag);
            return Task.unitAt(actor.posX, actor.posY);
        }
        return Task.unitAt(actor.posX, actor.posY);
    }

    public final void reset() {
        if (opaqueZero != opaqueZero) { }
        super.reset();
        app = TileMap.cellCode;
        defaultFrame = TileMap.directionCode;
        savedX = Actor.getInstance().posX;
        phaseT = Actor.getInstance().posY;
    }

    @Override
    public final void update() {
        if (opaqueZero != opaqueZero) { }
        if (isBusy(Actor.getInstance())) {
            if (Actor.featureJEnabled) stop(unitCodes[0] != 0);
        } else if (Actor.featureJEnabled && (app != TileMap.cellCode || defaultFrame != TileMap.directionCode)) {
            moveTo(app, defaultFrame, savedX, phaseT);
        } else {
            applyEffect(unitCodes[1], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
            schedule(unitCodes[1]);
        }
    }

}
