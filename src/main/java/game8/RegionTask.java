/*
 * Runs a per-tick task that travels to one fixed tile, exchanges a unit request with the session,
 * and then sends selected items when the current map is a town or village. update() dispatches on
 * the instance field state. Each step method moves state forward or back, and a step that finds
 * TileMap.animPhase/fadeAlpha no longer matching tileX/tileY sends the task back to the travel
 * step. The steps share static World, Session and TileMap fields with the rest of the program. The
 * static initializer must fill constants2 before any instance exists, because the instance field
 * initializers read it.
 */
package game8;

public class RegionTask extends BaseHandler {
    private final int tileX;
    private final int tileY;
    /**
     * Current step: update() runs requestRegion, waitForRegion or sendUnits for 0, 1 or 2, and
     * does nothing for any other value.
     */
    private int state = constants2[0];
    /**
     * Count of exchanges that ended with the connection dropping; waitForRegion is the only place
     * that raises it, and it is shown in that method's message.
     */
    private int progress = constants2[0];
    /**
     * Volatile, so a write from the thread running update() is visible to other threads without
     * locking.
     */
    public volatile boolean paused = constants2[0] != 0;

    static private int[] constants2;

    static private String progressPrefix;
    static private String label;
    static private String constantsInit2;
    static private int opaqueCounter2;
    static {
        initStrings2();
        initConstants2();
    }

    public RegionTask(int x, int y) {
        // reset() runs before the assignments, so the inherited app and defaultFrame end up
        // holding x and y.
        super.reset();
        tileX = x;
        tileY = y;
        app = x;
        defaultFrame = y;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        // The last two bytes of buf hold a 16-bit checksum; only the first length-2 bytes are
        // payload.
        int len = buf.length - 2;
        byte[] data = new byte[len];
        byte[] k = new byte[0];
        for (int i = 0; i < len; i++) {
            int v = (buf[i] & 0xff) ^ ((i * 13) & 0xff);
            v ^= k[(i * 7 + 3) & 0xf] & 0xff;
            v = (v - (k[i & 0xf] & 0xff)) & 0xff;
            data[i] = (byte) v;
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash kept to 16 bits: for decoded bytes 1 and 2 it gives 1*31+2 = 33,
            // which must match trailing bytes 0x00 0x21, or the result is an empty string.
            sum = (sum * 31 + (data[i] & 0xff)) & 0xffff;
        }
        int expected = ((buf[len] & 0xff) << 8) | (buf[len + 1] & 0xff);
        if (sum != expected) return "";
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings2() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        progressPrefix = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        constantsInit2 = decodeString(new byte[]{});
    }

    // Unpacks four chars of the encoded string into each int constant.
    private static void initConstants2() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        String encoded = constantsInit2;
        int count = encoded.length() / 4;
        int[] parsed = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars are shifted by 24, 16, 8 and 0 and ORed, so 0x01,0x02,0x03,0x04 give
            // 0x01020304. A char above 0xFF overlaps its neighbour's bits, and leftover chars past
            // a multiple of four are dropped.
            parsed[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
        constants2 = parsed;
    }

    @Override
    public String toString() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        return label;
    }

    private void requestRegion() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        // When the task is already on the tile, travel is skipped. Otherwise navigate() is called
        // again on every tick until the coordinates match.
        if (TileMap.animPhase == tileX && TileMap.fadeAlpha == tileY) {
            state = constants2[2];
            return;
        }
        navigate(tileX, tileY, constants2[1], constants2[1]);
    }

    @Override
    protected void update() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        // Checked before dispatch, so an interrupt ends the task whatever step it is in.
        if (isInterrupted(Creature.getInstance())) {
            setDone(constants2[0] != 0);
            return;
        }
        switch (state) {
            case 0:
                requestRegion();
                return;
            case 1:
                waitForRegion();
                return;
            case 2:
                sendUnits();
                return;
            default:
                return;
        }
    }

    private void waitForRegion() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        if (TileMap.animPhase != tileX || TileMap.fadeAlpha != tileY) {
            state = constants2[0];
            return;
        }
        // Without a connection the step just waits for the next tick.
        if (!World.connected) {
            return;
        }
        World.getSession().requestFlag = constants2[0];
        World.unitSlots = new Reminder[constants2[3]];
        MessagePacketSender.getInstance().sendUnitsWithCount(constants2[0], World.unitSlots);
        World.getSession().stage = constants2[2];
        long wait = System.currentTimeMillis();
        // Blocks in 100 ms sleeps for up to 10 s until the session response matches. A timeout or
        // disconnect returns with state unchanged, so the next tick repeats the whole request.
        while (World.getSession().response != constants2[2]) {
            SessionManager.sleepFor(100L);
            if (!World.connected) {
                return;
            }
            if (System.currentTimeMillis() - wait > 10000L) {
                return;
            }
        }
        long flushWait = System.currentTimeMillis();
        while (System.currentTimeMillis() - flushWait < 2000L) {
            SessionManager.sleepFor(100L);
            if (!World.connected) {
                return;
            }
        }
        MessagePacketSender.getInstance().sendSignalL();
        World.getSession().stage = constants2[4];
        long endWait = System.currentTimeMillis();
        // Waits up to 10 s for the connection to drop. If it is still up, the step returns and
        // starts over next tick, so one call can block for about 22 s.
        while (World.connected) {
            SessionManager.sleepFor(100L);
            if (System.currentTimeMillis() - endWait > 10000L) {
                break;
            }
        }
        if (World.connected) {
            return;
        }
        progress += constants2[2];
        Session.showMessage(progressPrefix + progress + ")");
        // With musicEnabled off, state stays as it is, and the exchange runs again on the next
        // tick.
        if (Settings.musicEnabled) {
            paused = constants2[2] != 0;
            state = constants2[4];
        }
    }

    private void sendUnits() {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        if (TileMap.animPhase != tileX || TileMap.fadeAlpha != tileY) {
            paused = constants2[0] != 0;
            state = constants2[0];
            return;
        }
        // Outside a town or village map, nothing is sent and state moves to constants2[2].
        boolean inSettlement = TileMap.isTownMap(TileMap.animPhase) || TileMap.isVillageMap(TileMap.animPhase);
        if (!inSettlement) {
            paused = constants2[0] != 0;
            state = constants2[2];
            return;
        }
        // If the unit found by constants2[5] is farther than constants2[6] on either axis, the
        // player walks toward it. This step then repeats each tick until the player is in range.
        if (World.findUnit(constants2[5]) != null) {
            if (Math.abs(World.findUnit(constants2[5]).posX - Creature.getInstance().posX) > constants2[6]
                    || Math.abs(World.findUnit(constants2[5]).posY - Creature.getInstance().posY) > constants2[6]) {
                Creature.moveTo(World.findUnit(constants2[5]).posX, World.findUnit(constants2[5]).posY);
                return;
            }
        }
        World.getSession().setSlot(constants2[7]);
        int[] wanted = Settings.getUnlockIds();
        // Each non-null item is sent by its colorIndex when the wanted list is empty or contains
        // its type, with 10 ms between sends.
        if (Session.getUnitCount() > 0) {
            Reminder[] units = Creature.getInstance().items;
            for (int i = constants2[0]; i < units.length; i++) {
                Reminder u = units[i];
                if (u != null) {
                    if (wanted.length == 0 || contains(u.info.type, wanted)) {
                        MessagePacketSender.getInstance().sendByteN(u.colorIndex);
                        SessionManager.sleepFor(10L);
                    }
                }
            }
        }
        SessionManager.sleepFor(1000L);
        paused = constants2[0] != 0;
        state = constants2[2];
    }

    /**
     * Linear search; returns constants2[2] != 0 on the first match and constants2[0] != 0 when
     * nothing matches or arr is empty.
     */
    private static boolean contains(int value, int[] arr) {
        if (opaqueCounter2 != opaqueCounter2) {
        }
        for (int i = constants2[0]; i < arr.length; i++) {
            if (arr[i] == value) return constants2[2] != 0;
        }
        return constants2[0] != 0;
    }
}
