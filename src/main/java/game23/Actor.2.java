/*
 * Draws one on-screen actor each frame and resets its per-life state. draw() works out a vertical
 * bob offset first. It then renders the body either as a whole image from the brushes entry for
 * its kind or, when flipped, as pieces assembled from getKindInfo() tiles and sprites. After that
 * it adds a name label or health bar, then status overlays. reset() stamps createdTime, which
 * draw() later reads to run a timed shrink sequence for two kinds while action equals
 * constants[0]. Every literal in both methods comes from the shared static constants table, so
 * reordering that table changes behavior everywhere.
 */
package game23;

public final class Actor extends EntryManager {
    public Unit attackTarget;
    public Unit overlayLayer;
    private boolean crouching;
    public short direction;
    public int cellCount;
    public int healthCap;
    public int action;
    public int targetHealth;
    public boolean attacking;
    public boolean active3;
    private Unit anchor;
    public boolean checked;
    public boolean dead2;
    /**
     * Facing sign: draw() mirrors whole-image sprites when it is not positive, and reset() derives
     * the starting velocity from it.
     */
    public int direction2 = Actor.constants[0];
    public int homeX;
    public boolean dead;
    public boolean frozen;
    public boolean flipped;
    public int kind;
    /**
     * Index into the current image array or tile list; in the cycled tile path draw() overwrites
     * it from cycleFrames.
     */
    private int frame;
    public int posX;
    public int posY;
    /**
     * Cached sprite width, measured from the brush's first image the first time draw() sees zero;
     * it also sizes the health bar and spreads the dead2 overlay.
     */
    public int anchorX;
    /**
     * Cached sprite height, measured like anchorX; labels, bars and overlays are placed relative
     * to ry minus this value.
     */
    public int height;
    private int animStep;
    private int phase;
    private int velocity;
    private Unit layer;
    private static Effect effectInstance;
    /**
     * Indexed by kind; draw() takes the whole-image frames for this actor from its entry.
     */
    public static LevelData[] brushes;
    public static Unit defaultLayer;
    // opaque value; comparing it with itself is never unequal
    private static int guard;
    private static byte[][] altByteTables;
    private Actor followTarget;
    // numeric constants used throughout the class
    private static int[] constants;
    /**
     * Position in Unit.buffer used as a vertical offset; a negative value turns the offset off.
     */
    private byte blinkIndex;
    /**
     * Position in getKindInfo().cycleFrames for kinds at or above constants[113] drawn through the
     * tile path.
     */
    private int cycleIndex;
    /**
     * Set by reset(); draw() measures elapsed milliseconds from it to choose the shrink stage.
     */
    private long createdTime;
    private Hint animation;

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
            int copy = guard;
        }
        // Nothing at all is drawn when canMove() is false, not even labels or overlays.
        if (!canMove()) {
            return;
        }
        // ry is the drawing baseline for this call only; posY itself is never changed by the bob.
        int ry = this.posY;
        // Only these four kinds advance the bob each call; other kinds keep their blinkIndex, so a
        // fixed offset still applies to them when it is non-negative.
        if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
            this.blinkIndex += constants[0];
            // Wraps back before the index runs past the end of the buffer, so the offset cycles
            // through the table.
            if (this.blinkIndex > Unit.buffer.length - constants[0]) {
                this.blinkIndex = (byte) constants[1];
            }
        }
        if (this.blinkIndex >= 0) {
            ry += Unit.buffer[this.blinkIndex];
        }
        LevelData b = brushes[this.kind];
        // Unflipped actors measure their size once and keep it; flipped ones are forced to
        // constants[63] on every call, overwriting any cached size.
        if (!this.flipped) {
            if (this.anchorX == 0) {
                this.anchorX = ScaledGraphics.getImageWidth(b.images[constants[1]]);
            }
            if (this.height == 0) {
                this.height = ScaledGraphics.getImageHeight(b.images[constants[1]]);
            }
        } else {
            this.anchorX = constants[63];
            this.height = constants[63];
        }
        // The body is drawn before the sprite and drawTop after it, so the layering depends on
        // this order.
        drawBody(g, this.posX, ry, constants[1]);
        // Any exception while drawing the sprite is swallowed here, so the labels, bars and
        // overlays below still draw.
        try {
            // A non-positive direction2 selects the mirrored transform; kind constants[119] is
            // never mirrored.
            int flipMode = this.direction2 > 0 ? constants[1] : constants[18];
            if (this.kind == constants[119]) {
                flipMode = constants[1];
            }
            // Control reaches the else branch only for kinds constants[13] or constants[14] while
            // action equals constants[0].
            if ((this.kind != constants[13] && this.kind != constants[14]) || this.action != constants[0]) {
                if (!this.flipped) {
                    if (this.kind == constants[3] && this.action != constants[8]) {
                        g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                    } else {
                        g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                    }
                } else {
                    // Flipped actors are built from tile pieces; when the kind has no tiles, only
                    // drawBody and drawTop output appears.
                    if (getKindInfo().tiles != null) {
                        // Lower kinds draw every piece of the current frame. When facing is
                        // non-positive, each x offset is negated and the other anchor is used, so
                        // the layout is mirrored about posX.
                        if (this.kind < constants[113]) {
                            TileData t = getKindInfo().tiles[this.frame];
                            for (int i = constants[1]; i < t.valueTable.length; i++) {
                                Point3 s = getKindInfo().sprites[t.layerA[i]];
                                if (this.direction2 > 0) {
                                    g.drawRegion(getKindInfo().images[constants[1]], s.x, s.y, s.speedX, s.frame, constants[1], this.posX + t.valueTable[i], ry + t.indexTable[i] - constants[0], constants[52]);
                                } else {
                                    g.drawRegion(getKindInfo().images[constants[1]], s.x, s.y, s.speedX, s.frame, constants[18], this.posX - t.valueTable[i], ry + t.indexTable[i] - constants[0], constants[47]);
                                }
                            }
                        } else {
                            try {
                                // The frame advances only when frameCounter is divisible by
                                // constants[18] and action is not constants[12]; that action holds
                                // the current pose.
                                if (GameScreen.frameCounter % constants[18] == 0 && this.action != constants[12]) {
                                    this.cycleIndex += constants[0];
                                    if (this.cycleIndex > getKindInfo().cycleFrames.length - constants[0]) {
                                        this.cycleIndex = constants[1];
                                    }
                                    this.frame = getKindInfo().cycleFrames[this.cycleIndex];
                                }
                                TileData t2 = getKindInfo().tiles[this.frame];
                                for (int i2 = constants[1]; i2 < t2.valueTable.length; i2++) {
                                    if (t2.visible[i2] != 0) {
                                        Point3 s2 = getKindInfo().sprites[t2.layerA[i2]];
                                        int spx = s2.x;
                                        int spy = s2.y;
                                        int w = s2.speedX;
                                        int h = s2.frame;
                                        int dx = t2.valueTable[i2];
                                        short dy = t2.indexTable[i2];
                                        // Source rectangles are clamped to the sheet. An origin
                                        // past the edge restarts at constants[1], and the width or
                                        // height is cut so the region ends at the image border.
                                        // For example, on a 100-pixel-wide sheet, x 90 with width
                                        // 20 becomes width 10.
                                        if (spx > getKindInfo().images[constants[1]].getWidth()) {
                                            spx = constants[1];
                                        }
                                        if (spy > getKindInfo().images[constants[1]].getHeight()) {
                                            spy = constants[1];
                                        }
                                        if (spx + w > getKindInfo().images[constants[1]].getWidth()) {
                                            w = getKindInfo().images[constants[1]].getWidth() - spx;
                                        }
                                        if (spy + h > getKindInfo().images[constants[1]].getHeight()) {
                                            h = getKindInfo().images[constants[1]].getHeight() - spy;
                                        }
                                        // layerB picks each piece's own transform. When direction2
                                        // equals constants[0], the transform is swapped and dx is
                                        // reflected about posX, so the mirrored piece lands
                                        // where it would sit if the whole group were flipped.
                                        int tm = t2.layerB[i2] == constants[0] ? constants[18] : constants[1];
                                        if (this.direction2 == constants[0]) {
                                            if (tm == constants[18]) {
                                                tm = constants[1];
                                                dx = -(dx + w);
                                            } else {
                                                tm = constants[18];
                                                dx = -(dx + w);
                                            }
                                        }
                                        // Pieces are placed from posY rather than ry, so the bob
                                        // offset does not move them; only the visible pieces are
                                        // drawn.
                                        g.drawRegion(getKindInfo().images[constants[1]], spx, spy, w, h, tm, this.posX + dx, this.posY + dy, constants[1]);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Runs even when piece drawing threw, because the inner catch ends
                            // before it.
                            drawFlipped(g);
                        }
                    }
                }
            } else {
                // shrink the sprite in stages over the time since reset()
                long currentTimeMillis;
                // The sprite is drawn at full height for the first 400 ms after reset(). Until 800
                // ms it is drawn at constants[12]/constants[17] of that height, and until 1200 ms
                // at the height divided by constants[12]. After that no sprite is drawn. At 500
                // ms, for instance, the middle branch runs.
                if ((currentTimeMillis = System.currentTimeMillis()) - this.createdTime < 400L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                } else if (currentTimeMillis - this.createdTime < 800L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), constants[12] * ScaledGraphics.getImageHeight(b.images[this.frame]) / constants[17], flipMode, this.posX, ry, DrawStyle.anchor);
                } else if (currentTimeMillis - this.createdTime < 1200L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]) / constants[12], flipMode, this.posX, ry, DrawStyle.anchor);
                }
                // Three overlay frames cycle with frameCounter modulo constants[8]; residues at or
                // past constants[44] draw none of them.
                if (GameScreen.frameCounter % constants[8] < constants[18]) {
                    FrameCache.drawFrame(g, constants[120], this.posX, ry, constants[1], DrawStyle.anchor);
                } else if (GameScreen.frameCounter % constants[8] < constants[45]) {
                    FrameCache.drawFrame(g, constants[121], this.posX, ry, constants[1], DrawStyle.anchor);
                } else if (GameScreen.frameCounter % constants[8] < constants[44]) {
                    FrameCache.drawFrame(g, constants[122], this.posX, ry, constants[1], DrawStyle.anchor);
                }
            }
            drawTop(g, this.posX, ry, constants[1]);
        } catch (Exception e) {
        }
        int ry2 = ry;
        // The health bar is drawn only when this actor is the current Unit animation and action
        // differs from constants[0]. Otherwise only the label and attack marker are drawn, at
        // their own offsets above the sprite.
        if (Unit.getInstance().animation == null || !Unit.getInstance().animation.equals(this) || this.action == constants[0]) {
            // direction values constants[0] and constants[18] use the primary font and
            // constants[12] the secondary font; the text is EncodedStrings.labels at that same
            // index.
            if (this.direction > 0) {
                if (this.direction == constants[0]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[18]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[12]) {
                    BitmapFont.secondaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                }
                if (this.attacking) {
                    FrameCache.drawFrame(g, constants[127], this.posX, ry - this.height - constants[129], constants[1], constants[125]);
                }
            } else if (this.attacking) {
                FrameCache.drawFrame(g, constants[127], this.posX, ry - this.height - constants[17], constants[1], constants[125]);
            }
        } else {
            if (this.flipped) {
                // maxHp is raised to cellCount so the percentage never exceeds 100, and the long
                // multiply keeps cellCount * 100 from overflowing int. With healthCap 50 and
                // cellCount 20, hpW is 40; with cellCount 80 it becomes 100.
                int maxHp = this.healthCap;
                if (maxHp < this.cellCount) {
                    maxHp = this.cellCount;
                }
                int hpW = (int) (this.cellCount * 100L / maxHp);
                int maxW = this.anchorX;
                int barH = constants[45];
                // flipped is always true inside this branch, so the taller bar and the widened
                // width always apply here.
                if (this.direction == constants[0] || this.direction == constants[18] || this.direction == constants[12] || this.flipped) {
                    barH = constants[44];
                    maxW += maxW / constants[18];
                }
                maxW += 2;
                int actualW;
                // The fill width scales maxW by hpW over constants[9]. It is floored at
                // constants[18], so even a nearly empty bar keeps a visible sliver.
                if ((actualW = maxW * hpW / constants[9]) < constants[18]) {
                    actualW = constants[18];
                }
                // These two kinds lift both the bar and the label by constants[52].
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    ry2 = ry - constants[52];
                }
                // Draws the background, then the fill in the kind's colour, then the outline, all
                // from the same left edge centred on posX. Kinds constants[57] and constants[85]
                // show frame constants[124] instead.
                if (this.kind != constants[57] && this.kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], maxW, barH);
                    g.setColor(getKindCode());
                    g.fillRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], actualW, barH);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], maxW, barH);
                } else {
                    FrameCache.drawFrame(g, constants[124], this.posX, ry2 - this.height, constants[1], constants[125]);
                }
            } else {
                int maxHp2 = this.healthCap;
                if (maxHp2 < this.cellCount) {
                    maxHp2 = this.cellCount;
                }
                int hpW2 = (int) (this.cellCount * 100L / maxHp2);
                int maxW3 = this.anchorX;
                // Unflipped kinds above constants[56] base the bar on anchorX divided by
                // constants[18] instead of the full width.
                if (this.kind > constants[56]) {
                    maxW3 = this.anchorX / constants[18];
                }
                int barH2 = constants[45];
                if (this.direction == constants[0] || this.direction == constants[18] || this.direction == constants[12] || this.flipped) {
                    barH2 = constants[44];
                    maxW3 += maxW3 / constants[18];
                }
                maxW3 += 2;
                int actualW2;
                if ((actualW2 = maxW3 * hpW2 / constants[9]) < constants[18]) {
                    actualW2 = constants[18];
                }
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    ry2 = ry - constants[52];
                }
                if (this.kind != constants[57] && this.kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], maxW3, barH2);
                    g.setColor(getKindCode());
                    g.fillRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], actualW2, barH2);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], maxW3, barH2);
                } else {
                    FrameCache.drawFrame(g, constants[124], this.posX, ry2 - this.height, constants[1], constants[125]);
                }
            }
            // The label sits constants[126] above the bar line, higher than in the no-bar case, so
            // it clears the bar.
            if (this.direction > 0) {
                if (this.direction == constants[0]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[18]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[12]) {
                    BitmapFont.secondaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                }
                if (this.attacking) {
                    FrameCache.drawFrame(g, constants[127], this.posX, ry2 - this.height - constants[128], constants[1], constants[125]);
                }
            } else if (this.attacking) {
                FrameCache.drawFrame(g, constants[127], this.posX, ry2 - this.height - constants[53], constants[1], constants[125]);
            }
        }
        // A frozen actor alternates between two frames by frameCounter modulo constants[18],
        // placed height / constants[18] above ry.
        if (this.frozen) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                FrameCache.drawFrame(g, constants[130], this.posX, ry - this.height / constants[18], constants[1], constants[12]);
            } else {
                FrameCache.drawFrame(g, constants[131], this.posX, ry - this.height / constants[18], constants[1], constants[12]);
            }
        }
        // Marker frame drawn at the baseline while dead is set, on top of everything drawn so far.
        if (this.dead) {
            FrameCache.drawFrame(g, constants[132], this.posX, ry, constants[1], constants[125]);
        }
        // Shows three frames, each held for two consecutive residues of frameCounter modulo
        // constants[44]; other residues draw nothing.
        if (this.checked) {
            int c = GameScreen.frameCounter % constants[44];
            if (c == 0 || c == constants[0]) {
                FrameCache.drawFrame(g, constants[135], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            } else if (c == constants[18] || c == constants[12]) {
                FrameCache.drawFrame(g, constants[134], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            } else if (c == constants[45] || c == constants[17]) {
                FrameCache.drawFrame(g, constants[133], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            }
        }
        // Residues of frameCounter modulo constants[49] step four frames across four spots in
        // turn: the left edge partway down, the right edge at the top, the left edge at the base,
        // and the right edge partway up. Unmatched residues draw nothing.
        if (this.dead2) {
            int r = GameScreen.frameCounter % constants[49];
            int anchorX2 = this.posX - this.anchorX / constants[18];
            if (r == 0) {
                FrameCache.drawFrame(g, constants[136], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[0]) {
                FrameCache.drawFrame(g, constants[137], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[18]) {
                FrameCache.drawFrame(g, constants[138], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[12]) {
                FrameCache.drawFrame(g, constants[139], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[45]) {
                FrameCache.drawFrame(g, constants[136], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[17]) {
                FrameCache.drawFrame(g, constants[137], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[44]) {
                FrameCache.drawFrame(g, constants[138], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[46]) {
                FrameCache.drawFrame(g, constants[139], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[8]) {
                FrameCache.drawFrame(g, constants[136], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[16]) {
                FrameCache.drawFrame(g, constants[137], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[43]) {
                FrameCache.drawFrame(g, constants[138], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[140]) {
                FrameCache.drawFrame(g, constants[139], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[54]) {
                FrameCache.drawFrame(g, constants[136], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[111]) {
                FrameCache.drawFrame(g, constants[137], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[118]) {
                FrameCache.drawFrame(g, constants[138], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[53]) {
                FrameCache.drawFrame(g, constants[139], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            }
        }
    }

    /**
     * Restarts the shrink timing in draw() through createdTime. With an attackTarget set, only
     * cellCount, createdTime and active3 change, and the motion state is kept.
     */
    public final void reset() {
        if (guard != guard) {
            int copy = guard;
        }
        this.cellCount = constants[1];
        this.createdTime = System.currentTimeMillis();
        if (this.attackTarget != null) {
            this.active3 = constants[0] != 0;
            return;
        }
        this.active3 = constants[0] != 0;
        this.cellCount = constants[1];
        this.action = constants[0];
        this.phase = constants[112];
        // The negation is applied before the shift, so velocity always has the opposite sign of
        // direction2, scaled by a left shift of constants[18] bits.
        this.velocity = -this.direction2 << constants[18];
        // Restarts the animation step so the next motion sequence begins from its first step.
        this.animStep = constants[1];
    }
}
