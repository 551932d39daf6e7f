package game23;

// выбирает ближних юнитов других команд и отправляет их на сервер
public class NearbyLooter extends Task2 {
    private static long lastCollectTime;
    private static int opaqueFlag;
    private static int[] constants;

    private static String nameText;
    private static String constantsText;
    static {
        initStrings();
        initConstants();
    }

    // название задания
    @Override
    public String toString() {
        return nameText;
    }

    public void setup() {
        super.init();
        targetTileId = SettingsForm8.margin;
        targetMode = SettingsForm8.rows;
        targetX = SettingsForm8.speed;
        targetY = SettingsForm8.level;
    }

    // собирает подходящих юнитов рядом и отправляет их одним запросом
    private void collectNearby() {

        if (System.currentTimeMillis() - lastCollectTime < 300) {
            return; // 300мс кулдаун
        }

        int maxCount = config != null ? config.maxTargets : constants[0];
        SyncVector toCollect = new SyncVector();
        Unit us = Unit.getInstance();

        for (int i = constants[2]; i < World.units.size() && toCollect.size() < maxCount; i++) {
            Unit u;
            if ((u = (Unit) World.units.elementAt(i)) == null) continue;
            if (u.teamId == us.teamId) continue;
            if (u.health <= 0) continue;

            // пропускаем исключённые виды
            if (u.kind == constants[3]) continue;
            if (u.kind == constants[4]) continue;
            if (u.kind == constants[5]) continue;

            if (u.team != constants[6]) continue;
            if (Math.abs(us.posX - u.posX) > constants[7] ||
                Math.abs(us.posY - u.posY) > constants[7]) continue;
            if (Notifier.isIgnored(u.displayName)) continue;
            if (ScoreListMenu.hasItem(u.displayName)) continue;

            toCollect.addElement(u);
        }

        if (toCollect.size() > 0) {
            ServerSender.getInstance().sendUnitsAndLinks(new SyncVector(), toCollect, constants[8]);
            lastCollectTime = System.currentTimeMillis();
        }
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

    // расшифровка строчек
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

    // основной шаг задания
    @Override
    protected void update() {
        if (shouldAbort(Unit.getInstance())) {
            finish(constants[0] != 0);
            return;
        }

        if (TileMap.tileId != targetTileId || TileMap.modeByte != targetMode) {
            travelTo(targetTileId, targetMode, constants[1], constants[1]);
            return;
        }

        if (Unit.getInstance().posX == SettingsForm8.speed &&
            Unit.getInstance().posY == SettingsForm8.level) {
            collectNearby();
            Notifier.refresh();
        } else {
            if (SettingsForm8.speed != constants[1] && SettingsForm8.level != constants[1]) {
                Unit.moveTo(SettingsForm8.speed, SettingsForm8.level);
            } else {
                SettingsForm8.speed = Unit.getInstance().posX;
                SettingsForm8.level = Unit.getInstance().posY;
            }
            Engine.sleep(500L);
        }
    }

    private static void initStrings() {

        nameText = decodeString(new byte[]{});
        constantsText = decodeString(new byte[]{});
    }
}
