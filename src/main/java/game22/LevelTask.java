/*
 * A task step driven by tick(), which checks the current player's health and then the part lookups
 * for two table ids. Depending on the results, it sends a sprite-table action, walks next to a
 * character and sends a unit slot, or logs the end message and clears Config.pending. The static
 * initializer decodes the strings before unpacking the int table, because initNumbers reads
 * msgText.
 */
package game22;

public class LevelTask extends BaseTask
{
    private static String endMessage;
    private static String title;
    private static int opaqueGuard;
    private static String msgText;
    private static int[] vals;
    
    @Override
    protected void tick() {
        // Health at or below zero ends the task via finish before any other check.
        if (Player.current().currentHealth <= 0) {
            this.finish(LevelTask.vals[0] != 0);
            return;
        }
        // Both lookups compare against vals[2]. The outer one chooses between acting and logging
        // the end, and the inner one chooses between the sprite-table action and the
        // approach-and-send sequence.
        if (Player.current().findPartIndex(LevelTask.vals[1]) == LevelTask.vals[2]) {
            if (Player.current().findPartIndex(LevelTask.vals[3]) == LevelTask.vals[2]) {
                SpriteTable.apply(LevelTask.vals[4], LevelTask.vals[5], LevelTask.vals[5]);
                NetworkSender.getInstance().sendThreeValuesF(LevelTask.vals[4], LevelTask.vals[5], LevelTask.vals[5]);
                Launcher.sleep(1000L);
                return;
            }
            // Walks to the character's position offset vertically by vals[6], pausing before and
            // after sending the unit's slot; returning afterwards means the lookups are redone
            // next tick.
            Player.walkTo(SpriteTable.findCharacter(LevelTask.vals[4]).posX, SpriteTable.findCharacter(LevelTask.vals[4]).posY + LevelTask.vals[6]);
            Launcher.sleep(500L);
            NetworkSender.getInstance().sendByteO(Player.findUnitById(LevelTask.vals[3]).slot);
            Launcher.sleep(2500L);
            return;
        }
        else {
            // On this path the end message is logged and pending cleared, without a finish call.
            Config.logLine(LevelTask.endMessage);
            Config.pending = null;
        }
    }
    
    private static void initStrings() {
        LevelTask.endMessage = decode(new byte[] {});
        LevelTask.title = decode(new byte[] {});
        LevelTask.msgText = decode(new byte[] {});
    }
    
    public final void stop() {
        super.reset();
    }
    
    @Override
    public String toString() {
        return LevelTask.title;
    }
    
    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i2 = 0; i2 < length; ++i2) {
            decoded[i2] = (byte)((((data[i2] & 0xFF) ^ (i2 * 13 & 0xFF)) ^ (key[i2 * 7 + 3 & 0xF] & 0xFF)) - (key[i2 & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i3 = 0; i3 < length; ++i3) {
            checksum = (checksum * 31 + (decoded[i3] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initNumbers() {
        final String s = LevelTask.msgText;
        final int count = s.length() / 4;
        LevelTask.vals = new int[count];
        for (int i2 = 0; i2 < count; ++i2) {
            LevelTask.vals[i2] = (s.charAt(i2 * 4) << 24 | s.charAt(i2 * 4 + 1) << 16 | s.charAt(i2 * 4 + 2) << 8 | s.charAt(i2 * 4 + 3));
        }
    }
    
    static {
        initStrings();
        initNumbers();
    }
}
