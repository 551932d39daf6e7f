/*
 * A timed sprite that stores a start time and a duration. It draws its template frame and, until
 * the duration runs out, an overlay rectangle whose top moves down as time passes and whose colour
 * can blink while visible. getX and getY let global Settings overrides replace the stored
 * position. Its constants come from a table built from a string in the class initializer.
 */
package game19;

public final class Sprite3 {
    /**
     * Instance initializers run after the static initializer, so constants is already filled here.
     */
    public boolean visible = constants[0] != 0;
    public int y;
    public int phase;
    public int startDelay;
    public int duration;
    public int x;
    public int layer;
    public int frameIndex;
    public long startTime;
    public Stage2 template;
    public Part[] parts;
    public short typeId;

    private static int[] constants;
    private static String blankText;

    public int getX() {
        if (Settings.overrideXEnabled) {
            return Settings.overrideX;
        }
        return x;
    }

    public int getY() {
        if (Settings.overrideYEnabled) {
            return Settings.overrideY;
        }
        return y;
    }

    public void draw(int x, int y, ScaledGraphics g) {
        // Drawn at the coordinates passed in, not at x and y or the Settings overrides.
        game19.SpriteAtlas.drawFrame(g, template.id, x, y, constants[0], game19.LookupTables.alphabetSize);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < duration) {
            g.setColor(constants[1]);
            // The alternate colour shows while frameCounter modulo constants[2] is above
            // constants[3], which makes a visible sprite blink.
            if (visible && game19.MainCanvas.frameCounter % constants[2] > constants[3]) {
                g.setColor(constants[4]);
            }
            // Grows from 0 toward 18 over the duration; with a duration of 1000 and 500 ms elapsed
            // it is 9, so the rectangle starts 9 lower and is 9 shorter.
            int fillHeight = (int)(elapsed * 18L / duration);
            g.fillRect(x - constants[5], y - constants[5] + fillHeight, constants[6], constants[6] - fillHeight);
        } else {
            // Once time is up, visible is reset and no overlay is drawn.
            visible = constants[0] != 0;
        }
    }

    public boolean isExpired() {
        // Uses the same elapsed-versus-duration test as draw; both returned booleans come from the
        // constants table.
        if (System.currentTimeMillis() - startTime < duration) {
            return constants[7] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    // 暗号化された文字列を復号する。末尾2バイトのチェックサムが合わなければ空文字
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte)(((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff));
        }
        int checkVal = 0;
        for (int i = 0; i < len; i++) {
            checkVal = (checkVal * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expectedVal = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checkVal != expectedVal) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";  // MEMO: エラー時はエンピティの文字列
        }
    }

    private static void initStrings() {
        blankText = decodeString(new byte[]{});
    }

    // 定数テーブルを文字列から復元する (1要素 = 4文字)
    private static void initConstants() {
        String source = blankText;
        int length = source.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            // Same four-characters-per-int packing as the other classes; trailing characters
            // beyond a multiple of four are ignored.
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    static {
        // blankText must be set before initConstants reads it.
        initStrings();
        initConstants();
    }
    /**
     * Instance fields, so declaring them after the static block does not affect its order.
     */
    public Stage2 info;
    public int maxTargets;
    public ItemDef data;
}
