/*
 * Task that acts on one tile read from World. run records the actor's version. Each update aborts
 * if that version has changed, finishes once done, aborts on a negative tile coordinate, and
 * travels while TileMap.cellCode differs from the tile's x. Otherwise it sets the cell, sends a
 * byte pair and waits. Aborting shows a message and clears GameState.activeTask.
 */
package game17;

public class GameTask
extends Task {
    private static String errorMessage;
    private static String displayName;
    private static int opaqueSeed;
    private int savedVersion;
    private static int[] numbers;
    private static String numbersEncoded;
    private static String staleMessage;

    public void run() {
        if (opaqueSeed != opaqueSeed) {
        }
        super.prepare();
        // The version is taken after prepare. Until run is called, savedVersion stays 0, and
        // update compares against that.
        this.savedVersion = Actor.getInstance().version;
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = numbersEncoded;
        // Four chars make one int, so a length not divisible by four leaves its tail unused.
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            GameTask.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The final two bytes are the expected checksum, high byte first, and a mismatch returns
        // an empty string.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        staleMessage = GameTask.decodeString(new byte[0]);
        errorMessage = GameTask.decodeString(new byte[0]);
        displayName = GameTask.decodeString(new byte[0]);
        numbersEncoded = GameTask.decodeString(new byte[0]);
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Returns the decoded displayName, which all instances share.
        return displayName;
    }

    static {
        GameTask.initStrings();
        GameTask.initNumbers();
    }

    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        // A changed actor version ends the task before any other check, so no move or packet
        // follows.
        if (Actor.getInstance().version != this.savedVersion) {
            Settings2.showMessage(staleMessage);
            GameState.activeTask = null;
            return;
        }
        if (this.isDone()) {
            this.finish(numbers[0] != 0);
            return;
        }
        byte tileX = World.readTileX();
        byte tileY = World.readTileY();
        // A negative coordinate means no usable tile, so the task is dropped with errorMessage.
        if (tileX < 0 || tileY < 0) {
            Settings2.showMessage(errorMessage);
            GameState.activeTask = null;
            return;
        }
        // On a different map the task returns right after starting the move, so later updates
        // repeat this check until cellCode matches.
        if (TileMap.cellCode != tileX) {
            this.startMove(tileX, numbers[1], numbers[2], numbers[2]);
            return;
        }
        // Sets the cell locally first, then sends the same tileY and numbers[0] through
        // PacketSender along with numbers[2].
        World.setCell(tileY, numbers[0], numbers[0]);
        PacketSender.getInstance().sendBytePair(tileY, numbers[0], numbers[2]);
        WaitGate.waitTwoSecondsArmB();
    }

    public boolean isDone() {
        return this.done;
    }
    /** Goes to the map given, then to x, y there. */
    public void startMove(byte map, int volume, int x, int y) {
        travelTo(map, volume, x, y);
    }
}
