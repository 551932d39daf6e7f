/*
 * Holds a map position with tick, flags and index fields, and decides whether the object should be
 * treated as visible. The constructor starts tick and flags at the table's first entry, stores the
 * position, and scans World.sprites to set the class-wide target. isVisible compares the position
 * with the camera rectangle held in World and then checks the target's state. Because target is
 * static, every construction can overwrite the target that all instances share.
 */
package game5;

public final class MapObject {
    public int x;
    public int y;
    public int tick;
    public byte flags;
    public int index;

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        byte[] key = new byte[16];
        int n = src.length - 2;
        byte[] decripted = new byte[n];

        for (int i = 0; i < n; i++) {
            decripted[i] = (byte) ((src[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum = sum * 31 + (decripted[i] & 0xFF) & 0xFFFF;
        }
        int crc = (src[n] & 0xFF) << 8 | src[n + 1] & 0xFF;
        if (sum != crc) {
            return "";
        } else {
            try {
                return new String(decripted, 0, n, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    /**
     * Shared by all instances and never cleared here, so a scan with no match keeps the previous
     * target.
     */
    public static Sprite2 target = null;
    
    public MapObject(int x, int y) {
        this.tick = numbers[0];
        this.flags = (byte) numbers[0];
        this.x = x;
        this.y = y;
        
        // Every sprite with the matching type is assigned in turn, so the last match in list order
        // wins.
        for(int i = numbers[0]; i < World.sprites.size(); ++i) {
            Sprite2 sprite = (Sprite2)World.sprites.elementAt(i);
            if (sprite.type == numbers[4]) {
                this.target = sprite;
            }
        }
        
    }

    public final boolean isVisible() {
        // The checks run left, right, top, then bottom, where the bottom edge is widened by
        // numbers[1]. Being off-screen or having the target in state numbers[2] gives numbers[0]
        // != 0, and any other case gives numbers[3] != 0.
        return this.x < World.cameraX ? numbers[0] != 0 : (this.x > World.cameraX + World.viewWidth ? numbers[0] != 0 : (this.y < World.cameraY ? numbers[0] != 0 : (this.y > World.cameraY + World.viewHeight + numbers[1] ? numbers[0] != 0 : (this.target != null && this.target.state == numbers[2] ? numbers[0] != 0 : numbers[3] != 0))));
    }
    private static String numberPool = decodeString(new byte[]{});
    private static int[] numbers;

    // Unpacks the constant table, four chars per int.
    static {
        // Integer division drops any trailing group of fewer than four chars.
        int arrayLength = numberPool.length() / 4;
        numbers = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            // The first char of each group becomes the highest byte of the int.
            numbers[i] = numberPool.charAt(i * 4) << 24 | numberPool.charAt(i * 4 + 1) << 16 | numberPool.charAt(i * 4 + 2) << 8 | numberPool.charAt(i * 4 + 3);
        }
    }
}
