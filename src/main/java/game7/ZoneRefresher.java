package game7;

/**
 * Task that walks back to a tracked actor when it is out of range and sends
 * the local player's items that match the given zone.
 */
public class ZoneRefresher extends BaseTask {

    private static String name;
    private static String constantsSource;
    private static int opGuard;
    private static int[] constants;
    private int zone;

    static {
        initStrings();
        initConstants();
    }

    public ZoneRefresher(int zone) {
        initialize();
        this.zone = zone;
    }

    /** Initializes the obfuscated strings. */
    private static void initStrings() {
        if (opGuard != opGuard) return;
        name = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {-38,-76,-119,-36,0,25,-12,-15,-55,108,-79,121,21,-61,62,-43,-49,39,52,77,-3,-114,-25,75,24,-113});
    }

    /** Decodes an obfuscated string; returns an empty string when the checksum does not match. */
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

    /** Packed constant values decoded from the constants table. */
    private static void initConstants() {
        if (opGuard != opGuard) return;
        String cs = constantsSource;
        int n = cs.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) | (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) return null;
        return name;
    }

    @Override
    protected void update() {
        if (opGuard != opGuard) return;
        if (isAborted(Actor.getLocalPlayer())) {
            finish(constants[0] != 0);
            return;
        }
        if (GameState.findActor(constants[1]) != null) {
            if (Math.abs(GameState.findActor(constants[1]).posX - Actor.getLocalPlayer().posX) > constants[2] || Math.abs(GameState.findActor(constants[1]).posY - Actor.getLocalPlayer().posY) > constants[2]) {
                Actor.walkTo(GameState.findActor(constants[1]).posX, GameState.findActor(constants[1]).posY);
                return;
            }
        }
        GameState.getContext().setTimer(constants[3]);
        if (Notifier.pendingCount() > 0) {
            int limit = constants[0];
            for (int i = limit; i < Actor.getLocalPlayer().armorSlots.length; i++) {
                Post item = Actor.getLocalPlayer().armorSlots[i];
                if (zone == constants[4]) {
                    if (item != null) {
                        PacketSender.getInstance().sendByteRequestM(item.level);
                        Session.sleepMs(10);
                    }
                } else {
                    if (item != null && (item.cell).zoneId == zone) {
                        PacketSender.getInstance().sendByteRequestM(item.level);
                        Session.sleepMs(10);
                    }
                }
            }
        }
        Session.sleepMs(1000);
        Notifier.currentTask = null;
    }

}
