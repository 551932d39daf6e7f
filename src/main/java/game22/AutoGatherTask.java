package game22;

/**
 * 自动移动采集任务
 *
 * 记录启动时的位置信息，自动移动到该位置并采集范围内的玩家单位。
 */
public class AutoGatherTask extends BaseTask {

    private static long lastCollectTime = 0;

    private static int opaqueGuard = 0;

    private static String label;

    private static int[] intPool;

    private static String encryptedIntPool;

    @Override
    public String toString() {

        return label;
    }

    public void captureHome() {

        super.setup();
        this.shots = BotSettings.homeMap;
        this.speed = BotSettings.homeZone;
        this.volume = BotSettings.homeX;
        this.difficulty = BotSettings.homeY;
    }

    private void collectNearby() {

        if (System.currentTimeMillis() - AutoGatherTask.lastCollectTime < 300L)
            return;

        int maxCount = (boundary != null) ? boundary.maxCount : intPool[0];
        SyncVector targets = new SyncVector();
        Player localPlayer = Player.getLocalPlayer();

        for (int i = intPool[2]; i < SpriteTable.players.size() && targets.size() < maxCount; i++) {
            Player p = (Player) SpriteTable.players.elementAt(i);
            if (p != null && p.teamId != localPlayer.teamId && p.currentHealth > 0
                    && p.actionState != intPool[3] && p.actionState != intPool[4]
                    && p.actionState != intPool[5] && p.team == intPool[6]
                    && Math.abs(localPlayer.posX - p.posX) <= intPool[7]
                    && Math.abs(localPlayer.posY - p.posY) <= intPool[7]) {

                // 跳过忽略名单和排除名单中的单位
                if (BotManager.isIgnored(p.displayName) || ExcludeList.containsItem(p.displayName))
                    continue;

                targets.addElement(p);
            }
        }

        if (targets.size() > 0) {
            NetworkSender.getInstance().sendCardsAndUnits(new SyncVector(), targets, intPool[8]);
            AutoGatherTask.lastCollectTime = System.currentTimeMillis();
        }
    }

    private static void initIntPool() {


        String pool = encryptedIntPool;
        int count = pool.length() / 4;
        intPool = new int[count];
        for (int i = 0; i < count; i++) {
            intPool[i] = (pool.charAt(i * 4) << 24) | (pool.charAt(i * 4 + 1) << 16)
                    | (pool.charAt(i * 4 + 2) << 8) | pool.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] encrypted) {

        int len = encrypted.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            int a = (encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF);
            a = a ^ (k[(i * 7 + 3) & 0x0F] & 0xFF);
            a = (a - (k[i & 0x0F] & 0xFF)) & 0xFF;
            d[i] = (byte) a;
        }

        int s = 0;
        for (int i = 0; i < len; i++) {
            s = ((s * 31) + (d[i] & 0xFF)) & 0xFFFF;
        }

        int ch = ((encrypted[len] & 0xFF) << 8) | (encrypted[len + 1] & 0xFF);
        if (s != ch)
            return "";

        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        initIntPool();
    }

    @Override
    protected void tick() {


        if (isDone(Player.getLocalPlayer())) {
            complete(intPool[0] != 0);
            return;
        }

        if (AssetTable.animState == shots
                && AssetTable.fadeLevel == speed) {
            if (Player.getLocalPlayer().posX == BotSettings.homeX
                    && Player.getLocalPlayer().posY == BotSettings.homeY) {
                collectNearby();
                BotManager.reset();
            } else {
                if (BotSettings.homeX != intPool[1] && BotSettings.homeY != intPool[1])
                    Player.walkTo(BotSettings.homeX, BotSettings.homeY);
                else {
                    BotSettings.homeX = Player.getLocalPlayer().posX;
                    BotSettings.homeY = Player.getLocalPlayer().posY;
                }
                Launcher.sleep(500L);
            }
        } else
            moveTo(shots, speed, intPool[1], intPool[1]);

    }

    private static void initStrings() {

        label = decodeString(new byte[]{});
        encryptedIntPool = decodeString(new byte[]{});
    }

    public Object maxCount;
}
