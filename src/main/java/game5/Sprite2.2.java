package game5;

public final class Sprite2 extends EntryRenderer {

    public boolean fillEnabled;
    public static LevelData[] spriteTypes;
    public short iconType;
    public boolean cyclic;
    public boolean airborne;
    public boolean blocked;
    public int flags;
    public boolean quiet;
    public boolean held;
    public int posX;
    public int posY;
    private static int checkValue;
    private Unit target2;
    public int accumulator;
    private boolean hidden;
    public int homeX;
    public int homeY;
    public int typeId;
    public Unit target;
    public boolean dead;
    /**
     * This initializer reads the static constants array, so it must be filled before any Sprite2
     * is constructed, or construction throws NullPointerException.
     */
    public int facing2 = constants[0];
    public int health;
    public int frameFormat;
    public int state;
    public Unit effect2;
    private int lifetime;
    public static Unit firstSlot;
    private static int[] constants;
    private ItemInfo context;
    private int animIndex;
    private int hashSeed;
    private int counter;
    private byte altByte;
    private static MapObject effect;
    private Sprite2 leader;
    private int frame;
    private long lastTick;
    private Unit currentSlot;

    /**
     * Draws nothing unless isBlocked() is true. Otherwise it draws the body, then the health bar
     * and label, then the status markers on top.
     */
    public final void draw(ScaledGraphics gfx) {
        if (checkValue != checkValue) {
            int j = checkValue;
        }
        if (isBlocked()) {
            int y = posY;
            if ((typeId == constants[114]) || (typeId == constants[115]) || (typeId == constants[116]) || (typeId == constants[117])) {
                altByte = (byte) (altByte + constants[0]);
                // The bob index advances only for these four types and wraps to constants[1] once
                // it passes the last valid keyBytes index.
                if (altByte > Unit.keyBytes.length - constants[0]) {
                    altByte = (byte) constants[1];
                }
            }
            // A negative altByte leaves y unshifted; keyBytes is indexed only when altByte is
            // non-negative.
            if (altByte >= 0) {
                y += Unit.keyBytes[altByte];
            }
            // typeId must be a valid index into spriteTypes; spriteTypes must be set before
            // drawing.
            LevelData levelData = spriteTypes[typeId];
            if (!dead) {
                // Zero means not yet measured. The width and height of image constants[1] are
                // cached once and reused later for bar size and marker offsets. A dead sprite has
                // both forced to constants[63] on every draw.
                if (accumulator == 0) {
                    accumulator = ScaledGraphics.imageWidth(levelData.images[constants[1]]);
                }
                if (frameFormat == 0) {
                    frameFormat = ScaledGraphics.imageHeight(levelData.images[constants[1]]);
                }
            } else {
                accumulator = constants[63];
                frameFormat = constants[63];
            }

            drawEntries(gfx, posX, y, constants[1]);
            // An exception anywhere in this block skips the rest of it, including renderEntries.
            // The health bar and markers below are still drawn.
            try {
                // Positive facing2 draws unflipped. Type constants[119] is never flipped.
                int flip = facing2 > 0 ? constants[1] : constants[18];
                if (typeId == constants[119]) {
                    flip = constants[1];
                }
                if (((typeId == constants[13]) || (typeId == constants[14])) && (state == constants[0])) {
                    // shrink the sprite over time, then show a blinking overlay
                    long l;
                    // The time since lastTick, which reset() sets, picks the height. Under 400 ms
                    // the frame is full height, then scaled by constants[12] / constants[17], then
                    // divided by constants[12]. After 1200 ms the frame is not drawn, but the
                    // overlay below still runs.
                    if ((l = System.currentTimeMillis()) - lastTick < 400L) {
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                    } else if (l - lastTick < 800L) {
                        // The multiply comes before the divide so that integer division does not
                        // drop the fraction before scaling.
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), constants[12] * ScaledGraphics.imageHeight(levelData.images[frame]) / constants[17], flip, posX, y, ConfigTables.limitJ);
                    } else if (l - lastTick < 1200L) {
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]) / constants[12], flip, posX, y, ConfigTables.limitJ);
                    }
                    // The overlay frame depends on frameTime modulo constants[8]. The thresholds
                    // are tested in rising order, and residues from constants[44] up draw no
                    // overlay.
                    if (GameState.frameTime % constants[8] < constants[18]) {
                        SpriteCache.drawFrameAt(gfx, constants[120], posX, y, constants[1], ConfigTables.limitJ);
                    } else if (GameState.frameTime % constants[8] < constants[45]) {
                        SpriteCache.drawFrameAt(gfx, constants[121], posX, y, constants[1], ConfigTables.limitJ);
                    } else if (GameState.frameTime % constants[8] < constants[44]) {
                        SpriteCache.drawFrameAt(gfx, constants[122], posX, y, constants[1], ConfigTables.limitJ);
                    }
                } else if (dead) {
                    if (getKindInfo().layers != null) {
                        // Each layer part is cut from sheet image constants[1]. A non-positive
                        // facing2 mirrors the x offsets and uses a different anchor.
                        if (typeId < constants[113]) {
                            FrameSet frameSet = getKindInfo().layers[frame];
                            int n = constants[1];
                            while (n < frameSet.frameLengths.length) {
                                ParticleState tempPS = getKindInfo().sprites[frameSet.frameData[n]];

                                if (facing2 > 0) {
                                    gfx.drawRegion(getKindInfo().images[constants[1]], tempPS.x, tempPS.y, tempPS.speed, tempPS.variant, constants[1], posX + frameSet.frameLengths[n], y + frameSet.frameStarts[n] - constants[0], constants[52]);
                                } else {
                                    gfx.drawRegion(getKindInfo().images[constants[1]], tempPS.x, tempPS.y, tempPS.speed, tempPS.variant, constants[18], posX - frameSet.frameLengths[n], y + frameSet.frameStarts[n] - constants[0], constants[47]);
                                }
                                n++;
                            }
                        } else {
                            // A dead sprite of type constants[113] or above animates itself. Every
                            // constants[18]-th frame it steps animIndex through tileData, except
                            // in state constants[12]. It wraps to constants[1] after the last
                            // entry.
                            ScaledGraphics g = gfx;
                            Sprite2 self = this;
                            try {
                                if (GameState.frameTime % constants[18] == 0) {
                                    if (self.state != constants[12]) {
                                        self.animIndex += constants[0];
                                        if (self.animIndex > self.getKindInfo().tileData.length - constants[0]) {
                                            self.animIndex = constants[1];
                                        }
                                        self.frame = self.getKindInfo().tileData[self.animIndex];
                                    }
                                }
                                FrameSet layerFrames = self.getKindInfo().layers[self.frame];
                                int i = constants[1];
                                while (i < layerFrames.frameLengths.length) {
                                    // Parts with zero colorData are skipped.
                                    if (layerFrames.colorData[i] != 0) {
                                        ParticleState tempPS2 = self.getKindInfo().sprites[layerFrames.frameData[i]];
                                        int srcX = tempPS2.x;
                                        int srcY = tempPS2.y;
                                        int srcWidth = tempPS2.speed;
                                        int srcHeight = tempPS2.variant;
                                        int offsetX = layerFrames.frameLengths[i];
                                        short s = layerFrames.frameStarts[i];

                                        // keep the source region inside the image
                                        srcX = srcX > self.getKindInfo().images[constants[1]].getWidth() ? constants[1] : srcX;
                                        srcY = srcY > self.getKindInfo().images[constants[1]].getHeight() ? constants[1] : srcY;
                                        // The width and height are cut to end at the image edge.
                                        // For a 64 px wide image, srcX 50 and width 20 give width
                                        // 14.
                                        srcWidth = srcX + srcWidth > self.getKindInfo().images[constants[1]].getWidth() ? self.getKindInfo().images[constants[1]].getWidth() - srcX : srcWidth;
                                        srcHeight = srcY + srcHeight > self.getKindInfo().images[constants[1]].getHeight() ? self.getKindInfo().images[constants[1]].getHeight() - srcY : srcHeight;

                                        // extraData equal to constants[0] marks a part as stored
                                        // flipped.
                                        int partFlip = layerFrames.extraData[i] == constants[0] ? constants[18] : constants[1];

                                        // When facing2 equals constants[0], each part is mirrored
                                        // about posX. An unflipped part at offset 5 with width 10
                                        // covers 5..15, becomes flipped, and moves to -(5 + 10) =
                                        // -15, so it now covers -15..-5.
                                        if (self.facing2 == constants[0]) {
                                            if (partFlip == constants[18]) {
                                                partFlip = constants[1];
                                                // A part that was already flipped is drawn unflipped
                                                // instead, and its offset moves right by its width.
                                                offsetX += srcWidth;
                                            } else {
                                                partFlip = constants[18];
                                                offsetX = -(offsetX + srcWidth);
                                            }
                                        }
                                        g.drawRegion(self.getKindInfo().images[constants[1]], srcX, srcY, srcWidth, srcHeight, partFlip, self.posX + offsetX, self.posY + s, constants[1]);
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                            // This runs even when part drawing threw, because the inner catch
                            // swallows the exception.
                            drawFlipped(gfx);
                        }
                    }
                } else if ((typeId == constants[3]) && (state != constants[8])) {
                    gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                } else {
                    gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                }

                renderEntries(gfx, posX, y, constants[1]);
            } catch (Exception e) {
            }
            int labelY = y;
            // The health bar appears only on the sprite that is the current animFrame of
            // Unit.getInstance(), and not in state constants[0].
            if (Unit.getInstance().animFrame != null && Unit.getInstance().animFrame.equals(this) && state != constants[0]) {
                // health bar above the selected sprite
                if (dead) {
                    // The divisor is the larger of flags and health, so percent never exceeds 100.
                    // With health 30 and flags 120 it is 25; with health 150 and flags 120 it is
                    // 100. The long product keeps health * 100 from overflowing int. If both are
                    // zero this throws ArithmeticException, and no try covers this code.
                    int percent = flags < health ? health : flags;
                    percent = (int) (health * 100L / percent);
                    int barWidth = accumulator;
                    int barHeight = constants[45];
                    if ((iconType == constants[0]) || (iconType == constants[18]) || (iconType == constants[12]) || (dead)) {
                        barHeight = constants[44];
                        // Labelled icon types and dead sprites get a taller bar, widened by
                        // barWidth / constants[18].
                        barWidth += barWidth / constants[18];
                    }
                    // After the 2 px widening, the fill is kept at least constants[18] wide, so a
                    // nearly empty bar stays visible.
                    barWidth += 2;
                    int fillWidth = barWidth * percent / constants[9];
                    fillWidth = fillWidth < constants[18] ? constants[18] : fillWidth;
                    if ((typeId == constants[73]) || (typeId == constants[79])) {
                        labelY = y - constants[52];
                    }
                    if ((typeId == constants[57]) || (typeId == constants[85])) {
                        SpriteCache.drawFrameAt(gfx, constants[124], posX, labelY - frameFormat, constants[1], constants[125]);
                    } else {
                        gfx.setColor(constants[123]);
                        // The bar sits constants[54] above the sprite top (labelY - frameFormat).
                        // The background, the fill in getAnimationFrame() colour and the outline
                        // are drawn in that order, so the outline stays on top.
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                        gfx.setColor(getAnimationFrame());
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], fillWidth, barHeight);
                        gfx.setColor(constants[1]);
                        gfx.drawRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                    }
                } else {
                    int percent = flags < health ? health : flags;
                    percent = (int) (health * 100L / percent);
                    // Types above constants[56] use a bar of accumulator / constants[18] instead
                    // of the full width.
                    int barWidth = typeId > constants[56] ? accumulator / constants[18] : accumulator;
                    int barHeight = constants[45];
                    if ((iconType == constants[0]) || (iconType == constants[18]) || (iconType == constants[12]) || (dead)) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth = barWidth * percent / constants[9];
                    fillWidth = fillWidth < constants[18] ? constants[18] : fillWidth;

                    if ((typeId == constants[73]) || (typeId == constants[79])) {
                        labelY = y - constants[52];
                    }
                    if ((typeId == constants[57]) || (typeId == constants[85])) {
                        SpriteCache.drawFrameAt(gfx, constants[124], posX, labelY - frameFormat, constants[1], constants[125]);
                    } else {
                        gfx.setColor(constants[123]);
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                        gfx.setColor(getAnimationFrame());
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], fillWidth, barHeight);
                        gfx.setColor(constants[1]);
                        gfx.drawRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                    }
                }
                // While the bar is shown, the label and quiet marker move up, by constants[126]
                // and constants[128]. This keeps them clear of the bar.
                if (iconType > 0) {
                    if (iconType == constants[0]) {
                        BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    } else if (iconType == constants[18]) {
                        BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    } else if (iconType == constants[12]) {
                        BitmapFont.hFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    }
                    if (quiet) {
                        SpriteCache.drawFrameAt(gfx, constants[127], posX, labelY - frameFormat - constants[128], constants[1], constants[125]);
                    }
                } else if (quiet) {
                    SpriteCache.drawFrameAt(gfx, constants[127], posX, labelY - frameFormat - constants[53], constants[1], constants[125]);
                }
            } else if (iconType > 0) {
                if (iconType == constants[0]) {
                    BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                } else if (iconType == constants[18]) {
                    BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                } else if (iconType == constants[12]) {
                    BitmapFont.hFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                }
                if (quiet) {
                    SpriteCache.drawFrameAt(gfx, constants[127], posX, y - frameFormat - constants[129], constants[1], constants[125]);
                }
            } else if (quiet) {
                SpriteCache.drawFrameAt(gfx, constants[127], posX, y - frameFormat - constants[17], constants[1], constants[125]);
            }
            // The held marker alternates between two frames on frameTime modulo constants[18].
            if ((held) && (GameState.frameTime % constants[18] == 0)) {
                SpriteCache.drawFrameAt(gfx, constants[130], posX, y - frameFormat / constants[18], constants[1], constants[12]);
            } else if (held) {
                SpriteCache.drawFrameAt(gfx, constants[131], posX, y - frameFormat / constants[18], constants[1], constants[12]);
            }
            if (airborne) {
                SpriteCache.drawFrameAt(gfx, constants[132], posX, y, constants[1], constants[125]);
            }
            if (blocked) {
                int phase;
                // The blocked marker cycles by frameTime modulo constants[44]. Phases not matched
                // by any test draw nothing for that frame.
                if ((phase = GameState.frameTime % constants[44]) != 0 && phase != constants[0]) {
                    if (phase != constants[18] && phase != constants[12]) {
                        if (phase == constants[45] || phase == constants[17]) {
                            SpriteCache.drawFrameAt(gfx, constants[133], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawFrameAt(gfx, constants[134], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                    }
                } else {
                    SpriteCache.drawFrameAt(gfx, constants[135], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                }
            }
            if (cyclic) {
                // cycle the effect frames around the sprite's corners
                int phase = GameState.frameTime % constants[49];
                if (phase == 0) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                }
            }
        }
    }

    /**
     * Restarts the timer used by the shrink effect in draw. A sprite with a target keeps its
     * state, lifetime, hashSeed and counter; only health and fillEnabled are reset.
     */
    public final void reset() {
        if (checkValue != checkValue) {
            int j = checkValue;
        }
        health = constants[1];
        lastTick = System.currentTimeMillis();
        if (target != null) {
            // fillEnabled is true exactly when constants[0] is non-zero.
            fillEnabled = constants[0] != 0;
            return;
        }
        fillEnabled = constants[0] != 0;
        health = constants[1];
        state = constants[0];
        lifetime = constants[112];
        // facing2 is negated, then shifted left, which multiplies by a power of two. facing2 = 3
        // shifted by 2 gives -12.
        hashSeed = -facing2 << constants[18];
        counter = constants[1];
    }
}
