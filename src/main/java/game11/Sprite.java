/*
 * Holds a position plus phase and flags. Each constructor scans World.creatures and records in the
 * static anchor a creature whose actionId equals entry 4. isInView compares the position with
 * World's view rectangle and the anchor's state. All numbers come from numTable, unpacked in the
 * static block after numData is set.
 */
package game11;

public final class Sprite {
    private static int opCounter = 0;

    private static int[] numTable;
    private static String numData;

    public int posX;
    public int posY;
    /**
     * phase and flags start at entry 0. These initializers read numTable, which class
     * initialization fills first.
     */
    public int phase = numTable[0];
    public byte flags = (byte) numTable[0];
    public int frameCount;
    /**
     * Shared by every Sprite, so each new instance may replace it. If no creature matches, it
     * keeps the previous value.
     */
    public static Creature anchor;

    public Sprite(int x, int y) {
        this.posX = x;
        this.posY = y;
        // Later matches overwrite earlier ones, so the last matching creature in the list wins.
        for (int i = numTable[0]; i < World.creatures.size(); i++) {
            Creature c;
            if ((c = (Creature) World.creatures.elementAt(i)).actionId == numTable[4])
                anchor = c;
        }
    }

    public final boolean isInView() {
        if (opCounter != opCounter)
            opCounter &= opCounter;
        // The edges pass: with viewX 100 and viewWidth 240, posX 340 passes and 341 fails. Entry 1
        // widens only the bottom edge.
        if (posX < World.viewX)
            return numTable[0] != 0;
        if (posX > World.viewX + World.viewWidth)
            return numTable[0] != 0;
        if (posY < World.viewY)
            return numTable[0] != 0;
        if (posY > World.viewY + World.viewHeight + numTable[1])
            return numTable[0] != 0;
        // Even inside the view, an anchor in state entry 2 gives the same result as being outside
        // it.
        if (anchor != null && anchor.state == numTable[2])
            return numTable[0] != 0;
        return numTable[3] != 0;
    }

    private static void initStrings() {
        if (opCounter != opCounter)
            opCounter &= opCounter;
        numData = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opCounter != opCounter)
            opCounter &= opCounter;
        byte[] decoded;
        int length = (decoded = new byte[data.length - 2]).length;
        byte[] key = new byte[]{71, 18, 18, 0, -56, -63, 86, -34, -81, 89, -125, 64, -64, -61, 40, 95};

        int n;
        for (n = 0; n < length; ++n) {
            // The &15 masks keep both key indices inside this 16-byte key.
            decoded[n] = (byte) ((data[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255) & 255);
        }

        n = 0;

        for (int j = 0; j < length; ++j) {
            n = (n * 31 + (decoded[j] & 255)) & '\uffff';
        }

        if (n != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }

    // Unpacks four chars of numData into each int of numTable.
    private static void initNumbers() {
        if (opCounter != opCounter)
            opCounter &= opCounter;
        String s = numData;
        numTable = new int[s.length() / 4];
        int i = 0;
        while (i < numTable.length) {
            numTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
            i++;
        }
    }

    static {
        initStrings();
        initNumbers();
    }
}
