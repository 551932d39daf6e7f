package game22;

public class AutoMoveTask extends BaseTask {

    private String targetName;

    private int unitType;

    private long lastSendTime;

    private long lastRetryTime = 0;

    private static int opaqueGuard = 0;

    private static int[] intPool;

    private static String waitMessage;

    private static String timeoutMessage;

    private static String successMessage;

    private static String noTargetMessage;

    private static String selfLabel;

    private static String prefixLabel;

    static {
        initStrings();
        initIntPool();
    }

    @Override
    public String toString() {

        if (unitType == intPool[0]) {
            StringBuilder sb = new StringBuilder(selfLabel);
            sb.append(targetName);
            return sb.toString();
        }

        StringBuilder sb = new StringBuilder(prefixLabel);
        sb.append(unitType).append("/").append(targetName);
        return sb.toString();

    }

    public AutoMoveTask(String targetName, int unitType) {
        super.setup();
        this.targetName = targetName;
        this.unitType = unitType;
    }

    public AutoMoveTask(String targetName) {
        super.setup();
        this.targetName = targetName;
        this.unitType = intPool[0];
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

    private boolean hasAliveUnit() {

        Message[] items = Player.getLocalPlayer().itemSlots;
        for (int i = intPool[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].dirty) {
                return intPool[2] != 0;
            }
        }
        return intPool[1] != 0;
    }

    private int countNonNullUnits(Message[] units) {

        int count = intPool[1];
        if (units == null)
            return intPool[1];
        for (int i = intPool[1]; i < units.length; i++) {
            if (units[i] != null)
                count++;
        }
        return count;
    }

    private boolean isTargetingPlayer() {

        if (task instanceof GatherItemsTask && unitType != intPool[0]) {
            return intPool[2] != 0;
        }
        return intPool[1] != 0;
    }

    private void notifyResult(String msg, int total, boolean onMove) {

        updateStatus(intPool[1] != 0, msg, total);
        if (onMove && SpriteTable.running)
            SpriteTable.getUiManager().resetCamera();
        Config.currentTask = null;
    }

    private int countAliveUnits() {

        Message[] items = Player.getLocalPlayer().itemSlots;
        int count = intPool[1];
        for (int i = intPool[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].dirty)
                count++;
        }
        return count;
    }

    @Override
    protected void tick() {

        boolean hasAny = isTargetingPlayer();

        int hasEquip = (unitType == intPool[0])
                ? (hasAliveUnit() ? 1 : 0)
                : (countUnitsOfType(unitType) > 0 ? intPool[2] : intPool[1]);

        if (isDone(Player.getLocalPlayer())) {
            complete(intPool[1] != 0);
            return;
        }

        if (hasEquip != 0) {
            Message[] units = new Message[intPool[3]];

            Player player;
            if ((player = Launcher.findByName(targetName)) != null) {
                if (Math.abs(player.posX - Player.getLocalPlayer().posX) <= intPool[4]
                        && Math.abs(player.posY - Player.getLocalPlayer().posY) <= intPool[4]) {
                    if (System.currentTimeMillis() - lastSendTime >= 500L
                            && (lastRetryTime == 0L
                            || System.currentTimeMillis() - lastRetryTime >= 0L)) {
                        NetworkSender.getInstance().sendPlayerRequest(player.teamId);
                        lastSendTime = System.currentTimeMillis();
                    }
                } else
                    Player.walkTo(player.posX, player.posY);
            }

            if (SpriteTable.running) {
                int totalUnits = 0;

                if (unitType == intPool[0])
                    totalUnits = countAliveUnits();
                else
                    totalUnits = countUnitsOfType(unitType);

                int actualCount = totalUnits >= intPool[3] ? intPool[3] : totalUnits;

                SpriteTable.getUiManager().sortMode = intPool[1];
                units = selectUnits(actualCount, unitType);

                int selectedActual = countNonNullUnits(units);
                if (selectedActual <= 0) {
                    if (hasAny)
                        Config.currentTask = null;
                    return;
                }

                SpriteTable.tradeItems = units;
                NetworkSender.getInstance().sendIntAndUnits(intPool[1], SpriteTable.tradeItems);
                SpriteTable.getUiManager().fetchMode = intPool[2];

                {
                    long waitStart = System.currentTimeMillis();
                    while (System.currentTimeMillis() - waitStart < 300L) {
                        Launcher.sleep(100L);
                        if (!SpriteTable.running) {
                            if (hasAny)
                                notifyResult(waitMessage, selectedActual, intPool[1] != 0);
                            return;
                        }
                    }
                }
                NetworkSender.getInstance().sendConfirm();
                SpriteTable.getUiManager().fetchMode = intPool[2];

                if (!hasAny) {
                    for (int i = intPool[1]; i < intPool[3]; i++) {
                        if (units[i] != null) {
                            int slotIndex = units[i].parentId;
                            Player.getLocalPlayer().itemSlots[slotIndex] = null;
                        }
                    }
                }

                if (hasAny) {
                    long waitStart = System.currentTimeMillis();
                    while (SpriteTable.running
                            && System.currentTimeMillis() - waitStart < 15000L) {
                        Launcher.sleep(200L);
                    }
                    if (SpriteTable.running) {
                        notifyResult(timeoutMessage, selectedActual, intPool[2] != 0);
                        return;
                    }
                    for (int i = intPool[1]; i < intPool[3]; i++) {
                        if (units[i] != null) {
                            int slotIndex = units[i].parentId;
                            Player.getLocalPlayer().itemSlots[slotIndex] = null;
                        }
                    }
                    updateStatus(intPool[2] != 0, successMessage, selectedActual);
                    lastRetryTime = System.currentTimeMillis();
                } else {
                    while (SpriteTable.running)
                        Launcher.sleep(200L);
                }
            }
        } else {
            BotManager.showMessage(noTargetMessage);
            Config.currentTask = null;
        }

    }

    private static void initStrings() {

        waitMessage = decodeString(new byte[]{});
        timeoutMessage = decodeString(new byte[]{});
        successMessage = decodeString(new byte[]{});
        noTargetMessage = decodeString(new byte[]{});
        selfLabel = decodeString(new byte[]{});
        prefixLabel = decodeString(new byte[]{});
        encryptedIntPool = decodeString(new byte[]{});
    }

    private int countUnitsOfType(int type) {

        Message[] items = Player.getLocalPlayer().itemSlots;
        int count = intPool[1];

        for (int i = intPool[1]; i < items.length; i++) {
            Message item;
            if ((item = items[i]) != null && !item.dirty && item.info.kind == type) {

                if (item.info.stackable)
                    count += item.depth;
                else
                    count++;

            }
        }
        return count;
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

    private static String encryptedIntPool;

    private void updateStatus(boolean aliveOnly, String msg, int count) {

        if (!isTargetingPlayer())
            return;

        GameSettings.pendingState = unitType;
        GameSettings.counterB = count;

        if (aliveOnly) {
            GameSettings.counterC = intPool[1];
        } else {
            GameSettings.counterC += intPool[2];
            if (GameSettings.mode > 0)
                GameSettings.mode -= intPool[2];
        }
    }

    public Message[] selectUnits(int remaining, int groupType) {

        Message[] items = Player.getLocalPlayer().itemSlots;
        Message[] ret = new Message[intPool[3]];
        int count = intPool[1];

        for (int i = intPool[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].dirty && remaining > 0) {
                boolean shouldHand = (groupType == intPool[0]) || (items[i].info.kind == groupType);

                if (shouldHand) {
                    ret[count++] = items[i];
                    remaining--;
                }
            }
        }

        return ret;
    }
}
