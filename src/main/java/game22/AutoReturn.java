/*
 * A task that returns the player to a saved point held in SettingsForm6: volume and difficulty
 * serve as x and y, while shots and lives give the map and frame. resetToTarget copies these into
 * the base fields and must run before the task is used. Each tick first travels to the map if
 * needed, then does nothing but refresh Config once the player stands on the point, captures the
 * point from the current position when a coordinate equals a table value, or else walks toward it.
 */
package game22;

public class AutoReturn extends BaseTask {
    private static String label;
    private static String encodedStrings;
    private static int[] intTable;
    private static int guard;

    static {
        AutoReturn.initStrings();
        AutoReturn.initIntTable();
    }

    @Override  // game22.BaseTask
    protected void tick() {
        if(isStopped(Player.getLocalPlayer())) {
            if(intTable[0] != 0) {
                this.setDone(true);
            }
            else {
                this.setDone(false);
            }

            return;
        }

        // Unlike AutoMover, both animState and fadeLevel must match before walking starts.
        if(AssetTable.animState != this.app || AssetTable.fadeLevel != this.defaultFrame) {
            this.travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
            return;
        }

        // While the player stands on the point, only Config is refreshed and no sleep follows.
        if(Player.getLocalPlayer().posX == SettingsForm6.volume && Player.getLocalPlayer().posY == SettingsForm6.difficulty) {
            Config.update();
            return;
        }

        // If either coordinate equals intTable[1], the current position becomes the point; on the
        // next tick the equality test above then succeeds.
        if(SettingsForm6.volume == intTable[1] || SettingsForm6.difficulty == intTable[1]) {
            SettingsForm6.volume = Player.getLocalPlayer().posX;
            SettingsForm6.difficulty = Player.getLocalPlayer().posY;
        }
        else {
            Player.walkTo(SettingsForm6.volume, SettingsForm6.difficulty);
        }

        // Every capture or walk step is followed by a 500 ms wait.
        Launcher.sleep(500L);
    }

    /**
     * colorTable and phaseT receive the point coordinates alongside the map and frame.
     */
    public void resetToTarget() {
        super.reset();
        this.app = SettingsForm6.shots;
        this.defaultFrame = SettingsForm6.lives;
        this.colorTable = SettingsForm6.volume;
        this.phaseT = SettingsForm6.difficulty;
    }

    private static void initIntTable() {
        int index = 0;
        // Despite the field name, this string holds the packed int table, four chars per int.
        int count = AutoReturn.encodedStrings.length() / 4;
        AutoReturn.intTable = new int[count];
        while(index < count) {
            AutoReturn.intTable[index] = AutoReturn.encodedStrings.charAt(index * 4) << 24 | AutoReturn.encodedStrings.charAt(index * 4 + 1) << 16 | AutoReturn.encodedStrings.charAt(index * 4 + 2) << 8 | AutoReturn.encodedStrings.charAt(index * 4 + 3);
            ++index;
        }
    }

    private static String decodeString(byte[] data) {
        String empty = "";
        int index = 0;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        while(index < length) {
            int keyByte = key[index & 15] & 255;
            decoded[index] = (byte)(index * 13 & 255 ^ data[index] & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte)(decoded[index] - keyByte & 255);
            ++index;
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        index = 0;
        while(index < length) {
            checksum = checksum * 31 + (decoded[index] & 255) & 65535;
            ++index;
        }

        // A failed checksum yields an empty string, which initIntTable turns into an empty table.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return empty;
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return empty;
        }
    }

    private static void initStrings() {
        AutoReturn.label = AutoReturn.decodeString(new byte[]{});
        AutoReturn.encodedStrings = AutoReturn.decodeString(new byte[]{});
    }

    @Override
    public String toString() {
        return AutoReturn.label;
    }
}
