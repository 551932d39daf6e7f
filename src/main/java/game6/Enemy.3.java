package game6;

/**
 * Enemy entity drawn on the map with its health bar and status effects.
 */
public final class Enemy extends EffectManager {

    private EnCtrl controller;
    /** Horizontal position. */
    public int posX;
    private Unit source;
    private static HitZone focused;
    public boolean active2;
    public boolean blinking;
    public Unit ground;
    public int state;
    /** Maximum health. */
    public int group;
    /** Status colour type shown above the enemy. */
    public short colCount;
    /**
     * Zero means not yet measured; draw() fills it along with barWidth.
     */
    public int height;
    private boolean marked;
    public boolean falling;
    /** Current health. */
    public int curValue;
    public boolean blockedLeft;
    /** Index into the shared bobbing offsets, negative when not bobbing. */
    private byte bobIndex;
    public static Unit sharedUnit;
    /** Position in the animation set's frame sequence. */
    private int sequenceIndex;
    private int countdown;
    /** Whether the enemy is drawn from its sprite parts instead of whole images. */
    public boolean hidden;
    /** Current facing direction; positive draws unflipped. */
    public int facing = Enemy.numberPool[0];
    public int slot;
    public Unit overlay;
    /** Shared integer constants used throughout the class. */
    private static int[] numberPool;
    /**
     * Set by reset() and read by draw() for the timed crop stages.
     */
    private long lastTick;
    private Unit anchor;
    public int counter;
    private int cooldown;
    private static int opaqueGuard;
    /**
     * Zero means not yet measured; draw() fills it from the first image.
     */
    public int barWidth;
    public int typeId;
    /** Current frame index for the active animation. */
    private int curFrame;
    public boolean enemy;
    private int aiState;
    public boolean active;
    private static byte[][] hitTable;
    /** Vertical position. */
    public int posY;
    /** Sprite sets indexed by enemy type. */
    public static SpriteData[] animSets;

    /**
     * Draw this enemy at its current position.
     *
     * @param g graphics context for rendering
     */
    public final void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

        // Nothing is drawn or advanced, including the bobbing, while the enemy is off screen.
        if (isOnScreen()) {
            int y = posY;

            if (typeId == numberPool[114] || typeId == numberPool[115] || typeId == numberPool[116] || typeId == numberPool[117]) {
                // Only these types advance the bob offset each frame. The byte index wraps before
                // it runs past Unit.defaultBytes.
                bobIndex += numberPool[0];
                if (bobIndex > Unit.defaultBytes.length - numberPool[0]) {
                    bobIndex = (byte) numberPool[1];
                }
            }
            // A negative index means no bobbing offset is applied.
            if (bobIndex >= 0) {
                y += Unit.defaultBytes[bobIndex];
            }

            SpriteData def = animSets[typeId];
            if (!hidden) {
                // Bar width and height are measured once from the first image while they are zero.
                // The hidden drawing path overwrites them with a fixed size on every frame.
                if (this.barWidth == 0) {
                    this.barWidth = ScaledGraphics.imageWidth(def.images[numberPool[1]]);
                }
                if (height == 0) {
                    height = ScaledGraphics.imageHeight(def.images[numberPool[1]]);
                }
            } else {
                this.barWidth = numberPool[63];
                height = numberPool[63];
            }

            // The body is drawn before the animated image, and the glow after it, so the layering
            // stays fixed.
            drawBody(g, posX, y, numberPool[1]);

            // Any exception while drawing the body or glow is swallowed, so the health bar and
            // markers below are still drawn.
            try {
                // facing picks mirrored or unmirrored whole images, and one type is never
                // mirrored.
                int frame2 = facing > 0 ? numberPool[1] : numberPool[18];
                if (typeId == numberPool[119]) {
                    frame2 = numberPool[1];
                }
                // Two types in one state take the timed branch below. Every other case draws
                // normally.
                if (typeId != numberPool[13] && typeId != numberPool[14] || state != numberPool[0]) {
                    if (hidden) {
                        if (getAnimSet().frames != null) {
                            // Lower type ids draw the parts of curFrame without advancing it.
                            // Higher ids step through frameSequence themselves.
                            if (typeId < numberPool[113]) {
                                MapData frame = getAnimSet().frames[curFrame];
                                for (int idx = numberPool[1]; idx < frame.heights.length; idx++) {
                                    SpriteData set = getAnimSet();
                                    byte tile = frame.tiles[idx];
                                    Particle2 part = set.sprites[tile];
                                    if (facing > 0) {
                                        g.drawRegion(
                                                getAnimSet().images[numberPool[1]],
                                                part.x,
                                                part.y,
                                                part.velocity,
                                                part.variant,
                                                numberPool[1],
                                                posX + frame.heights[idx],
                                                y + frame.widths[idx] - numberPool[0],
                                                numberPool[52]
                                        );
                                    } else {
                                        g.drawRegion(
                                                getAnimSet().images[numberPool[1]],
                                                part.x,
                                                part.y,
                                                part.velocity,
                                                part.variant,
                                                numberPool[18],
                                                posX - frame.heights[idx],
                                                y + frame.widths[idx] - numberPool[0],
                                                numberPool[47]
                                        );
                                    }
                                }
                            } else {
                                ScaledGraphics graphics = g;
                                Enemy self = this;
                                try {
                                    // Advance through the frame sequence every other tick
                                    if (GameCanvas.frameTicks % numberPool[18] == 0 && self.state != numberPool[12]) {
                                        self.sequenceIndex += numberPool[0];
                                        if (self.sequenceIndex > self.getAnimSet().frameSequence.length - numberPool[0]) {
                                            self.sequenceIndex = numberPool[1];
                                        }
                                        self.curFrame = self.getAnimSet().frameSequence[self.sequenceIndex];
                                    }
                                    MapData frame = self.getAnimSet().frames[self.curFrame];
                                    for (int idx = numberPool[1]; idx < frame.heights.length; idx++) {
                                        if (frame.visible[idx] != 0) {
                                            SpriteData set = self.getAnimSet();
                                            byte tile = frame.tiles[idx];
                                            Particle2 part;
                                            int srcX = (part = set.sprites[tile]).x;
                                            int srcY = part.y;
                                            int srcW = part.velocity;
                                            int srcH = part.variant;
                                            int offsetX = frame.heights[idx];
                                            short offsetY = frame.widths[idx];
                                            // Keep the source region inside the sheet image
                                            if (srcX > self.getAnimSet().images[numberPool[1]].getWidth()) {
                                                srcX = numberPool[1];
                                            }
                                            if (srcY > self.getAnimSet().images[numberPool[1]].getHeight()) {
                                                srcY = numberPool[1];
                                            }
                                            if (srcX + srcW > self.getAnimSet().images[numberPool[1]].getWidth()) {
                                                srcW = self.getAnimSet().images[numberPool[1]].getWidth() - srcX;
                                            }
                                            if (srcY + srcH > self.getAnimSet().images[numberPool[1]].getHeight()) {
                                                srcH = self.getAnimSet().images[numberPool[1]].getHeight() - srcY;
                                            }
                                            // The per-part flip is toggled when the enemy faces
                                            // the other way, and the offset is mirrored around
                                            // posX. An unflipped part's offset moves by its width.
                                            // A flipped part at offset 5 with width 10 goes to
                                            // -15, so it spans -15..-5 instead of 5..15.
                                            int partTransform = frame.flips[idx] == numberPool[0] ? numberPool[18] : numberPool[1];
                                            if (self.facing == numberPool[0]) {
                                                if (partTransform == numberPool[18]) {
                                                    partTransform = numberPool[1];
                                                    offsetX += srcW;
                                                } else {
                                                    partTransform = numberPool[18];
                                                    offsetX = -(offsetX + srcW);
                                                }
                                            }
                                            graphics.drawRegion(self.getAnimSet().images[numberPool[1]], srcX, srcY, srcW, srcH,
                                                    partTransform, self.posX + offsetX, self.posY + offsetY, numberPool[1]);
                                        }
                                    }
                                } catch (Exception e) {}
                                drawAnimatedEnemy(g);
                            }
                        }
                    } else if (typeId == numberPool[3] && state != numberPool[8]) {
                        g.drawRegion(
                                def.images[curFrame],
                                numberPool[1],
                                numberPool[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2,
                                posX,
                                y,
                                CodeTable.defaultAnchor
                        );
                    } else {
                        g.drawRegion(
                                def.images[curFrame],
                                numberPool[1],
                                numberPool[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2,
                                posX,
                                y,
                                CodeTable.defaultAnchor
                        );
                    }
                } else {
                    long now;
                    // Elapsed time since lastTick, which reset() stamps, picks the stage. Under
                    // 400 ms the full image is drawn, then two shorter crops follow until 1200 ms.
                    // After that no body image is drawn in this branch.
                    if ((now = System.currentTimeMillis()) - lastTick < 400L) {
                        g.drawRegion(def.images[curFrame], numberPool[1], numberPool[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2, posX, y, CodeTable.defaultAnchor);
                    } else if (now - lastTick < 800L) {
                        g.drawRegion(def.images[curFrame], numberPool[1], numberPool[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                numberPool[12] * ScaledGraphics.imageHeight(def.images[curFrame]) / numberPool[17],
                                frame2, posX, y, CodeTable.defaultAnchor);
                    } else if (now - lastTick < 1200L) {
                        g.drawRegion(def.images[curFrame], numberPool[1], numberPool[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]) / numberPool[12],
                                frame2, posX, y, CodeTable.defaultAnchor);
                    }
                    // The overlay frame cycles with frameTicks. Ticks past the last threshold of
                    // the cycle draw no overlay.
                    if (GameCanvas.frameTicks % numberPool[8] < numberPool[18]) {
                        DrawUtil.drawFrame(g, numberPool[120], posX, y, numberPool[1], CodeTable.defaultAnchor);
                    } else if (GameCanvas.frameTicks % numberPool[8] < numberPool[45]) {
                        DrawUtil.drawFrame(g, numberPool[121], posX, y, numberPool[1], CodeTable.defaultAnchor);
                    } else if (GameCanvas.frameTicks % numberPool[8] < numberPool[44]) {
                        DrawUtil.drawFrame(g, numberPool[122], posX, y, numberPool[1], CodeTable.defaultAnchor);
                    }
                }
                drawGlow(g, posX, y, numberPool[1]);
            } catch (Exception e) {}

            int yText = y;

            // Health bar for the focused enemy
            if (Unit.instance().focused != null && Unit.instance().focused.equals(this) && state != numberPool[0]) {
                if (hidden) {
                    int hpMax;
                    if ((hpMax = this.group) < curValue) {
                        hpMax = curValue;
                    }
                    // hpMax is raised to curValue first, so the percentage never exceeds 100. The
                    // long multiply keeps curValue * 100 from overflowing int. For example,
                    // curValue 30 with group 120 gives 25.
                    int hpPct = (int) (curValue * 100L / hpMax);
                    int barWidthScaled = this.barWidth;
                    int barHeight = numberPool[45];
                    // In this branch hidden is true, so the taller bar and the extra half width
                    // always apply.
                    if (colCount == numberPool[0] || colCount == numberPool[18] || colCount == numberPool[12] || hidden) {
                        barHeight = numberPool[44];
                        barWidthScaled += barWidthScaled / numberPool[18];
                    }
                    // The two extra pixels widen the bar past the sprite width.
                    barWidthScaled += 2;
                    int innerWidth;
                    // The filled part is held at a minimum width, so low but nonzero health stays
                    // visible.
                    if ((innerWidth = barWidthScaled * hpPct / numberPool[9]) < numberPool[18]) {
                        innerWidth = numberPool[18];
                    }
                    // These two types raise the bar and labels above their usual height.
                    if (typeId == numberPool[73] || typeId == numberPool[79]) {
                        yText = y - numberPool[52];
                    }
                    // Two types show a frame image instead of the coloured bar.
                    if (typeId != numberPool[57] && typeId != numberPool[85]) {
                        g.setColor(numberPool[123]);
                        g.fillRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], barWidthScaled, barHeight);
                        g.setColor(getSpriteIndex());
                        g.fillRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], innerWidth, barHeight);
                        g.setColor(numberPool[1]);
                        g.drawRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], barWidthScaled, barHeight);
                    } else {
                        DrawUtil.drawFrame(g, numberPool[124], posX, yText - height, numberPool[1], numberPool[125]);
                    }
                } else {
                    int hpMax;
                    if ((hpMax = this.group) < curValue) {
                        hpMax = curValue;
                    }
                    // Same rule as the other branch: hpMax is at least curValue so the result
                    // stays at or below 100, and the long multiply avoids int overflow.
                    int hpPct = (int) (curValue * 100L / hpMax);
                    int barWidthScaled = this.barWidth;
                    // Higher type ids get a bar at a fraction of the sprite width.
                    if (typeId > numberPool[56]) {
                        barWidthScaled = this.barWidth / numberPool[18];
                    }
                    int barHeight = numberPool[45];
                    if (colCount == numberPool[0] || colCount == numberPool[18] || colCount == numberPool[12] || hidden) {
                        barHeight = numberPool[44];
                        barWidthScaled += barWidthScaled / numberPool[18];
                    }
                    barWidthScaled += 2;
                    int innerWidth;
                    if ((innerWidth = barWidthScaled * hpPct / numberPool[9]) < numberPool[18]) {
                        innerWidth = numberPool[18];
                    }
                    if (typeId == numberPool[73] || typeId == numberPool[79]) {
                        yText = y - numberPool[52];
                    }
                    if (typeId != numberPool[57] && typeId != numberPool[85]) {
                        g.setColor(numberPool[123]);
                        g.fillRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], barWidthScaled, barHeight);
                        g.setColor(getSpriteIndex());
                        g.fillRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], innerWidth, barHeight);
                        g.setColor(numberPool[1]);
                        g.drawRect(posX - barWidthScaled / numberPool[18] - numberPool[0], yText - height - numberPool[54], barWidthScaled, barHeight);
                    } else {
                        DrawUtil.drawFrame(g, numberPool[124], posX, yText - height, numberPool[1], numberPool[125]);
                    }
                }

                // The status label sits higher when a health bar is also drawn, and the enemy
                // marker moves up with it.
                if (colCount > 0) {
                    if (colCount == numberPool[0]) {
                        BitmapFont.primaryFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - numberPool[126], numberPool[18], BitmapFont.textStyle);
                    } else if (colCount == numberPool[18]) {
                        BitmapFont.primaryFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - numberPool[126], numberPool[18], BitmapFont.textStyle);
                    } else if (colCount == numberPool[12]) {
                        BitmapFont.accentFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - numberPool[126], numberPool[18], BitmapFont.textStyle);
                    }
                    if (enemy) {
                        DrawUtil.drawFrame(g, numberPool[127], posX, yText - height - numberPool[128], numberPool[1], numberPool[125]);
                    }
                } else if (enemy) {
                    DrawUtil.drawFrame(g, numberPool[127], posX, yText - height - numberPool[53], numberPool[1], numberPool[125]);
                }
            } else if (colCount > 0) {
                if (colCount == numberPool[0]) {
                    BitmapFont.primaryFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - numberPool[52], numberPool[18], BitmapFont.textStyle);
                } else if (colCount == numberPool[18]) {
                    BitmapFont.primaryFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - numberPool[52], numberPool[18], BitmapFont.textStyle);
                } else if (colCount == numberPool[12]) {
                    BitmapFont.accentFont.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - numberPool[52], numberPool[18], BitmapFont.textStyle);
                }
                if (enemy) {
                    DrawUtil.drawFrame(g, numberPool[127], posX, y - height - numberPool[129], numberPool[1], numberPool[125]);
                }
            } else if (enemy) {
                DrawUtil.drawFrame(g, numberPool[127], posX, y - height - numberPool[17], numberPool[1], numberPool[125]);
            }

            if (blinking) {
                if (GameCanvas.frameTicks % numberPool[18] == 0) {
                    DrawUtil.drawFrame(g, numberPool[130], posX, y - height / numberPool[18], numberPool[1], numberPool[12]);
                } else {
                    DrawUtil.drawFrame(g, numberPool[131], posX, y - height / numberPool[18], numberPool[1], numberPool[12]);
                }
            }
            if (falling) {
                DrawUtil.drawFrame(g, numberPool[132], posX, y, numberPool[1], numberPool[125]);
            }

            if (active) {
                int i;
                // The marker image changes with the tick count, and some ticks draw nothing.
                if ((i = GameCanvas.frameTicks % numberPool[44]) != 0 && i != numberPool[0]) {
                    if (i != numberPool[18] && i != numberPool[12]) {
                        if (i == numberPool[45] || i == numberPool[17]) {
                            DrawUtil.drawFrame(g, numberPool[133], posX, y - height - numberPool[17], numberPool[1], numberPool[12]);
                        }
                    } else {
                        DrawUtil.drawFrame(g, numberPool[134], posX, y - height - numberPool[17], numberPool[1], numberPool[12]);
                    }
                } else {
                    DrawUtil.drawFrame(g, numberPool[135], posX, y - height - numberPool[17], numberPool[1], numberPool[12]);
                }
            }

            // Each tick of the cycle draws one sparkle at a corner of the sprite and then returns
            // from draw(), so this block must stay last in the method.
            if (blockedLeft) {
                int iH;
                if ((iH = GameCanvas.frameTicks % numberPool[49]) == 0) {
                    DrawUtil.drawFrame(g, numberPool[136], posX - this.barWidth / numberPool[18], y - height + height / numberPool[45],
                            numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[0]) {
                    DrawUtil.drawFrame(g, numberPool[137], posX - this.barWidth / numberPool[18], y - height + height / numberPool[45],
                            numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[18]) {
                    DrawUtil.drawFrame(g, numberPool[138], posX - this.barWidth / numberPool[18], y - height + height / numberPool[45],
                            numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[12]) {
                    DrawUtil.drawFrame(g, numberPool[139], posX - this.barWidth / numberPool[18], y - height + height / numberPool[45],
                            numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[45]) {
                    DrawUtil.drawFrame(g, numberPool[136], posX + this.barWidth / numberPool[18], y - height, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[17]) {
                    DrawUtil.drawFrame(g, numberPool[137], posX + this.barWidth / numberPool[18], y - height, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[44]) {
                    DrawUtil.drawFrame(g, numberPool[138], posX + this.barWidth / numberPool[18], y - height, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[46]) {
                    DrawUtil.drawFrame(g, numberPool[139], posX + this.barWidth / numberPool[18], y - height, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[8]) {
                    DrawUtil.drawFrame(g, numberPool[136], posX - this.barWidth / numberPool[18], y, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[16]) {
                    DrawUtil.drawFrame(g, numberPool[137], posX - this.barWidth / numberPool[18], y, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[43]) {
                    DrawUtil.drawFrame(g, numberPool[138], posX - this.barWidth / numberPool[18], y, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[140]) {
                    DrawUtil.drawFrame(g, numberPool[139], posX - this.barWidth / numberPool[18], y, numberPool[1], numberPool[12]);
                    return;
                }
                if (iH == numberPool[54]) {
                    DrawUtil.drawFrame(g, numberPool[136], posX + this.barWidth / numberPool[18], y - height / numberPool[45], numberPool[1],
                            numberPool[12]);
                    return;
                }
                if (iH == numberPool[111]) {
                    DrawUtil.drawFrame(g, numberPool[137], posX + this.barWidth / numberPool[18], y - height / numberPool[45], numberPool[1],
                            numberPool[12]);
                    return;
                }
                if (iH == numberPool[118]) {
                    DrawUtil.drawFrame(g, numberPool[138], posX + this.barWidth / numberPool[18], y - height / numberPool[45], numberPool[1],
                            numberPool[12]);
                    return;
                }
                if (iH == numberPool[53]) {
                    DrawUtil.drawFrame(g, numberPool[139], posX + this.barWidth / numberPool[18], y - height / numberPool[45], numberPool[1],
                            numberPool[12]);
                }
            }
        }
    }

    /**
     * Puts the enemy back to its starting values. The shorter path is taken when it stands on a
     * ground unit.
     */
    public final void reset() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        curValue = numberPool[1];
        // This stamp starts the timed crop sequence that draw() runs for the special types, so it
        // is taken on both reset paths.
        lastTick = System.currentTimeMillis();

        // With a ground unit set, only active2 is reset. state, aiState, countdown and cooldown
        // keep their values, while curValue and lastTick were already reset above.
        if (ground != null) {
            active2 = numberPool[0] != 0;
            return;
        }
        active2 = numberPool[0] != 0;
        curValue = numberPool[1];
        state = numberPool[0];
        aiState = numberPool[112];
        // countdown takes the opposite sign of facing, scaled by a left shift.
        countdown = -facing << numberPool[18];
        cooldown = numberPool[1];
    }
}
