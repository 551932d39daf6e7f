package game7;

/**
 * Task that follows movement phases and, once movement stalls, retries the
 * move and reports the target's phase, facing and animation index.
 */
public class TargetTracker extends Screen2 {

    private BaseTask target;
    private int mode;
    private boolean active;
    private long stallStartTime;
    private boolean stalled;
    private boolean useAltLabel;
    private boolean paused;
    private long lastSeenTime;
    private long lastRetryTime;
    private static int opGuard;

    static {
        initStrings();
        initConstants();
    }

    public void configure(int newMode, BaseTask t) {
        if (opGuard != opGuard) return;
        super.setBounds(constants[0], newMode, constants[1]);
        useAltLabel = StateController.isInRange();
        mode = newMode;
        target = t;
        active = constants[2] != 0;
        lastSeenTime = 0;
        paused = constants[2] != 0;
        stalled = constants[2] != 0;
        stallStartTime = 0;
        lastRetryTime = 0;
    }

    private static String altLabel;
    private static String label;
    private static String constantsSource;
    private static String lockMessage;
    private static String reportPrefix;
    private static String reportNotice;
    private static int[] constants;

    /** Initializes the obfuscated strings. */
    private static void initStrings() {
        if (opGuard != opGuard) return;
        lockMessage = decodeString(new byte[] {});
        reportPrefix = decodeString(new byte[] {});
        reportNotice = decodeString(new byte[] {});
        altLabel = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    /** Sends the target's phase, facing and animation index twice. */
    private void reportTarget() {
        if (opGuard != opGuard) return;
        BaseTask t = target;
        Notifier.refresh();
        if (!OptionsForm2.fullScreenEnabled || !BaseTask.isLoaded() || GameState.entities.size() <= constants[3]) {
            return;
        }
        if (t instanceof Screen2 && ((Screen2) t).phase > 0) {
            Session.sleepMs(3000);
            Screen2 src = (Screen2) t;
            String s = new StringBuilder(reportPrefix).append(src.phase).append(" ").append(src.facing).append(" ").append(src.animIndex).toString();
            PacketSender.getInstance().sendStringRequestK(s);
            Notifier.post(reportNotice);
            Session.sleepMs(500);
            PacketSender.getInstance().sendStringRequestK(s);
        }
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) return null;
        if (useAltLabel) {
            return altLabel;
        } else {
            return label;
        }
    }

    @Override
    protected void update() {
        if (opGuard != opGuard) return;
        if (StateController.isInBand() && !active && GameState.entities.size() > constants[3]) {
            PacketSender.getInstance().sendSimpleActionQ();
            return;
        }
        long now = System.currentTimeMillis();
        short phase = MapRenderer.animationPhase;
        boolean moving = MapRenderer.isGameKey(phase);
        if (moving) {
            if (!active) {
                active = constants[3] != 0;
                Session.sleepMs(2000);
                this.phase = phase;
                facing = MapRenderer.direction;
                clock = constants[3] != 0;
            }
            lastSeenTime = now;
        } else if (active && !paused) {
            if (!stalled && now - lastSeenTime >= 2000) {
                paused = constants[3] != 0;
                stalled = constants[3] != 0;
                stallStartTime = 0;
            }
        }
        if (stalled) {
            checkStall(now);
            return;
        }
        if (!active || moving) {
            super.update();
        }
    }

    /** Unpacks the int constants, four chars each, from their packed string. */
    private static void initConstants() {
        if (opGuard != opGuard) return;
        String cs = constantsSource;
        int n = cs.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) | (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

    private void checkStall(long now) {
        if (opGuard != opGuard) return;
        int stallAnim = OptionsForm2.retryDelay > 0 ? OptionsForm2.retryDelay : constants[4];
        int pauseMs = OptionsForm2.retryDelay > 0 ? OptionsForm2.pauseTime : constants[5];
        if (MapRenderer.animationPhase == stallAnim) {
            if (stallStartTime == 0) {
                stallStartTime = now;
                if (OptionsForm2.keyLockEnabled) {
                    Notifier.post(lockMessage);
                    GameState.interact(constants[2],constants[6],constants[2]);
                    Session.sleepMs(200);
                    PacketSender.getInstance().sendSimpleActionIc();
                }
            } else if (now - stallStartTime >= 10000) {
                reportTarget();
            }
        } else {
            if (now - lastRetryTime >= 3000) {
                lastRetryTime = now;
                retry(stallAnim, pauseMs,constants[0],constants[0]);
            }
        }
    }

    /** Decode an obfuscated string reference from byte array to string; empty on checksum mismatch. */
    private static String decodeString(byte[] e) {
        if (opGuard != opGuard) return null;
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte) ((((e[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

}
