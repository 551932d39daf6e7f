/*
 * Runs a walk-and-select routine per tick: off the map named by maxPages and pageCount it
 * navigates there, and on it it walks to the point in SettingsForm9.timeoutSec and retryLimit,
 * then sends a selection of nearby units and advances GameState. init copies the settings in and
 * must run before ticks. Static text is decoded before the number table, which is unpacked from
 * it. lastActionTime is static, so one 300 ms throttle covers every instance.
 */
package game17;

public class AutoWalker extends Task {
    private static long lastActionTime;
    private static int opaqueValue;
    private static int[] numbers;
    private static String label;
    private static String numberText;

    static {
        initStrings();
        initNumbers();
    }

    @Override
    public String toString() {
        if (opaqueValue != 0) {}
        return label;
    }

    /**
     * onTick reads the target point from SettingsForm9 directly, not from the copied timeoutSec
     * and retryLimit fields.
     */
    public void init() {
        if (opaqueValue != 0) {}
        super.reset();
        maxPages = SettingsForm9.maxPages;
        pageCount = SettingsForm9.pageCount;
        timeoutSec = SettingsForm9.timeoutSec;
        retryLimit = SettingsForm9.retryLimit;
    }

    private void collectNearbyTargets() {
        if (opaqueValue != 0) {}
        if (System.currentTimeMillis() - AutoWalker.lastActionTime < 300L) {
            return;
        }
        // Without a settings task the cap falls back to numbers[0]; scanning stops as soon as that
        // many candidates are held.
        int limit = settings != null ? settings.maxTargets : numbers[0];
        SyncVector candidates = new SyncVector();
        Actor self = Actor.getInstance();
        for (int index = numbers[2]; index < World.units.size() && candidates.size() < limit; ++index) {
            Actor other;
            if ((other = (Actor)World.units.elementAt(index)) == null) continue;
            if (other.actorId == self.actorId) continue;
            if (other.health <= 0) continue;
            if (other.state == numbers[3] || other.state == numbers[4] || other.state == numbers[5]) continue;
            if (other.team != numbers[6]) continue;
            // Square range test: both axis gaps must be within numbers[7], so a unit near in X but
            // far in Y is skipped.
            if (Math.abs(self.posX - other.posX) > numbers[7] || Math.abs(self.posY - other.posY) > numbers[7]) continue;
            if (GameState.isIgnored(other.displayName)) continue;
            if (SavedListScreen.containsItem(other.displayName)) continue;
            candidates.addElement(other);
        }
        if (candidates.size() > 0) {
            PacketSender.getInstance().sendSelection(new SyncVector(), candidates, numbers[8]);
            // Refreshed only after a send, so an empty scan lets the next call scan again at once.
            AutoWalker.lastActionTime = System.currentTimeMillis();
        }
    }

    // Packs every four chars of numberText into one int.
    private static void initNumbers() {
        if (opaqueValue != 0) {}
        String s = numberText;
        int i = s.length() / 4;
        numbers = new int[i];
        for (int i1 = 0; i1 < i; ++i1) {
            // Example: chars 'A','B','C','D' give 0x41424344; a 10-char text gives two ints and
            // drops the last two chars.
            numbers[i1] = (s.charAt(i1 * 4) << 24) |
                          (s.charAt(i1 * 4 + 1) << 16) |
                          (s.charAt(i1 * 4 + 2) << 8) |
                          s.charAt(i1 * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] enc) {
        if (opaqueValue != 0) {}
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            byte v = (byte)(((enc[i] & 0xFF)  ^ ((byte)(i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            v = (byte)((v & 0xFF) - (key[i & 0xF] & 0xFF));
            dec[i] = (byte)((char)v & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit checksum: decoded bytes 1,2 give 1, then 1*31+2 = 33, which must
            // equal trailing bytes 0x00 0x21 (high byte first); otherwise an empty string is
            // returned.
            sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onTick() {
        if (opaqueValue != 0) {}
        if (isComplete(Actor.getInstance())) {
            complete(numbers[0] != 0);
            return;
        }
        if (TileMap.cellCode == maxPages && TileMap.volume == pageCount) {
            if (Actor.getInstance().posX == SettingsForm9.timeoutSec && Actor.getInstance().posY == SettingsForm9.retryLimit) {
                collectNearbyTargets();
                GameState.advance();
            } else {
                // A coordinate equal to numbers[1] marks the point as unset, so the actor's
                // current position is stored into SettingsForm9 and becomes the target for later
                // ticks.
                if (SettingsForm9.timeoutSec != numbers[1] && SettingsForm9.retryLimit != numbers[1]) {
                    Actor.isMoving(SettingsForm9.timeoutSec, SettingsForm9.retryLimit);
                } else {
                    SettingsForm9.timeoutSec = Actor.getInstance().posX;
                    SettingsForm9.retryLimit = Actor.getInstance().posY;
                }
                AppController.sleepFor(500L);
            }
        } else {
            navigate(maxPages, pageCount, numbers[1], numbers[1]);
        }
    }

    private static void initStrings() {
        if (opaqueValue != 0) {}
        label = decodeText(new byte[] {});
        numberText = decodeText(new byte[] {});
    }

    public int maxPages;
    public int pageCount;
    public int retryLimit;
    public Task settings;
    public int timeoutSec;
}
