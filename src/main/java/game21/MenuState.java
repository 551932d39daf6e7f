/*
 * Drives a simple bot task that records the local player's node, level and position on reset and
 * keeps acting from that spot. While flagB is clear, or while the player is at the recorded node
 * and level, each update engages with code codesH[1] and sets that mode. When flagB is set and the
 * player is elsewhere, it walks back to the recorded position. A dead player finishes the task
 * once flagB is set. pickTarget always returns the actor at the unit's position, and first
 * triggers an action when node lists are enabled and the current node's list is non-empty.
 */
package game21;

public class MenuState extends BotTask
{
    private static String stateLabel;
    private static String tableSourceH;
    private static int[] codesH;
    private static int opaqueH;
    
    private static void initStrings() {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        MenuState.stateLabel = decodeStringH(new byte[0]);
        MenuState.tableSourceH = decodeStringH(new byte[0]);
    }
    
    private static void initTable() {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        final String tableSourceH = MenuState.tableSourceH;
        final int length = tableSourceH.length() / 4;
        MenuState.codesH = new int[length];
        // every four chars of the source string form one int
        int i = 0;
        while (i < length) {
            MenuState.codesH[i] = (tableSourceH.charAt(i * 4) << 24 | tableSourceH.charAt(i * 4 + 1) << 16 | tableSourceH.charAt(i * 4 + 2) << 8 | tableSourceH.charAt(i * 4 + 3));
            ++i;
        }
    }
    
    static {
        initStrings();
        initTable();
    }
    
    /**
     * Each byte is XORed with the low byte of i*13 and with a key byte, the key byte at i&15 is
     * subtracted modulo 256, and the last two input bytes must equal the running hash*31 checksum.
     */
    private static String decodeStringH(final byte[] data) {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        // 16-byte string key
        final byte[] keyBytes = new byte[16];
        final byte[] key = keyBytes;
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
    public final String toString() {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        // Returns the decoded label used as the task's name.
        return MenuState.stateLabel;
    }
    
    @Override
    protected final Actor pickTarget(final Unit unit, final int index, final int option, final Unit other, final boolean flag) {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        // Both branches return the same actor; the only difference is the triggerAction call when
        // the current node's list has entries.
        if (Settings2.listsEnabled && Settings2.nodeLists[TileMap.currentNode].size() > 0) {
            this.triggerAction(option, flag);
            return BotTask.actorAt(unit.posX, unit.posY);
        }
        return BotTask.actorAt(unit.posX, unit.posY);
    }
    
    public final void reset() {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        // Besides the node and level, this stores the player's posX and posY in colorTable and
        // phaseT, which update later uses as the walk-back target.
        super.resetTask();
        super.app = TileMap.currentNode;
        super.defaultFrame = TileMap.fadeLevel;
        super.colorTable = Unit.getLocalPlayer().posX;
        super.phaseT = Unit.getLocalPlayer().posY;
    }
    
    @Override
    public final void update() {
        if (MenuState.opaqueH != MenuState.opaqueH) {
        }
        if (BotTask.isDead(Unit.getLocalPlayer())) {
            if (Unit.flagB) {
                this.finish(MenuState.codesH[0] != 0);
            }
        }
        else if (!Unit.flagB || (super.app == TileMap.currentNode && super.defaultFrame == TileMap.fadeLevel)) {
            this.engage(MenuState.codesH[1], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
            this.setMode(MenuState.codesH[1]);
        }
        else {
            // Unlike AutoFightState, the return walk goes to the exact position recorded by reset.
            this.moveTo(super.app, super.defaultFrame, super.colorTable, super.phaseT);
        }
    }
}
