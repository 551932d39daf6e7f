package game13;

/**
 * Task that moves to a configured position and then repeatedly sends the
 * nearby units that pass its filters to the server in one selection.
 *
 * <h3>Behaviour</h3>
 * <ul>
 *   <li>Moves character to the configured map position first.</li>
 *   <li>Then collects up to the configured number of valid units within
 *       range and sends the selection packet.</li>
 *   <li>At most one selection every 300 ms.</li>
 * </ul>
 */
public class ItemPickupTask
extends Task2
{
    // ── Cooldown tracking ─────────────────────────────────────────────
    private static long   lastPickupTime = 0;
    
    // ── Encoded numeric constants (initNumbers) ───────────────────────
    private static int[]  numbers;
    
    // ── Encoded string constants (initStrings) ────────────────────────
    private static String nameText;          // returned by toString()
    
    // ── Encoded string constants (initStrings) ────────────────────────
    private static String numberSource;      // source for initNumbers()

    static {
        initStrings();
        initNumbers();
    }

    // ----------------------------------------------------------------
    // toString
    // ----------------------------------------------------------------

    @Override
    public String toString() { return nameText; }

    // ----------------------------------------------------------------
    // Configuration
    // ----------------------------------------------------------------

    /**
     * Read the task's position parameters from the pickup settings (SettingsForm10).
     */
    public void configure() {
        super.initState();
        lines = SettingsForm10.linesValue;
        rows  = SettingsForm10.rowsValue;
        spacing = SettingsForm10.spacingValue;
        margin = SettingsForm10.marginValue;
    }

    // ----------------------------------------------------------------
    // Tick loop
    // ----------------------------------------------------------------

    /**
     * Send the nearby units that pass the filters, at most once per 300 ms.
     */
    private void collectItems() {
        // Respect minimum interval between pickup actions
        if (System.currentTimeMillis() - lastPickupTime < 300L) return;

        // Selection limit from the task's settings, if any
        int maxSelect = pickupLimits != null ? pickupLimits.maxCount : numbers[0];
        SyncVector targets = new SyncVector();
        Unit character = Unit.getPlayer();

        for (int ct = numbers[2]; ct < World.units.size() && targets.size() < maxSelect; ct++) {
            Unit unit;
            if ((unit = (Unit) World.units.elementAt(ct)) == null) continue;
            if (unit.typeId          == character.typeId                ) continue;
            if (unit.health              <= 0                    ) continue;
            if (unit.actionState       == numbers[3]                   ) continue;
            if (unit.actionState       == numbers[4]                   ) continue;
            if (unit.actionState       == numbers[5]                   ) continue;
            if (unit.layer       != numbers[6]                   ) continue;
            if (Math.abs(character.posX - unit.posX) > numbers[7] || Math.abs(character.posY - unit.posY) > numbers[7]) continue; // too far
            if (Config.isNameIgnored(unit.displayName)       ) continue;
            if (BlockList.contains(unit.displayName)     ) continue;

            targets.addElement(unit);
        }

        if (targets.size() > 0) {
            PacketSender.getInstance().sendSelectionMode(new SyncVector(), targets, numbers[8]);
            lastPickupTime = System.currentTimeMillis();
        }
    }

    // ----------------------------------------------------------------
    // Main execution loop
    // ----------------------------------------------------------------

    @Override
    protected void execute() {

        if (isFinished(Unit.getPlayer())) {
            finish(numbers[0] != 0);
            return;
        }

        // Phase 1 — move to the configured map
        if (TileMap.cellType != lines || TileMap.mask != rows) {
		moveTo(lines, rows, numbers[1], numbers[1]);
            return;
        }

        if (Unit.getPlayer().posX != SettingsForm10.spacingValue||  Unit.getPlayer().posY != SettingsForm10.marginValue) {
            if (SettingsForm10.spacingValue != numbers[1] && SettingsForm10.marginValue != numbers[1]) {
		    Unit.moveCameraTo(SettingsForm10.spacingValue, SettingsForm10.marginValue);
            } else {
                SettingsForm10.spacingValue = Unit.getPlayer().posX;
                SettingsForm10.marginValue = Unit.getPlayer().posY;
            }
            Session.sleepQuietly(500L);
            return;
        }

        // Phase 2 — tick pickup loop
        collectItems();
        Config.resetAction();
    }

    // ----------------------------------------------------------------
    // String obfuscation setup
    // ----------------------------------------------------------------

    /**
     * Decode all string constants at class-load time.
     */
    private static void initStrings() {
        nameText = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{});
    }

    // ----------------------------------------------------------------
    // Integer constant setup
    // ----------------------------------------------------------------

    /**
     * Unpack the integer constants from {@code numberSource}, four chars per value.
     */
    private static void initNumbers() {
        String s = numberSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24
                       | s.charAt(i * 4 + 1) << 16
                       | s.charAt(i * 4 + 2) << 8
                       | s.charAt(i * 4 + 3);
        }
    }

    // ----------------------------------------------------------------
    // String decoder
    // ----------------------------------------------------------------

    /**
     * Decode an obfuscated {@code byte[]} string literal.
     *
     * @param stored payload bytes followed by a two-byte checksum.
     * @return       The decoded string, or {@code ""} on checksum mismatch or error.
     */
    private static String decodeString(byte[] stored) {
        int n = stored.length - 2;
        byte[] plain = new byte[n];
        byte[] LUT   = {};
        for (int i = 0; i < n; i++) {
            int b1 = (stored[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (LUT[i * 7 + 3 & 15] & 0xFF);
            plain[i] = (byte)(b1 - (LUT[i & 15] & 0xFF) & 0xFF);
        }
        int computed = 0;
        for (int j = 0; j < n; j++) {
            computed = (computed * 31 + (plain[j] & 0xFF)) & 0xFFFF;
        }
        int encoded = (stored[n] & 0xFF) << 8 | (stored[n + 1] & 0xFF);
        if (computed != encoded) return "";
        try { return new String(plain, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

}
