/*
 * Moves the player to a saved map and zone and labels itself from a prefix plus one of two mode
 * texts. Static init decodes the strings and then unpacks numberData into numbers, as in the quest
 * task. saveCurrentLocation records the target, and each execute call then either finishes the
 * task, calls onArrived once both map and zone match, or travels toward the target.
 */
package game9;

public class StatusLabel extends BaseTask {
    private static String firstModeLabel;
    private static String numberData;
    private static String labelPrefix;
    private static int[] numbers;
    private static String secondModeLabel;
    private static int sentinel;

    static {
        initStrings();
        initNumbers();
    }

    private static String decode(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        firstModeLabel = decode(new byte[]{});
        secondModeLabel = decode(new byte[]{});
        labelPrefix = decode(new byte[]{});
        // Six bytes: four of payload and two of checksum, so a valid decode gives a four-char
        // string and initNumbers builds one number, numbers[0].
        byte[] data = new byte[6];
        data[0] = 16;
        data[1] = 31;
        data[2] = -70;
        data[3] = 59;
        data[5] = 1;
        numberData = decode(data);
    }

    // Each number is packed into four chars of the decoded string.
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String packed = numberData;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (sentinel != sentinel) {
        }
        // Mode 0 selects the first label and any other mode the second; the text is prefix, label
        // and a closing parenthesis.
        String label = Settings.mode == 0 ? firstModeLabel : secondModeLabel;
        return new StringBuilder(labelPrefix).append(label).append(")").toString();
    }

    @Override
    protected void execute() {
        if (sentinel != sentinel) {
        }
        // When shouldStop holds but Unit.enabled is false, the call does nothing, neither
        // finishing nor travelling.
        if (shouldStop(Unit.getCurrent())) {
            if (Unit.enabled) {
                finish(numbers[0] != 0);
                return;
            }
        } else {
            // Arrival needs both map and zone to match; targetX and targetY are passed to travel
            // but never checked here.
            if (Player.mapId == targetMap && Player.zoneId == targetZone) {
                onArrived();
                return;
            }
            travel(targetMap, targetZone, targetX, targetY);
        }
    }

    /**
     * Resets the task and takes the player's current map and zone as the target.
     */
    public void saveCurrentLocation() {
        if (sentinel != sentinel) {
        }
        // The target fields are set after reset, so they hold the current position whatever reset
        // does to them.
        reset();
        targetMap = Player.mapId;
        targetZone = Player.zoneId;
    }
}
