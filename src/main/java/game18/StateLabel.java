/*
 * Saves the current level and music track in saveState, and on each update either rechecks, when
 * the map matches both saved values, or sends an action to return to them. toString builds its
 * label from a prefix plus one of two decoded strings, chosen by SettingsForm8.fIndex, and closes
 * it with ")". The static initializer decodes the strings and then packs the table into lookup.
 */
package game18;

public class StateLabel extends BaseTask {

    private static String labelA;

    private static String labelB;

    private static String labelPrefix;

    private static String encodedTable;

    /**
     * Only entry 0 is read, as the flag value set in onUpdate when blocked.
     */
    private static int[] lookup;

    private static int opaqueFlag = 0;

    static {
        // initConstants reads encodedTable, so the strings have to be decoded first.
        initStaticStrings();
        initConstants();
    }

    // Decodes an encoded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] a) {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        
        int len = a.length - 2;
        byte[] out = new byte[len];
        byte[] t = new byte[] {};

        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((a[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (t[(i * 7 + 3) & 0x0F] & 0xFF)) - (t[i & 0x0F] & 0xFF));
        }
        
        int chk = 0;
        
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        
        if (chk != (((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF))) {
            return "";
        }
        
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception exc) {
            return "";
        }
    }

    private static void initStaticStrings() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        
        labelA = decodeString(new byte[] {});
        
        labelB = decodeString(new byte[] {});
        
        labelPrefix = decodeString(new byte[] {});
        
        // A 6-byte input leaves 4 payload bytes after the checksum, so the table decodes to at
        // most one int.
        encodedTable = decodeString(new byte[] { 16, 31, (byte) 0xBA, 59, 0,
                1 });
    }
    
    // Packs every four characters of the decoded table into one int.
    private static void initConstants() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        
        String text = encodedTable;
        
        // Only full groups of four characters become entries.
        int count = text.length() / 4;
        lookup = new int[count];
        
        for (int i = 0; i < count; i++) {
            lookup[i] = (text.charAt(i * 4) << 24)
                    | (text.charAt(i * 4 + 1) << 16)
                    | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
        }
    }
    
    @Override
    public String toString() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        
        // An fIndex of 0 selects labelA; any other value selects labelB.
        String text = (SettingsForm8.fIndex == 0) ? labelA : labelB;
        
        return new StringBuilder(labelPrefix).append(text).append(")").toString();
    }
    
    @Override
    protected void onUpdate() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        
        // When blocked, the flag is set only if Player.flagBJ holds; otherwise the update returns
        // without doing anything.
        if (this.isBlocked(Player.getLocalPlayer())) {
            if (Player.flagBJ) {
                this.setFlag(lookup[0] != 0);
                
                return;
            }
            
            return;
        }
        
        // The level and the music track must both match the saved values before recheck runs.
        if (TileMap.levelIndex == this.app
                && TileMap.musicTrack == this.defaultFrame) {
            this.recheck();
            return;
        }
        
        // Sends the saved level and frame, together with colorTable and phaseT, to move back to
        // the saved state.
        this.sendAction(this.app, this.defaultFrame, this.colorTable,
                this.phaseT);
    }
    
    public void saveState() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        // Runs the base setup before it records the values, so the saved level and track are not
        // overwritten by it.
        this.init();
        
        this.app = TileMap.levelIndex;
        this.defaultFrame = TileMap.musicTrack;
    }
    
}
