/*
 * An animated effect drawn from one of six World sheets chosen by frameType. Types other than the
 * six listed neither draw nor advance. advance moves frame forward, and draw uses frame to pick
 * the region: the offset is frame times the cell size, or frame shifted left by constants[3] for
 * the two large sheets. The destination is the fixed origin, shifted by constants[6] and
 * constants[4] for four of the types. frame and tick start at constants[0]; nothing shown here
 * bounds frame, so callers decide when to stop using the sprite.
 */
package game17;

public final class Sprite {
    private static int[] constants;
    private int originX;
    private int originY;
    public int frame;
    private int tick;
    private static String constantsSource;
    private int frameType;

    static {
        // initStrings must run before initConstants, which reads constantsSource.
        initStrings();
        initConstants();
    }

    public Sprite(int originX, int originY, int frameType) {
        this.frame = constants[0];
        this.tick = constants[0];
        this.originX = originX;
        this.originY = originY;
        this.frameType = frameType;
    }

    private static void initConstants() {
        String data = constantsSource;
        int len;
        constants = new int[len = data.length() / 4];
        for (int i = 0; i < len; ++i) {
            int j = i * 4;
            Sprite.constants[i] = data.charAt(j) << 24 | data.charAt(j + 1) << 16 | data.charAt(j + 2) << 8 | data.charAt(j + 3);
        }
    }

    public final void draw(ScaledGraphics g) {
        // Type 0 is compared with a literal zero, while every other type is compared with an entry
        // of the constants table.
        if (this.frameType == 0) {
            g.drawRegion(World.effectSheet, constants[0], this.frame * constants[3], constants[3], constants[3], constants[0], this.originX, this.originY, constants[0]);
        } else if (this.frameType == constants[1]) {
            g.drawRegion(World.anchoredEffectSheet, constants[0], this.frame * constants[6], constants[6], constants[6], constants[0], this.originX, this.originY, constants[7]);
        } else if (this.frameType == constants[2]) {
            g.drawRegion(World.stripEffectSheet, constants[0], this.frame * constants[8], constants[9], constants[8], constants[0], this.originX + constants[6], this.originY + constants[4], constants[6]);
        } else if (this.frameType == constants[3]) {
            // Shifting left by constants[3] multiplies frame by 2 to that power, so the offset
            // grows in steps of that size.
            g.drawRegion(World.largeEffectSheet, constants[0], this.frame << constants[3], constants[10], constants[10], constants[0], this.originX + constants[6], this.originY + constants[4], constants[6]);
        } else if (this.frameType == constants[4]) {
            g.drawRegion(World.altLargeEffectSheet, constants[0], this.frame << constants[3], constants[10], constants[10], constants[0], this.originX + constants[6], this.originY + constants[4], constants[6]);
        } else if (this.frameType == constants[5]) {
            g.drawRegion(World.squareEffectSheet, constants[0], this.frame * constants[9], constants[9], constants[9], constants[0], this.originX + constants[6], this.originY + constants[4], constants[6]);
        }
    }

    private static void initStrings() {
        constantsSource = Sprite.decodeString(new byte[]{});
    }

    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] xor = new byte[]{};
        for (int i = 0; i < len; ++i) {
            int a = encoded[i] & 0xFF;
            int b = i * 13 & 0xFF;
            int c = xor[i * 7 + 3 & 0xF] & 0xFF;
            int d = xor[i & 0xF] & 0xFF;
            buf[i] = (byte)((a ^ b ^ c) - d & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            checksum = checksum * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int encodedChecksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (checksum != encodedChecksum) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public final void advance() {
        // Type 0 moves one frame on every call. The other types add constants[1] to tick and move
        // a frame only when tick is a multiple of constants[2]. If both were 1 and 3, calls 3, 6
        // and 9 would raise frame to 1, 2 and 3.
        if (this.frameType == constants[1]) {
            this.tick += constants[1];
            if (this.tick % constants[2] == 0) {
                this.frame += constants[1];
            }
        } else if (this.frameType == 0) {
            this.frame += constants[1];
        } else if (this.frameType == constants[2] || this.frameType == constants[3] || this.frameType == constants[4] || this.frameType == constants[5]) {
            this.tick += constants[1];
            if (this.tick % constants[2] == 0) {
                this.frame += constants[1];
            }
        }
    }

    public boolean expired;
    public boolean shifted;
    /** Draws nothing (render and update below likewise): nothing fills RenderPanel's item list they serve. */
    public int draw(ScaledGraphics p0, int p1, int p2) { return 0; }
    public void render(ScaledGraphics p0, int p1, int p2) {}
    public void update() {}
}
