/*
 * Keeps the player on one fixed tile and repeatedly uses one unit until the tracked count reaches
 * vals[4]. run() resets the task, sets the state and frame to wait for, records the starting count
 * and arms shouldUse. tick() first reaches that state with goTo, then walks to the tile. There it
 * sends when shouldUse is set and re-arms the flag when the count rises.
 */
package game22;

public class TimedTask extends BaseTask
{
    private static String endMessage;
    private static int lastCount;
    private static String msgText;
    private static int opaqueGuard;
    private static int[] vals;
    /**
     * Gates the use send. It is set from vals[1] right after a send, and from vals[3] when run()
     * starts or the count rises, so those two entries decide whether sends repeat without a gain.
     */
    private static boolean shouldUse;
    private static String title;
    
    @Override
    protected void tick() {
        if (shouldAbort()) {
            this.finish(TimedTask.vals[3] != 0);
        }
        else if (BaseTask.app == AssetTable.animState) {
            if (Player.getCount(TimedTask.vals[2]) >= TimedTask.vals[4]) {
                Config.logLine(TimedTask.endMessage);
                Config.pending = null;
            }
            else if (Player.current().posX != TimedTask.vals[5] || Player.current().posY != TimedTask.vals[6]) {
                Player.walkTo(TimedTask.vals[5], TimedTask.vals[6]);
            }
            else {
                if (TimedTask.shouldUse) {
                    // Sends the slot of unit vals[7], then pauses for a second before the flag is
                    // updated.
                    NetworkSender.getInstance().sendByteO(Player.findUnitById(TimedTask.vals[7]).slot);
                    Launcher.sleep(1000L);
                    TimedTask.shouldUse = (TimedTask.vals[1] != 0);
                }
                // A gain moves the baseline, so the next gain is measured from the new count.
                if (Player.getCount(TimedTask.vals[2]) > TimedTask.lastCount) {
                    TimedTask.lastCount = Player.getCount(TimedTask.vals[2]);
                    TimedTask.shouldUse = (TimedTask.vals[3] != 0);
                }
            }
        }
        else {
            this.goTo(TimedTask.vals[0], TimedTask.vals[8], TimedTask.vals[8], TimedTask.vals[8]);
        }
    }
    
    public void run() {
        super.reset();
        BaseTask.app = TimedTask.vals[0];
        BaseTask.defaultFrame = TimedTask.vals[1];
        // The baseline is taken here, so items gained before run() do not count as a rise.
        TimedTask.lastCount = Player.getCount(TimedTask.vals[2]);
        TimedTask.shouldUse = (TimedTask.vals[3] != 0);
    }
    
    @Override
    public String toString() {
        return TimedTask.title;
    }
    
    private static void initStrings() {
        TimedTask.endMessage = decode(new byte[] {});
        TimedTask.title = decode(new byte[] {});
        TimedTask.msgText = decode(new byte[] {});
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
        final String s = TimedTask.msgText;
        final int count = s.length() / 4;
        TimedTask.vals = new int[count];
        for (int i2 = 0; i2 < count; ++i2) {
            TimedTask.vals[i2] = (s.charAt(i2 * 4) << 24 | s.charAt(i2 * 4 + 1) << 16 | s.charAt(i2 * 4 + 2) << 8 | s.charAt(i2 * 4 + 3));
        }
    }
    
    static {
        // initNumbers reads msgText, so the strings must be decoded first.
        initStrings();
        initNumbers();
    }
}
