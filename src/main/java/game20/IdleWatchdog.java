package game20;

public final class IdleWatchdog implements Runnable {

    private static volatile long lastActivity;
    private static volatile boolean running;
    private static Thread watchThread;
    private static String encodedIntConstants;
    private static int[] intConstants;
    private static int opaqueFlag;

    static {
        initStrings();
        initIntConstants();
        running = intConstants[1] != 0;
        lastActivity = 0L;
    }

    private static void initStrings() {
        encodedIntConstants = decodeString(new byte[]{
        });
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        String s = encodedIntConstants;
        int len = s.length() / 4;
        intConstants = new int[len];
        for(int i = 0; i < len; i++) {
            intConstants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                            | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    public static synchronized void startWatch() {
        if(opaqueFlag != opaqueFlag) opaqueFlag++;
        lastActivity = System.currentTimeMillis();
        running = intConstants[0] != 0;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleWatchdog());
            watchThread.start();
        }
    }

    public static synchronized void stopWatch() {
        if(opaqueFlag != opaqueFlag) opaqueFlag++;
        running = intConstants[1] != 0;
        lastActivity = 0L;
    }

    @Override
    public void run() {
        if(opaqueFlag != opaqueFlag) opaqueFlag++;
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }

            if (!running) return;

            if (MainCanvas.activeScreen == World.homeScreen) {
                stopWatch();
                return;
            }

            long elapsed = System.currentTimeMillis() - lastActivity;

            if (elapsed >= 30000L) { // 30s idle limit
                try {
                    World.stateA = (byte)intConstants[2];
                    World.stateB = (byte)intConstants[2];
                    World.stateC = (byte)intConstants[2];
                    World.stateD = (byte)intConstants[2];
                } catch (Throwable t) { }

                stopWatch();

                try {
                    int cfg = Config.profile != null ? intConstants[0] : intConstants[1];
                    if (cfg != 0 && Actor.flagK && !AppController.started) {
                        AppController.startWorker();
                    }
                } catch (Throwable t) { }
                return;
            }
        }
    }
}
