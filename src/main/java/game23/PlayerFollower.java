package game23;

// передаёт предметы указанному игроку
public class PlayerFollower extends Task2 {
    private int mode;
    private long lastRetryTime = 0;
    private static String successText;
    private static String constantsText;
    private long lastCollectTime;
    private static String modeLabel;
    private static String nameLabel;
    private static String timeoutText;
    private static String waitText;
    private static String noItemsText;
    private static int opaqueFlag;
    private static int[] constants;

    private String playerName;

    static {
        initStrings();
        initConstants();
    }


    public PlayerFollower(String playerName, int mode) {
        super.init();
        this.playerName = playerName;
        this.mode = mode;
    }

    // без типа — подходят любые предметы
    public PlayerFollower(String playerName) {
        super.init();
        this.playerName = playerName;
        this.mode = constants[0];
    }

    private static void initConstants() {
        String d = constantsText;
        int n = d.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (int) d.charAt(i * 4) << 24 |
                          (int) d.charAt(i * 4 + 1) << 16 |
                          (int) d.charAt(i * 4 + 2) << 8 |
                          (int) d.charAt(i * 4 + 3);
        }
    }

    // есть ли неактивные предметы
    private boolean hasFreeItems() {
        Card[] items = Unit.getInstance().bandItems;
        for (int i = constants[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].active) {
                return constants[2] != 0;
            }
        }
        return constants[1] != 0;
    }

    // считает непустые ячейки
    private int countItems(Card[] items) {
        int count = constants[1];
        if (items == null) return constants[1];
        for (int i = constants[1]; i < items.length; i++) {
            if (items[i] != null) count++;
        }
        return count;
    }

    // родитель — GatherTask и задан тип
    private boolean hasModeTarget() {
        return parent instanceof GatherTask &&
               mode != constants[0] ? constants[2] != 0 : constants[1] != 0;
    }

    // завершение с сообщением
    private void finishWithMessage(String msg, int count, boolean b) {
        setStatus(constants[1] != 0, msg, count);
        if (b && World.active) {
            TileMap.updateScroll();
        }
        Notifier.current = null;
    }

    // число неактивных предметов
    private int countInventorySlots() {
        Card[] items = Unit.getInstance().bandItems;
        int count = constants[1];
        for (int i = constants[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].active) {
                count++;
            }
        }
        return count;
    }

    // основной шаг задания
    @Override
    protected void update() {
        boolean hasTarget = hasModeTarget();
        int canAct = mode == constants[0] ? hasFreeItems() ? 1 : 0
                   : countItemsOfType(mode) > 0 ? constants[2] : constants[1];

        if (shouldAbort(Unit.getInstance())) {
            finish(constants[1] != 0);
            return;
        }

        if (canAct != 0) {
            // подходим к игроку и шлём запрос
            Card[] buf = new Card[constants[3]];
            Unit player = Engine.findByName(playerName);
            if (player != null) {
                if (Math.abs(player.posX - (Unit.getInstance()).posX) > constants[4] ||
                    Math.abs(player.posY - (Unit.getInstance()).posY) > constants[4]) {
                    Unit.moveTo(player.posX, player.posY);
                } else {
                    if (System.currentTimeMillis() - lastCollectTime >= 500 &&
                        (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0)) {
                        ServerSender.getInstance().sendIntAb(player.teamId);
                        lastCollectTime = System.currentTimeMillis();
                    }
                }
            }

            if (World.active) {
                int slots = mode == constants[0] ? countInventorySlots() : countItemsOfType(mode);
                if (slots >= constants[3]) slots = constants[3];

                World.getInstance().tradeMode = constants[1];
                Card[] filtered = selectItems(slots, mode);
                int count;
                if ((count = countItems(filtered)) <= 0) {
                    if (hasTarget) Notifier.current = null;
                    return;
                }

                World.offeredItems = filtered;
                ServerSender.getInstance().sendIntAndUnits(constants[1], World.offeredItems);
                World.getInstance().tradeState = constants[2];

                // ждём 300 мс, пока окно открыто
                long waitStart = System.currentTimeMillis();
                while (System.currentTimeMillis() - waitStart < 300) {
                    Engine.sleep(100);
                    if (!World.active) {
                        if (hasTarget) {
                            finishWithMessage(waitText, count, constants[1] != 0);
                        }
                        return;
                    }
                }

                ServerSender.getInstance().sendCommandG();
                World.getInstance().tradeState = constants[2];

                if (!hasTarget) {
                    for (int i = constants[1]; i < constants[3]; i++) {
                        if (filtered[i] != null) {
                            int slotIdx = filtered[i].slot;
                            Unit.getInstance().bandItems[slotIdx] = null;
                        }
                    }
                }

                if (hasTarget) {
                    long closeStart = System.currentTimeMillis();
                    while (World.active && System.currentTimeMillis() - closeStart < 15000) {
                        Engine.sleep(200);
                    }

                    if (World.active) {
                        finishWithMessage(timeoutText, count, constants[2] != 0);
                        return;
                    }

                    // окно закрылось — убираем отданные предметы
                    for (int i = constants[1]; i < constants[3]; i++) {
                        if (filtered[i] != null) {
                            int slotIdx = filtered[i].slot;
                            Unit.getInstance().bandItems[slotIdx] = null;
                        }
                    }

                    setStatus(constants[2] != 0, successText, count);
                    lastRetryTime = System.currentTimeMillis();
                } else {
                    while (World.active) {
                        Engine.sleep(200);
                    }
                }
            }
        } else {
            // нечего отдавать
            Notifier.showMessage(noItemsText);
            Notifier.current = null;
        }
    }

    private static void initStrings() {
        waitText = decodeString(new byte[]{});
        timeoutText = decodeString(new byte[]{});
        successText = decodeString(new byte[]{});
        noItemsText = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        constantsText = decodeString(new byte[]{});
    }

    @Override
    public String toString() {
        return mode == constants[0] ? new StringBuilder(nameLabel).append(playerName).toString()
                : new StringBuilder(modeLabel).append(mode).append("/").append(playerName).toString();
    }

    // количество предметов данного типа
    private int countItemsOfType(int type) {
        Card[] items = Unit.getInstance().bandItems;
        int count = constants[1];
        for (int i = constants[1]; i < items.length; i++) {
            Card c;
            if ((c = items[i]) != null && !c.active && c.descriptor.typeId == type) {
                if (c.descriptor.stackable) {
                    count += c.cooldown;
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b = b ^ ((i * 13) & 0xFF);
            b = b ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            b = b - (key[i & 0x0F] & 0xFF);
            result[i] = (byte) (b & 0xFF);
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != expected) return "";

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // записывает результат в Settings, если задан тип
    private void setStatus(boolean isSuccess, String msg, int count) {
        if (!hasModeTarget()) return;
        Settings.lastType = mode;
        Settings.lastCount = count;
        if (isSuccess) {
            Settings.failCount = constants[1];
        } else {
            Settings.failCount += constants[2];
            if (Settings.attemptsLeft > 0) Settings.attemptsLeft -= constants[2];
        }
    }

    // выбирает до maxCount предметов нужного типа
    public Card[] selectItems(int maxCount, int type) {
        Card[] bandItems = Unit.getInstance().bandItems;
        Card[] resultBuffer = new Card[constants[3]];
        int idx = constants[1];

        for (int i = constants[1]; i < bandItems.length; i++) {
            if (bandItems[i] != null && !bandItems[i].active && maxCount > 0 &&
                (type == constants[0] || bandItems[i].descriptor.typeId == type)) {
                resultBuffer[idx++] = bandItems[i];
                maxCount--;
            }
        }
        return resultBuffer;
    }
}
