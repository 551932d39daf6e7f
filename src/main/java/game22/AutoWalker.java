/*
 * Runs a repeating task for the local player. It first checks a timing ratio, and when that falls
 * outside its band the task stops and hands control to a queued task or the menu. At or below a
 * level threshold it travels to one configured location and stand point, then sends nearby living
 * units to the server at most once per 300 ms. Above that level it travels to a second location
 * and rests. Settings come from static fields of SettingsForm6, and the static initializer must
 * decode strings before unpacking constants, because the constants come from a decoded string.
 */
package game22;

public class AutoWalker extends BaseTask {
    /**
     * When true, the low-level scanning branch is skipped; the second branch of tick rewrites it
     * from the player's level on every pass.
     */
    private boolean blocked;
    private static String stopMessage;
    /**
     * Task installed in place of opening the menu when the ratio check stops this one; it is
     * cleared after use, so it runs only once.
     */
    public static BaseTask pendingTask;
    private static String displayName;
    private static String encodedConstants;
    private static int[] constants;
    private static int sentinel;
    /**
     * Shared by all instances; it is updated only when a send happens, so with no unit in range
     * the scan repeats after each 100 ms sleep.
     */
    private static long lastScanTime = 0L;

    static {
        AutoWalker.initStrings();
        AutoWalker.initConstants();
        lastScanTime = 0L;
    }

    public AutoWalker() {
        // The initial blocked state is taken from the first unpacked constant, so initConstants
        // must already have run.
        this.blocked = constants[0] != 0;
    }

    /**
     * Reset runs first, so the destination pair stored afterwards (SettingsForm6.shots as app,
     * speed as defaultFrame) replaces whatever the reset left.
     */
    public void prepare() {
        super.reset();
        this.defaultFrame = SettingsForm6.speed;
        this.app = SettingsForm6.shots;
    }

    @Override
    protected void tick() {
        boolean flag;
        // Uses bornMillis when it is positive, otherwise lastCombatTime, as a percentage of the
        // bullet table entry for the player's bullet type; for example 300 * 100 / 2000 gives 15.
        long ratio = (Player.getLocalPlayer().bornMillis > 0L ? Player.getLocalPlayer().bornMillis : Player.getLocalPlayer().lastCombatTime) * 100L / SpriteTable.bullets[Player.getLocalPlayer().bulletType];
        // Execution continues when bornMillis is positive and the ratio is within 15 either way,
        // or when bornMillis is not positive and the ratio's absolute value is non-negative. With
        // bornMillis 400 and the same table entry of 2000, the ratio is 20 and the task stops.
        if (!(Player.getLocalPlayer().bornMillis > 0L && Math.abs(ratio) <= 15L || Player.getLocalPlayer().bornMillis <= 0L && Math.abs(ratio) >= 0L)) {
            NetworkSender.getInstance().sendByteAi(constants[0]);
            Config.showNotice(stopMessage);
            if (pendingTask != null) {
                Config.currentTask = pendingTask;
                pendingTask = null;
                return;
            }
            Config.openMenu();
            return;
        }
        if (Player.getLocalPlayer().level <= constants[1] && !this.blocked) {
            // A busy player is finished off first, and the location checks wait until a later
            // tick.
            if (BaseTask.isPlayerBusy(Player.getLocalPlayer())) {
                flag = constants[2] != 0;
                BaseTask.finishPlayerTask(flag);
                return;
            }
            // The current map must match the configured pair before any walking, so navigateTo is
            // retried on every tick until it does.
            if (AssetTable.animState != SettingsForm6.shots || AssetTable.fadeLevel != SettingsForm6.lives) {
                this.navigateTo(SettingsForm6.shots, SettingsForm6.lives, constants[6], constants[6]);
                return;
            }
            if (Player.getLocalPlayer().posX != SettingsForm6.volume || Player.getLocalPlayer().posY != SettingsForm6.difficulty) {
                NetworkSender.getInstance().sendByteAi(constants[5]);
                // A coordinate equal to the constants[6] marker means no stand point is set, so
                // the current position is saved instead; on the next tick the positions match and
                // scanning begins.
                if (SettingsForm6.volume != constants[6] && SettingsForm6.difficulty != constants[6]) {
                    Player.walkTo(SettingsForm6.volume, SettingsForm6.difficulty);
                } else {
                    SettingsForm6.volume = Player.getLocalPlayer().posX;
                    SettingsForm6.difficulty = Player.getLocalPlayer().posY;
                }
                Launcher.sleep(500L);
                return;
            }
            // Scans at most once every 300 ms.
            if (System.currentTimeMillis() - lastScanTime < 300L) {
                Launcher.sleep(100L);
                return;
            }
            SyncVector syncVector = new SyncVector();
            int index = constants[0];
            while (index < SpriteTable.units.size()) {
                Player player;
                // A unit qualifies when it is alive and within constants[3] tiles on both axes.
                // The size is checked before adding, so the vector can grow to Limits.maxTargets +
                // 1.
                if ((player = (Player)SpriteTable.units.elementAt(index)).currentHealth > 0 && Math.abs(Player.getLocalPlayer().posX - player.posX) <= constants[3] && Math.abs(Player.getLocalPlayer().posY - player.posY) <= constants[3] && syncVector.size() <= Limits.maxTargets) {
                    syncVector.addElement(player);
                    // This repeats the outer test, so a send follows each added unit, and every
                    // send carries all the units gathered so far.
                    if (player.currentHealth > 0 && Math.abs(Player.getLocalPlayer().posX - player.posX) <= constants[3] && Math.abs(Player.getLocalPlayer().posY - player.posY) <= constants[3]) {
                        NetworkSender.getInstance().sendCardsAndUnits(new SyncVector(), syncVector, constants[4]);
                        lastScanTime = System.currentTimeMillis();
                    }
                }
                ++index;
            }
            Launcher.sleep(100L);
            return;
        }
        // Above the constants[7] level, blocked is set from bit 0 of constants[2]; otherwise it
        // comes from bit 0 of constants[0].
        if (Player.getLocalPlayer().level > constants[7]) {
            flag = (constants[2] & 1) != 0;
        } else {
            flag = (constants[0] & 1) != 0;
        }
        this.blocked = flag;
        if (BaseTask.isPlayerBusy(Player.getLocalPlayer())) {
            flag = constants[2] != 0;
            BaseTask.finishPlayerTask(flag);
            return;
        }
        if (AssetTable.animState != SettingsForm6.shots || AssetTable.fadeLevel != SettingsForm6.speed) {
            this.navigateTo(SettingsForm6.shots, SettingsForm6.speed, constants[6], constants[6]);
            return;
        }
        if (Player.getLocalPlayer().posX != SettingsForm6.volume || Player.getLocalPlayer().posY != SettingsForm6.difficulty) {
            NetworkSender.getInstance().sendByteAi(constants[5]);
            if (SettingsForm6.volume != constants[6] && SettingsForm6.difficulty != constants[6]) {
                Player.walkTo(SettingsForm6.volume, SettingsForm6.difficulty);
            } else {
                SettingsForm6.volume = Player.getLocalPlayer().posX;
                SettingsForm6.difficulty = Player.getLocalPlayer().posY;
            }
            Launcher.sleep(500L);
            return;
        }
        // Reached only when the player is idle, on the second location and on the stand point.
        Config.rest();
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        int i = 0;
        while (i < count) {
            // Each int is built big-endian from four chars, for example chars 0, 0, 1, 44 give 256
            // + 44 = 300. When the length is not a multiple of four, the leftover one to three
            // chars are ignored.
            AutoWalker.constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }

    private static void initStrings() {
        stopMessage = AutoWalker.decodeString(new byte[0]);
        displayName = AutoWalker.decodeString(new byte[0]);
        encodedConstants = AutoWalker.decodeString(new byte[0]);
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes of data hold a checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            // Each byte is XORed with i * 13 and with a key byte chosen by (i * 7 + 3) mod 16,
            // then has the key byte at i mod 16 subtracted, all kept to eight bits.
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[((i * 7 + 3 & 0xF))] & 0xFF)) - (key[(i & 0xF)] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        for (i = 0; i < length; ++i) {
            // The rolling hash is kept to 16 bits; decoded bytes 1, 2 give 1 * 31 + 2 = 33.
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian, so a hash of 33 must be stored as bytes 0x00,
        // 0x21.
        int expected = ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    @Override
    public String toString() {
        return displayName;
    }
}
