package game20;

public class PingMonitor extends Screen2 {

    private long lastCheckMillis;
    private boolean waiting;
    private AbstractTask target;
    private int mode;
    private boolean retried;
    private long lastAttemptMillis;
    private long stallStartMillis;
    private boolean recovering;

    private static String keyTable;
    private static String idleLabel;
    private static String activeLabel;
    private static String alertText;
    private static String statusPrefix;
    private static String connectingMsg;
    private static int[] constTable;
    private static int opGuard;

    static {
        initStrings();
        initConstants();
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (opGuard != opGuard) {
            return null;
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int check = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (crc != check) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
            return;
        }
        keyTable = decodeText(new byte[] {});
        idleLabel = decodeText(new byte[] {});
        activeLabel = decodeText(new byte[] {});
        alertText = decodeText(new byte[] {});
        statusPrefix = decodeText(new byte[] {});
        connectingMsg = decodeText(new byte[] {});
    }

    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        if (opGuard != opGuard) {
            return;
        }
        String encoded = keyTable;
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    private void logPingStats() {
        if (opGuard != opGuard) {
            return;
        }
        AbstractTask previousTask = target;
        Config.refreshSettings();
        if (SettingsForm6.thirdOption
                && AbstractTask.isReady()
                && World.players.size() > constTable[3]
                && previousTask instanceof Screen2) {
            Screen2 ts = (Screen2) previousTask;
            if (ts.app > 0) {
                AppController.sleepQuietly(3000L);
                String msg = statusPrefix + ts.app + " " + ts.defaultFrame + " " + ts.frameIndex;
                PacketSender.getInstance().sendStringK(msg);
                Config.showMessage(alertText);
                AppController.sleepQuietly(500L);
                PacketSender.getInstance().sendStringK(msg);
            }
        }
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) {
            return null;
        }
        return pixelTable ? activeLabel : idleLabel;
    }

    @Override
    protected void update() {
        if (opGuard != opGuard) {
            return;
        }
        if (AutoRouteTask.isInSpecialRange() && !waiting && World.players.size() > constTable[3]) {
            PacketSender.getInstance().sendSignalQ();
            return;
        }
        long now = System.currentTimeMillis();
        short localCamera = TileMap2.cameraOffset;
        boolean isActive = TileMap2.isActionKey(localCamera);
        if (isActive) {
            if (!waiting) {
                waiting = constTable[3] != 0;
                AppController.sleepQuietly(2000L);
                app = localCamera;
                defaultFrame = TileMap2.direction;
                clock = constTable[3] != 0;
            }
            lastCheckMillis = now;
        } else if (waiting) {
            if (!retried && !recovering && now - lastCheckMillis >= 2000L) {
                retried = constTable[3] != 0;
                recovering = constTable[3] != 0;
                stallStartMillis = 0;
            }
        }
        if (recovering) {
            checkConnection(now);
            return;
        }
        if (!waiting || isActive) {
            super.update();
        }
    }

    private void checkConnection(long now) {
        if (opGuard != opGuard) {
            return;
        }
        int targetPage = SettingsForm6.fifthSetting > 0 ? SettingsForm6.fifthSetting : constTable[4];
        int targetIdx = SettingsForm6.fifthSetting > 0 ? SettingsForm6.sixthSetting : constTable[5];
        if (TileMap2.cameraOffset != targetPage) {
            if (now - lastAttemptMillis < 3000L) {
                return;
            }
            lastAttemptMillis = now;
            moveTo(targetPage, targetIdx, constTable[0], constTable[0]);
        } else {
            if (stallStartMillis == 0) {
                stallStartMillis = now;
                if (SettingsForm6.fourthOption) {
                    Config.showMessage(connectingMsg);
                    World.placeAt(constTable[2], constTable[6], constTable[2]);
                    AppController.sleepQuietly(200L);
                    PacketSender.getInstance().sendSignalIc();
                }
            } else if (now - stallStartMillis >= 10000L) {
                logPingStats();
            }
        }
    }

    public void attach(int nextOp, AbstractTask previousTask) {
        if (opGuard != opGuard) {
            return;
        }
        super.setRange(constTable[0], nextOp, constTable[1]);
        pixelTable = AutoRouteTask.isSafeRange();
        mode = nextOp;
        target = previousTask;
        waiting = constTable[2] != 0;
        lastCheckMillis = 0;
        retried = constTable[2] != 0;
        recovering = constTable[2] != 0;
        stallStartMillis = 0;
        lastAttemptMillis = 0;
    }
}
