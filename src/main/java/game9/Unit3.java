/*
 * Per-unit state and drawing: holds its Wave definition, parts, stats, position and hit timing,
 * and paints itself with an overlay bar while a hit timer runs. lastHitTime and flashDuration
 * drive both draw and isFlashing, and draw also resets flashOn once the timer has expired. The
 * position getters prefer override values from Settings2 when their flags are set. The static
 * initializer fills intConstants before instance field initializers such as flashOn run.
 */
package game9;

public final class Unit3 {

    public Wave definition;
    public Part[] parts;
    public int range;
    public int moveSpeed;
    public int maxHealth;
    public int flashDuration;
    public int facing;
    public short typeCode;


    public long lastHitTime;
    public int posX;
    public int posY;
    /**
     * Starts from the same table entry that draw restores after the timer ends.
     */
    public boolean flashOn = intConstants[0] != 0;

    private static String encodedText;
    private static int[] intConstants;

    static {
        initStrings();
        initNumbers();
    }

    
    /**
     * Returns Settings2.overrideX instead of posX whenever overrideXSet is true, for every
     * instance alike.
     */
    public int getPosX() {
        return Settings2.overrideXSet ? Settings2.overrideX : posX;
    }

    public int getPosY() {
        return Settings2.overrideYSet ? Settings2.overrideY : posY;
    }


    
    public void draw(int screenX, int screenY, ScaledGraphics g) {
        TileSheet2.drawTileAt(g, definition.levelId, screenX, screenY,
                intConstants[0], StateTables.stateF);

        // Time since the last hit picks the branch: below flashDuration draws the bar, and at or
        // above it clears flashOn.
        long elapsed = System.currentTimeMillis() - lastHitTime;
        if (elapsed < flashDuration) {
            g.setColor(intConstants[1]);
            if (flashOn) {
                // While flashOn is set, the colour changes during part of each frameCount cycle of
                // length intConstants[2], which makes the bar blink.
                if (MainCanvas.frameCount % intConstants[2] > intConstants[3]) {
                    g.setColor(intConstants[4]);
                }
            }
            // the bar shrinks as the hit timer runs out
            int rise = (int) (elapsed * 18L / flashDuration);
            g.fillRect(screenX - intConstants[5], (screenY - intConstants[5]) + rise,
                    intConstants[6], intConstants[6] - rise);
        } else {
            flashOn = intConstants[0] != 0;
        }
    }

    private static void initStrings() {
        encodedText = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumbers() {
        String s = encodedText;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((enc[i] & 0xff ^ ((i * 13) & 0xff) ^ key[(i * 7 + 3) & 0xf] & 0xff) - (key[i & 0xf] & 0xff));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (dec[i] & 0xff)) & 0xffff;
        }
        if (sum == (((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff))) {
            try {
                return new String(dec, 0, len, "UTF-8");
            } catch (Exception e) {
            }
        }
        return "";
    }

    public boolean isFlashing() {
        // True while the hit timer runs, using the same elapsed < flashDuration test as draw.
        return System.currentTimeMillis() - lastHitTime < flashDuration
                ? intConstants[7] != 0 : intConstants[0] != 0;
    }
    public EntityInfo template;
    public int rangeX;
    public int rangeY;
    public long lastUsed;
    public long cooldown;
    public int maxTargets;
}
