/*
 * Draws and animates a board unit whose look comes from a shared SpriteInfo2 entry. The static
 * block decodes bytes into encodedData, then packs it into constantTable, whose entries serve as
 * indices, kind codes and drawing arguments. update picks a currentAnimation from Board.animations
 * only while none is set, using the player unit from Unit.getInstance(), Board.getCol and the
 * sound player's queue position. render draws one of three fixed-frame kinds or a three-part
 * composite, then an animation overlay and a name label. resetAll clears every board sprite's
 * animation so the next update chooses again.
 */
package game10;

public final class Sprite2 extends Unit {

    /**
     * Shared lookup filled outside this class. The constructor reads the entry at infoIndex, so
     * the table must be populated before any Sprite2 is built.
     */
    public static SpriteInfo2[] infoTable;
    public SpriteInfo2 info;
    private static int opaqueFlag;

    // -------------------------------------------------------
    // Encoded strings
    // -------------------------------------------------------
    private static String encodedData;
    /**
     * Lookups use fixed positions in this table, so a table shorter than expected throws
     * ArrayIndexOutOfBoundsException on first use.
     */
    private static int[] constantTable;

    static {
        // Order matters: initConstantTable reads the encodedData set here.
        initEncodedData();
        initConstantTable();
    }

    public Sprite2(int id, int layoutMode, int posX, int posY, int infoIndex) {
        super();
        this.posX = posX;
        this.posY = posY;
        // layoutMode is kept as actionState, and render skips the sprite entirely when it equals
        // constantTable[14].
        this.actionState = layoutMode;
        this.info = infoTable[infoIndex];
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        // A new animation is chosen only when none is running. resetAll sets it back to null to
        // force a fresh choice.
        if (currentAnimation == null) {
            // kind expected at each animation state index
            byte[] map = new byte[constantTable[2]];
            map[constantTable[0]] = (byte) constantTable[1];

            map[constantTable[3]] = (byte) constantTable[4];
            map[constantTable[5]] = (byte) constantTable[4];
            map[constantTable[6]] = (byte) constantTable[7];
            map[constantTable[8]] = (byte) constantTable[7];
            map[constantTable[9]] = (byte) constantTable[10];
            map[constantTable[11]] = (byte) constantTable[10];

            // This branch runs when the player unit's stateCode lies outside constantTable[4] to
            // constantTable[7], its animState index is not positive, or that index maps to a kind
            // other than this sprite's.
            if (Unit.getInstance().stateCode < constantTable[4]
                    || Unit.getInstance().stateCode > constantTable[7]
                    || Unit.getInstance().animState.index <= 0
                    || map[Unit.getInstance().animState.index] != this.info.kind) {

                // getCol is read after refreshBoard. The animation starts only if that value
                // equals this sprite's kind.
                Board.refreshBoard();
                byte data = Board.getCol();

                if (Unit.getInstance().soundPlayer == null) {
                    if (data == this.info.kind) {
                        this.currentAnimation = Board.animations[constantTable[13]];
                        this.animTimer = constantTable[0];
                    }
                } else if (data == this.info.kind) {
                    // When the sound player's index plus constantTable[3] equals its queue length,
                    // animation constantTable[12] is used instead of constantTable[13].
                    if (Unit.getInstance().soundPlayer.index + constantTable[3]
                            != Unit.getInstance().soundPlayer.queue.length) {
                        this.currentAnimation = Board.animations[constantTable[13]];
                    } else {
                        this.currentAnimation = Board.animations[constantTable[12]];
                    }
                    this.animTimer = constantTable[0];
                }

            } else if (Unit.getInstance().soundPlayer == null) {
                // no sound
                this.currentAnimation = Board.animations[constantTable[13]];
                this.animTimer = constantTable[0];
            } else if (Unit.getInstance().soundPlayer != null
                    && Unit.getInstance().soundPlayer.index + constantTable[3]
                    == Unit.getInstance().soundPlayer.queue.length) {

                // Reached when the player matches this sprite's kind and the sound player sits at
                // the queue's end. If the sound player is anywhere else in the queue, no animation
                // is set.
                this.currentAnimation = Board.animations[constantTable[12]];
                this.animTimer = constantTable[0];
            }
        }

        // Runs whether or not an animation was chosen above.
        super.update();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Sprites out of range, or whose actionState equals constantTable[14], draw nothing at
        // all, not even the label.
        if (!isInAttackRange() || this.actionState == constantTable[14]) {
            return;
        }

        // A nonzero team uses the plain Unit drawing, without the overlay or the name label.
        if (this.team != 0) {
            super.render(g);
            return;
        }

        if (this.info == null) {
            return;
        }

        // special kind: fixed frame with the rotation value above it
        if (this.info.kind == constantTable[15]) {
            // Marker frame constantTable[16] is drawn above the sprite only when
            // Unit.getInstance().animation is this sprite. The same check repeats for each special
            // kind.
            if (Unit.getInstance().animation != null
                    && Unit.getInstance().animation.equals(this)) {
                SpriteCache.drawFrameAt(g,
                        constantTable[16],
                        this.posX,
                        this.posY - this.baseY - constantTable[3],
                        constantTable[0],
                        constantTable[17]);
            }

            SpriteCache.drawFrameAt(g,
                    constantTable[18],
                    this.posX,
                    this.posY,
                    constantTable[0],
                    constantTable[17]);

            // Shows TileMap.rotation as text above the frame. Its y subtracts two table constants
            // and the line height of fontGlyphG.
            BitmapFont.fontGlyphI.drawText(g,
                    String.valueOf(TileMap.rotation),
                    this.posX,
                    (this.posY - constantTable[7]) - constantTable[5] - BitmapFont.fontGlyphG.getLineHeight(),
                    constantTable[5]);
            return;
        }

        // special kind: fixed frame only
        if (this.info.kind == constantTable[19]) {
            if (Unit.getInstance().animation != null
                    && Unit.getInstance().animation.equals(this)) {
                SpriteCache.drawFrameAt(g,
                        constantTable[16],
                        this.posX,
                        this.posY - this.baseY - constantTable[3],
                        constantTable[0],
                        constantTable[17]);
            }

            SpriteCache.drawFrameAt(g,
                    constantTable[20],
                    this.posX,
                    this.posY,
                    constantTable[0],
                    constantTable[17]);
            return;
        }

        // special kind: fixed frame only
        if (this.info.kind == constantTable[21]) {
            if (Unit.getInstance().animation != null
                    && Unit.getInstance().animation.equals(this)) {
                SpriteCache.drawFrameAt(g,
                        constantTable[16],
                        this.posX,
                        this.posY - this.baseY - constantTable[3],
                        constantTable[0],
                        constantTable[17]);
            }

            SpriteCache.drawFrameAt(g,
                    constantTable[22],
                    this.posX,
                    this.posY,
                    constantTable[0],
                    constantTable[17]);
            return;
        }

        // general composite sprite
        SlotArray sa1 = Board.frameSets[this.info.firstPartIndex];
        SlotArray sa2 = Board.frameSets[this.info.secondPartIndex];
        SlotArray sa3 = Board.frameSets[this.info.thirdPartIndex];

        // Unit.frameTable[anchorOffset][part] gives, for each part, the slot at position
        // constantTable[0] and the x and y offsets at constantTable[3] and constantTable[5]. The
        // chosen slot then adds its own offsetX and offsetY.
        if (this.facing == constantTable[3]) {
            // default orientation
            SpriteCache.drawFrameAt(g,
                    sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].frameId,
                    this.posX + Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[3]]
                            + sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[5]]
                            + sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].offsetY,
                    constantTable[0],
                    constantTable[0]);

            // Parts draw in order one, two, three, so later parts cover earlier ones where they
            // overlap.
            SpriteCache.drawFrameAt(g,
                    sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].frameId,
                    this.posX + Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[3]]
                            + sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[5]]
                            + sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].offsetY,
                    constantTable[0],
                    constantTable[0]);

            SpriteCache.drawFrameAt(g,
                    sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].frameId,
                    this.posX + Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[3]]
                            + sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[5]]
                            + sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].offsetY,
                    constantTable[0],
                    constantTable[0]);
        } else {
            // mirrored rendering
            SpriteCache.drawFrameAt(g,
                    sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].frameId,
                    this.posX - Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[3]]
                            - sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[5]]
                            + sa1.slots[Unit.frameTable[this.anchorOffset][constantTable[0]][constantTable[0]]].offsetY,
                    constantTable[5],
                    constantTable[23]);

            // As for the first part, mirroring subtracts both x offsets instead of adding them,
            // while y is computed as in the default branch. The last two arguments change to
            // constantTable[5] and constantTable[23].
            SpriteCache.drawFrameAt(g,
                    sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].frameId,
                    this.posX - Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[3]]
                            - sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[5]]
                            + sa2.slots[Unit.frameTable[this.anchorOffset][constantTable[3]][constantTable[0]]].offsetY,
                    constantTable[5],
                    constantTable[23]);

            SpriteCache.drawFrameAt(g,
                    sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].frameId,
                    this.posX - Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[3]]
                            - sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].offsetX,
                    this.posY - Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[5]]
                            + sa3.slots[Unit.frameTable[this.anchorOffset][constantTable[5]][constantTable[0]]].offsetY,
                    constantTable[5],
                    constantTable[23]);
        }

        // animation overlay
        if (this.animTimer >= 0 && this.currentAnimation != null && this.team == 0) {
            // Draws the frame at animTimer, shifted by that frame's own offsetX and offsetY. A
            // negative animTimer, a null animation or a nonzero team skips the overlay.
            SpriteCache.drawFrameAt(g,
                    this.currentAnimation.frames[this.animTimer].frameId,
                    this.posX + this.currentAnimation.frames[this.animTimer].offsetX,
                    this.posY + this.currentAnimation.frames[this.animTimer].offsetY,
                    constantTable[0],
                    constantTable[6]);

            // The timer advances by constantTable[3] only on ticks where frameTick is divisible by
            // constantTable[5]. It wraps to constantTable[0] once it passes the last frame.
            if (GameCanvas.frameTick % constantTable[5] == 0) {
                this.animTimer += constantTable[3];
                if (this.animTimer >= this.currentAnimation.frames.length) {
                    this.animTimer = constantTable[0];
                }
            }
        }

        // The selected sprite gets its label raised by constantTable[2] beyond the line height,
        // plus the marker frame. Other sprites get the label offset by constantTable[6] instead.
        if (Unit.getInstance().animation != null
                && Unit.getInstance().animation.equals(this)) {
            BitmapFont.fontGlyphJ.drawTextWithShadow(g,
                    this.info.imageName,
                    this.posX,
                    (this.posY - this.baseY - BitmapFont.fontGlyphG.getLineHeight()) - constantTable[2],
                    constantTable[5],
                    BitmapFont.fontBoldK);

            SpriteCache.drawFrameAt(g,
                    constantTable[16],
                    this.posX,
                    this.posY - this.baseY - constantTable[5],
                    constantTable[0],
                    constantTable[17]);
        } else {
            BitmapFont.fontGlyphJ.drawTextWithShadow(g,
                    this.info.imageName,
                    this.posX,
                    (this.posY - this.baseY - constantTable[6]) - BitmapFont.fontGlyphG.getLineHeight(),
                    constantTable[5],
                    BitmapFont.fontBoldK);
        }
    }

    public static void resetAll() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Each element is cast to Sprite2, so any other Unit type in Board.sprites throws
        // ClassCastException.
        for (int i = constantTable[0]; i < Board.sprites.size(); i++) {
            Unit s = (Sprite2) Board.sprites.elementAt(i);
            s.currentAnimation = null;
            // With the animation null, update picks a new one on its next call and sets animTimer
            // to constantTable[0].
            s.animTimer = constantTable[1];
        }
    }

    // -------------------------------------------------------
    // Constant table built from the decoded string
    // -------------------------------------------------------
    private static void initConstantTable() {
        if (opaqueFlag != opaqueFlag) {
        }

        String s = encodedData;
        // Four chars pack into one int, high char first, and leftover chars are dropped.
        int len = s.length() / 4;
        constantTable = new int[len];

        for (int i = 0; i < len; i++) {
            constantTable[i] =
                    (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
        }
    }

    // XOR + light rolling transform + simple checksum
    private static String decodeBytes(byte[] in) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The last two input bytes hold the checksum, so the input needs at least two bytes.
        int n = in.length - 2;
        byte[] out = new byte[n];

        byte[] k = new byte[16];
        k[1] = (byte) 0x30;
        k[2] = (byte) 0x9C;
        k[3] = (byte) 0x7C;
        k[4] = (byte) 0x1F;
        k[5] = (byte) 0x8C;
        k[6] = (byte) 0x9C;
        k[7] = (byte) 0x6F;
        k[8] = (byte) 0x25;
        k[9] = (byte) 0xD9;
        k[10] = (byte) 0x6F;
        k[11] = (byte) 0x8C;
        k[12] = (byte) 0x51;
        k[14] = (byte) 0x02;
        k[15] = (byte) 0x79;

        // Each byte is XORed with (i * 13) & 0xFF and with k at (i * 7 + 3) & 15, then k at i & 15
        // is subtracted mod 256. The key pattern repeats every 16 bytes.
        for (int i = 0; i < n; i++) {
            int value = in[i] & 0xFF;
            int indexMix = (i * 13) & 0xFF;
            int keyXor = k[(i * 7 + 3) & 15] & 0xFF;
            int keySub = k[i & 15] & 0xFF;
            out[i] = (byte) (((value ^ indexMix ^ keyXor) - keySub) & 0xFF);
        }

        int chk = 0;
        for (int i = 0; i < n; i++) {
            // 16-bit base-31 hash, compared with the last two input bytes read high byte first.
            // Any mismatch returns an empty string.
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((in[n] & 0xFF) << 8) | (in[n + 1] & 0xFF);
        if (chk != expected) {
            return ""; // integrity check failed
        }

        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedData() {
        if (opaqueFlag != opaqueFlag) {
        }

        byte[] data = new byte[]{
                124, 82, -74, 126, -81, -106, 17, 106,
                12, 113, 105, -60, -94, -85, 56, 18,
                -84, -126, 70, -81, 98, 1, -126, 76,
                -111, 0, -28, -47, 82, 123, 8, -66,
                -36, -14, 22, 100, -78, -15, 114, -105,
                -95, 80, -108, -66, 2, 75, -40, -74,
                12, 34, 38, 48, -62, -95, 34, 121,
                113, -96, 68, 58, 50, 27, -88, -22,
                60, 18, -10, -53, 18, -111, 17, -74,
                -27, -16, 116, 67, -63, -21, 120, 47,
                72, 66, -122, 110, 3, 65, -62, 0,
                -60, -64, 36, 19, -81, -69, 72, -1,
                95, 58, 86, 94, 114, 25, 90, -63
        };

        // An empty result leaves constantTable with no entries, so the first lookup in update or
        // render throws.
        encodedData = decodeBytes(data);
    }

}
