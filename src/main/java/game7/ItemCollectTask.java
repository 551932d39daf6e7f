package game7;

public class ItemCollectTask extends BaseTask {

    private final int targetZoneX;
    private final int targetZoneY;
    private final String targetName;
    private final int[] itemIds;

    private static String s_limitReachedMessage;
    private static String s_finishedMessage;
    private static String s_waitingPrefix;
    private static String s_waitingSuffix;
    private static String s_timeoutPrefix;
    private static String s_timeoutSuffix;
    private static String s_missingNameMessage;
    private static String s_constantData;
    private static int[] conArr;
    private static String stoString;
    static {
        initStrings();
        toCon();
    }

    public ItemCollectTask(int zoneX, int zoneY, String name, int[] ids) {
        super.reset();
        this.targetZoneX = zoneX;
        this.targetZoneY = zoneY;
        this.targetName = name;
        this.itemIds = ids == null ? new int[conArr[0]] : ids;
        if (GameSettings.sessionId < 0) {
            GameSettings.sessionId = conArr[0];
            GameSettings.score = conArr[0];
            GameSettings.timestamp = System.currentTimeMillis();
            GameSettings.combo = conArr[0];
            GameSettings.resetCounters();
        }
    }

    @Override
    protected void updateState() {
        if (this.isAborted(Actor.getLocalPlayer())) {
            this.setFinished(conArr[0] != 0);
        } else {
            switch(GameSettings.sessionId) {
                case 0:
                    this.moveToTarget();
                    break;
                case 1:
                    this.pickNextItem();
                    break;
                case 2:
                    this.locatePlayer();
                    break;
                case 3:
                    this.collectItems();
                    break;
                default:
                    this.finishTask();
            }
        }
    }

    private void pickNextItem() {
        if (this.itemIds.length == 0) {
            GameSettings.sessionId = conArr[3];
        } else if (!MapRenderer.isSpecialTile(MapRenderer.animationPhase) && !MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
            GameSettings.sessionId = conArr[3];
        } else if (GameSettings.score < this.itemIds.length) {
            int itemId = this.itemIds[GameSettings.score];
            int previousScore = GameSettings.score;
            GameSettings.score += conArr[2];
            Notifier.post(new ZoneRefresher(itemId));
        } else {
            GameSettings.sessionId = conArr[3];
            GameSettings.score = conArr[0];
        }
    }

    private void moveToTarget() {
        if (MapRenderer.animationPhase == this.targetZoneX && MapRenderer.direction == this.targetZoneY) {
            GameSettings.sessionId = conArr[2];
            GameSettings.score = conArr[0];
        } else {
            this.moveTo(this.targetZoneX, this.targetZoneY, conArr[1], conArr[1]);
        }
    }

    private void finishTask() {
        if (GameSettings.resumeCount >= conArr[3]) {
            Notifier.showMessage(s_limitReachedMessage);
        } else {
            Notifier.showMessage(s_finishedMessage);
        }
        GameSettings.sessionId = conArr[1];
        GameSettings.score = conArr[0];
        GameSettings.combo = conArr[0];
        GameSettings.resetCounters();
        BaseTask previousTask = GameSettings.currentScreen;
        GameSettings.currentScreen = null;
        if (previousTask != null) {
            Notifier.pendingTask = previousTask;
        } else {
            Notifier.pendingTask = null;
        }
    }

    private void locatePlayer() {
        if (GameSettings.combo == 0) {
            GameSettings.timestamp = System.currentTimeMillis();
        }
        if (this.targetName != null && this.targetName.trim().length() != 0) {
            Actor target;
            if ((target = Session.findByName(this.targetName)) == null) {
                if ((GameSettings.combo += conArr[2]) % conArr[5] == conArr[2]) {
                    Notifier.showMessage((new StringBuilder(s_waitingPrefix)).append(this.targetName).append(s_waitingSuffix).toString());
                }
                if (System.currentTimeMillis() - GameSettings.timestamp > 120000L) {
                    Notifier.showMessage((new StringBuilder(s_timeoutPrefix)).append(this.targetName).append(s_timeoutSuffix).toString());
                    GameSettings.sessionId = conArr[4];
                } else {
                    Session.sleepMs(2000L);
                }
            } else if (Math.abs(target.posX - Actor.getLocalPlayer().posX) <= conArr[6] && Math.abs(target.posY - Actor.getLocalPlayer().posY) <= conArr[6]) {
                GameSettings.sessionId = conArr[7];
                GameSettings.score = conArr[0];
            } else {
                Actor.walkTo(target.posX, target.posY);
                Session.sleepMs(300L);
            }
        } else {
            Notifier.showMessage(s_missingNameMessage);
            GameSettings.sessionId = conArr[4];
        }
    }

    private void collectItems() {
        if (GameSettings.resumeCount >= conArr[3]) {
            GameSettings.sessionId = conArr[4];
            this.finishTask();
        } else {
            while(GameSettings.score < this.itemIds.length) {
                int itemId = this.itemIds[GameSettings.score];
                int previousScore = GameSettings.score;
                GameSettings.score += conArr[2];
                if (Notifier.isAvailable(itemId)) {
                    Notifier.post(new SlotActionTask(this.targetName, itemId));
                    return;
                }
            }

            GameSettings.sessionId = conArr[4];
        }
    }

    @Override
    public String toString() {
        return stoString;
    }

    // Unpacks each group of four characters into one int constant.
    private static void toCon() {
        String data = s_constantData;
        int count = data.length() / 4;
        conArr = new int[count];
        for(int index = 0; index < count; ++index) {
            conArr[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }

    // Decodes an obfuscated string; an empty string is returned when the checksum does not match.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = {};
        int index = 0;
        while(index < length) {
            int salt = index * 13 & 255;
            int value = data[index] & 255;
            int keyMix = key[index * 7 + 3 & 15] & 255;
            int mixed = value ^ salt ^ keyMix;
            int keyOffset = key[index & 15] & 255;
            int decoded = (mixed - keyOffset & 255);
            result[index] = (byte)decoded;
            ++index;
        }

        int position = 0;
        int checksum = 0;
        while(position < length) {
            int current = result[position] & 255;
            int next = checksum * 31 + current;
            checksum = next & '\uffff';
            ++position;
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                String text = new String(result, 0, length, "UTF-8");
                return text;
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initStrings() {
        s_limitReachedMessage = decode(new byte[] {});
        s_finishedMessage = decode(new byte[] {});
        s_waitingPrefix = decode(new byte[] {});
        s_waitingSuffix = decode(new byte[] {});
        s_timeoutPrefix = decode(new byte[] {});
        s_timeoutSuffix = decode(new byte[] {});
        s_missingNameMessage = decode(new byte[] {});
        stoString = decode(new byte[] {75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
        s_constantData = decode(new byte[] {});
    }
}
