/*
 * Runs an automated fight loop for the local player. It stays on the node and level recorded by
 * configure, and walks back there whenever the player leaves. Each update checks its cases in
 * order: death, then the active debug state, then location. At the recorded location it first uses
 * abilities that match the configured item ids while free slots are low. Otherwise it either
 * engages a found actor or sends a select for the configured slot, depending on mode. Class
 * loading decodes the strings first and then builds codesI from one of them, and every method
 * reads its start indexes, thresholds and boolean results from that table.
 */
package game21;

public class AutoFightState extends BotTask
{
    /**
     * Actor kind that findTarget looks for and that update passes to engage; it is static, so
     * every instance shares it.
     */
    public static int playerKind;
    private static int opaqueI;
    private static String tagKey;
    /**
     * Chooses the branch update takes at the recorded location: 0 or the value in codesI[1]. Any
     * other value leaves only the free-slot check active.
     */
    private int mode;
    private static String tableSourceI;
    /**
     * Filled by initTable; every method indexes it, so it is only usable once the static
     * initializer has finished.
     */
    private static int[] codesI;
    /**
     * Index of the Settings2 entry whose rank goes into select packets.
     */
    private int slot;
    private static String titleText;
    
    /**
     * Packs each group of four chars into one int, first char in the top byte; a 10-char source
     * gives 2 ints and its last 2 chars are ignored. Each char must fit in 8 bits, since a wider
     * char's upper bits would OR into the next field.
     */
    private static void initTable() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        final String tableSourceI = AutoFightState.tableSourceI;
        final int length = tableSourceI.length() / 4;
        AutoFightState.codesI = new int[length];
        // every four chars of the source string form one int
        int i = 0;
        while (i < length) {
            AutoFightState.codesI[i] = (tableSourceI.charAt(i * 4) << 24 | tableSourceI.charAt(i * 4 + 1) << 16 | tableSourceI.charAt(i * 4 + 2) << 8 | tableSourceI.charAt(i * 4 + 3));
            ++i;
        }
    }
    
    /**
     * Must run before initTable, because initTable reads tableSourceI set here.
     */
    private static void initStrings() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        AutoFightState.tagKey = decodeStringI(new byte[0]);
        AutoFightState.titleText = decodeStringI(new byte[0]);
        AutoFightState.tableSourceI = decodeStringI(new byte[0]);
    }
    
    /**
     * Scans World.actors starting at index codesI[0] and overwrites found on every match. The
     * result is therefore the last matching actor in the list, not the first, and null when none
     * matches. A match needs a nonzero state, a state other than codesI[1], and kind equal to
     * playerKind.
     */
    private static Actor findTarget() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        Actor found = null;
        int n = AutoFightState.codesI[0];
        while (n < World.actors.size()) {
            Actor actor;
            if ((actor = (Actor)World.actors.elementAt(n)).state != 0 && actor.state != AutoFightState.codesI[1] && actor.kind == AutoFightState.playerKind) {
                found = actor;
            }
            ++n;
        }
        return found;
    }
    
    @Override
    protected void update() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        // A dead player ends the task only while Unit.flagB is set; otherwise this tick does
        // nothing.
        if (BotTask.isDead(Unit.getLocalPlayer())) {
            if (Unit.flagB) {
                this.finish(AutoFightState.codesI[0] != 0);
            }
        }
        else if (Unit.getLocalPlayer().active && Unit.debugEnabled) {
            this.idle();
        }
        else if (super.app == TileMap.currentNode && super.defaultFrame == TileMap.fadeLevel) {
            // When free slots are at or below the threshold, the task spends the tick on matching
            // abilities and then returns, so the mode handling below waits until more slots are
            // free.
            if (Settings2.freeSlots() <= AutoFightState.codesI[2]) {
                if (this.hasMatchingUnit()) {
                    this.alertMatchingUnits();
                    AppHost.sleepQuietly(200L);
                }
                return;
            }
            if (this.mode == 0) {
                if (Settings2.hasEntry(this.slot)) {
                    // With no target, it sends a select for the slot entry's rank and pauses 300
                    // ms before the next tick; with a target, it engages using playerKind and the
                    // computed code.
                    if (findTarget() == null) {
                        PacketSender.getInstance().sendSelect(Settings2.getEntry(this.slot).rank);
                        AppHost.sleepQuietly(300L);
                    }
                    else {
                        this.engage(AutoFightState.playerKind, this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                    }
                }
                else {
                    // A missing slot entry shows the tagKey message and clears Settings2.pending,
                    // but the task keeps running and repeats this on later ticks.
                    Settings2.showMessage(AutoFightState.tagKey);
                    Settings2.pending = null;
                }
            }
            // This is a separate if rather than an else-if, so when codesI[1] equals 0 both mode
            // blocks run in the same tick.
            if (this.mode == AutoFightState.codesI[1]) {
                if (Settings2.hasEntry(this.slot)) {
                    PacketSender.getInstance().sendSelect(Settings2.getEntry(this.slot).rank);
                    // Uses a 25 ms pause, much shorter than the 300 ms in mode 0, so this mode
                    // re-sends selects rapidly.
                    AppHost.sleepQuietly(25L);
                }
                else {
                    Settings2.showMessage(AutoFightState.tagKey);
                    Settings2.pending = null;
                }
            }
        }
        else {
            // Walks back to the recorded node and level, using codesI[3] as both coordinates.
            this.moveTo(super.app, super.defaultFrame, AutoFightState.codesI[3], AutoFightState.codesI[3]);
        }
    }
    
    /**
     * Checks every ability against every configured item id and returns true at the first pair
     * that matches. A match is a non-null, unselected ability whose data.id equals a positive item
     * id. Ids of zero or below in Settings2.itemIds never match.
     */
    boolean hasMatchingUnit() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        final Unit localPlayer = Unit.getLocalPlayer();
        int n = AutoFightState.codesI[0];
        while (n < localPlayer.abilities.length) {
            final Unit4 ability = localPlayer.abilities[n];
            int m = AutoFightState.codesI[0];
            while (m < Settings2.itemIds.length) {
                // The null test comes first so that ability.data is never read on an empty ability
                // slot.
                if (ability != null && Settings2.itemIds[m] > 0 && ability.data.id == Settings2.itemIds[m] && !ability.selected) {
                    return AutoFightState.codesI[1] != 0;
                }
                ++m;
            }
            ++n;
        }
        return AutoFightState.codesI[0] != 0;
    }
    
    /**
     * Resets the base task and then records the current node and fade level as home. update
     * compares against these, so configure must be called before the task first runs.
     */
    public void configure(final int slot, final int mode) {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        super.resetTask();
        this.slot = slot;
        super.app = TileMap.currentNode;
        super.defaultFrame = TileMap.fadeLevel;
        this.mode = mode;
    }
    
    /**
     * Uses the same matching rule as hasMatchingUnit, but sends the rank for every match and
     * pauses 50 ms after each one. If itemIds is {5,5} and an ability has id 5, its rank is sent
     * twice, taking 100 ms.
     */
    void alertMatchingUnits() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        final Unit localPlayer = Unit.getLocalPlayer();
        int n = AutoFightState.codesI[0];
        while (n < localPlayer.abilities.length) {
            final Unit4 ability = localPlayer.abilities[n];
            int m = AutoFightState.codesI[0];
            while (m < Settings2.itemIds.length) {
                if (ability != null && Settings2.itemIds[m] > 0 && ability.data.id == Settings2.itemIds[m] && !ability.selected) {
                    PacketSender.getInstance().sendByteValue(ability.rank);
                    AppHost.sleepQuietly(50L);
                }
                ++m;
            }
            ++n;
        }
    }
    
    /**
     * The last two bytes of data are a big-endian checksum. Each earlier byte is XORed with the
     * low byte of i*13 and with key[(i*7+3)&15], and then key[i&15] is subtracted modulo 256. The
     * hash runs hash*31+byte modulo 65536; decoded {1,2} gives 1 and then 33, which must match
     * trailing bytes 0x00,0x21. A mismatch or a UTF-8 failure yields "".
     */
    private static String decodeStringI(final byte[] data) {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
            ++i;
        }
        // the last two input bytes hold a checksum of the decoded bytes
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
            ++j;
        }
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    @Override
    public String toString() {
        if (AutoFightState.opaqueI != AutoFightState.opaqueI) {
        }
        return AutoFightState.titleText;
    }
    
    static {
        // The order matters: initTable parses the string that initStrings decodes.
        initStrings();
        initTable();
        new SyncVector();
    }
}
