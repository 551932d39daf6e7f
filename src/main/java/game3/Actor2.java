package game3;

/**
 * An actor positioned at posX/posY whose look is chosen by kind from frameDefs. draw paints its
 * body, parts, health bar and status icons, and reset returns it to a starting state.
 */
public final class Actor2 extends ComponentManager {

    private static int[] constants;

    public int kind;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int originX;
    public int originY;
    public int state;
    private int phase2;
    public int depth;
    /**
     * This initializer reads the static constants array, so constants must be filled before the
     * first Actor2 is constructed.
     */
    public int dirX = constants[0];
    private int actionTimer;
    private long lastFrameTime;
    public int currentHealth;
    private int pauseCount;
    public boolean done;
    public boolean frozen;
    public boolean moving;
    public boolean onGround;
    public boolean airborne;
    public short effectType;
    public boolean marked;
    public Creature ground;
    public Creature secondaryMap;
    public boolean animated;
    private int bodyHeight;
    private byte animFrame;
    private int currentFrame;
    public static Creature defaultMap;
    private Creature anchor;
    private Creature holder;
    private Behavior behavior;
    private boolean looping;
    private Actor2 controller;
    private static byte[][] altTable;
    private static MapMarker cursorKind;
    private static int opaqueCheck;

    /**
     * Indexed by kind, so every kind value used must have an entry here.
     */
    public static SpriteDef[] frameDefs;

    public final void draw(ScaledGraphics graphics) {
        if (opaqueCheck != opaqueCheck);

        if (isVisible()) {
            int framePos = this.posY;
            if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
                this.animFrame += constants[0];
                // animFrame steps through Creature.buffer for these four kinds and wraps to
                // constants[1] once it passes the last index. Other kinds keep whatever value is
                // stored.
                if (this.animFrame > Creature.buffer.length - constants[0]) {
                    this.animFrame = (byte) constants[1];
                }
            }

            // A negative animFrame means no vertical bob offset is added to this draw.
            if (this.animFrame >= 0) {
                framePos += Creature.buffer[this.animFrame];
            }

            SpriteDef typeDef = frameDefs[this.kind];
            // Size is taken lazily from the first image only while it is still zero. Animated
            // actors have both dimensions overwritten on every draw.
            if (!this.animated) {
                if (this.width == 0) {
                    this.width = ScaledGraphics.imageWidth(typeDef.images[constants[1]]);
                }

                if (this.height == 0) {
                    this.height = ScaledGraphics.imageHeight(typeDef.images[constants[1]]);
                }
            } else {
                this.width = constants[63];
                this.height = constants[63];
            }

            this.drawBody(graphics, this.posX, framePos, constants[1]);

            // Exceptions from body, part or overlay drawing are swallowed, so the health bar and
            // status icons below are still drawn. drawTrail is skipped if an earlier step throws.
            try {
                // Positive dirX draws untransformed, anything else with transform constants[18].
                // Kind constants[119] never flips.
                int transform = this.dirX > 0 ? constants[1] : constants[18];

                if (this.kind == constants[119]) {
                    transform = constants[1];
                }

                // Kinds constants[13] and constants[14] in state constants[0] take the timed
                // collapse path in the else branch. Every other combination draws normally.
                if (this.kind != constants[13] && this.kind != constants[14] || this.state != constants[0]) {
                    if (this.animated) {
                        if (this.getTypeDef().frames != null) {
                            // Kinds below constants[113] draw every part of currentFrame without
                            // the flag test or sheet clipping. The mirrored side subtracts the
                            // part offset and uses a different anchor.
                            if (this.kind < constants[113]) {
                                MapData frame = this.getTypeDef().frames[this.currentFrame];

                                for (int part = constants[1]; part < frame.lengths.length; part++) {
                                    SpriteDef partDef = this.getTypeDef();
                                    byte tileId = frame.tileIds[part];
                                    Coords region = partDef.parts[tileId];
                                    if (this.dirX > 0) {
                                        graphics.drawRegion(this.getTypeDef().images[constants[1]], region.x, region.y, region.speed, region.frame, constants[1], this.posX + frame.lengths[part], framePos + frame.offsets[part] - constants[0], constants[52]);
                                    } else {
                                        graphics.drawRegion(this.getTypeDef().images[constants[1]], region.x, region.y, region.speed, region.frame, constants[18], this.posX - frame.lengths[part], framePos + frame.offsets[part] - constants[0], constants[47]);
                                    }
                                }
                            } else {
                                ScaledGraphics partGraphics = graphics;
                                Actor2 actor = this;

                                try {
                                    // advance the looping animation every other tick
                                    if (MainCanvas.frameCounter % constants[18] == 0 && actor.state != constants[12]) {
                                        actor.bodyHeight += constants[0];
                                        // bodyHeight is used as a cursor into pixelData and wraps
                                        // to constants[1] past the last entry. The entry it points
                                        // at becomes currentFrame. In state constants[12] the
                                        // cursor does not move, so the frame holds.
                                        if (actor.bodyHeight > actor.getTypeDef().pixelData.length - constants[0]) {
                                            actor.bodyHeight = constants[1];
                                        }

                                        actor.currentFrame = actor.getTypeDef().pixelData[actor.bodyHeight];
                                    }

                                    MapData frame = actor.getTypeDef().frames[actor.currentFrame];

                                    for (int part = constants[1]; part < frame.lengths.length; part++) {
                                        // Parts whose tile flag is zero are not drawn.
                                        if (frame.tileFlags[part] != 0) {
                                            SpriteDef partDef = actor.getTypeDef();
                                            byte tileId = frame.tileIds[part];
                                            Coords region = partDef.parts[tileId];
                                            int srcX = region.x;
                                            int srcY = region.y;
                                            int srcWidth = region.speed;
                                            int srcHeight = region.frame;
                                            int offsetX = frame.lengths[part];
                                            short offsetY = frame.offsets[part];
                                            // clip the source region to the sheet bounds
                                            if (srcX > actor.getTypeDef().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > actor.getTypeDef().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            // Width and height are clipped after the origins are
                                            // reset, so they are measured from the corrected
                                            // origin. On a sheet 64 wide, srcX 50 with srcWidth 20
                                            // shrinks to 14.
                                            if (srcX + srcWidth > actor.getTypeDef().images[constants[1]].getWidth()) {
                                                srcWidth = actor.getTypeDef().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > actor.getTypeDef().images[constants[1]].getHeight()) {
                                                srcHeight = actor.getTypeDef().images[constants[1]].getHeight() - srcY;
                                            }

                                            int flip = frame.extraBytes[part] == constants[0] ? constants[18] : constants[1];

                                            // Facing constants[0] mirrors each part about posX. A
                                            // part drawn flipped is drawn unflipped and shifted
                                            // right by its width. An unflipped part is flipped,
                                            // and its span [offsetX, offsetX + srcWidth] becomes
                                            // [-(offsetX + srcWidth), -offsetX]. For example,
                                            // offset 4 with width 10 is drawn at -14.
                                            if (actor.dirX == constants[0]) {
                                                if (flip == constants[18]) {
                                                    flip = constants[1];
                                                    offsetX += srcWidth;
                                                } else {
                                                    flip = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            partGraphics.drawRegion(actor.getTypeDef().images[constants[1]], srcX, srcY, srcWidth, srcHeight, flip, actor.posX + offsetX, actor.posY + offsetY, constants[1]);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                this.paintParts(graphics);
                            }
                        }
                    } else if (this.kind == constants[3] && this.state != constants[8]) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    } else {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    }
                } else {
                    long now;
                    // Timed collapse measured from lastFrameTime, which reset sets. Under 400 ms
                    // the full image is drawn. From 400 to 800 ms it is cut to
                    // constants[12]/constants[17] of its height, and from 800 to 1200 ms to height
                    // / constants[12]. After 1200 ms no body image is drawn, and only the overlay
                    // below remains.
                    if ((now = System.currentTimeMillis()) - this.lastFrameTime < 400L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    } else if (now - this.lastFrameTime < 800L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), constants[12] * ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]) / constants[17], transform, this.posX, framePos, LookupTable.stepCount);
                    } else if (now - this.lastFrameTime < 1200L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]) / constants[12], transform, this.posX, framePos, LookupTable.stepCount);
                    }

                    // The overlay sprite is picked by frameCounter within a window of constants[8]
                    // ticks. Ticks past the last threshold draw no overlay.
                    if (MainCanvas.frameCounter % constants[8] < constants[18]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[120], this.posX, framePos, constants[1], LookupTable.stepCount);
                    } else if (MainCanvas.frameCounter % constants[8] < constants[45]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[121], this.posX, framePos, constants[1], LookupTable.stepCount);
                    } else if (MainCanvas.frameCounter % constants[8] < constants[44]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[122], this.posX, framePos, constants[1], LookupTable.stepCount);
                    }
                }

                this.drawTrail(graphics, this.posX, framePos, constants[1]);
            } catch (Exception ignored) {
            }

            int barY = framePos;
            // health bar for the currently selected actor
            if (Creature.getInstance().appearance != null && Creature.getInstance().appearance.equals(this) && this.state != constants[0]) {
                if (this.animated) {
                    int maxHealth;
                    if ((maxHealth = this.depth) < this.currentHealth) {
                        maxHealth = this.currentHealth;
                    }

                    // The divisor is the larger of depth and currentHealth, so percent stays at or
                    // below 100 even when health exceeds depth; health 150 with depth 100 gives
                    // 100, and health 30 with depth 120 gives 25. The long product keeps
                    // currentHealth * 100 from overflowing int. If both are zero the division
                    // throws, and this block is outside the try.
                    int percent = (int) (this.currentHealth * 100L / maxHealth);
                    int barWidth = this.width;
                    int barHeight = constants[45];
                    // Inside this animated branch the last operand is always true, so the taller
                    // bar and the widened width always apply here.
                    if (this.effectType == constants[0] || this.effectType == constants[18] || this.effectType == constants[12] || this.animated) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    // The fill never drops below constants[18], even at zero health.
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    // These two kinds lift the bar by constants[52].
                    if (this.kind == constants[73] || this.kind == constants[79]) {
                        barY = framePos - constants[52];
                    }

                    // Kinds constants[57] and constants[85] show a sprite in place of the bar.
                    if (this.kind != constants[57] && this.kind != constants[85]) {
                        // The background is drawn first, then the fill in the phase colour, then
                        // the outline in colour constants[1] on top. Reordering would hide the
                        // outline or the fill.
                        graphics.setColor(constants[123]);
                        // The bar's left edge is placed barWidth / constants[18] plus constants[0]
                        // left of posX.
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                        graphics.setColor(this.getPhaseCode());
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                    } else {
                        ImageCache2.drawSpriteSimple(graphics, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                    }
                } else {
                    int maxHealth;
                    if ((maxHealth = this.depth) < this.currentHealth) {
                        maxHealth = this.currentHealth;
                    }

                    int percent = (int) (this.currentHealth * 100L / maxHealth);
                    int barWidth = this.width;
                    // In the non-animated case, kinds above constants[56] start from width /
                    // constants[18].
                    if (this.kind > constants[56]) {
                        barWidth = this.width / constants[18];
                    }

                    int barHeight = constants[45];
                    if (this.effectType == constants[0] || this.effectType == constants[18] || this.effectType == constants[12] || this.animated) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    if (this.kind == constants[73] || this.kind == constants[79]) {
                        barY = framePos - constants[52];
                    }

                    if (this.kind != constants[57] && this.kind != constants[85]) {
                        graphics.setColor(constants[123]);
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                        graphics.setColor(this.getPhaseCode());
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                    } else {
                        ImageCache2.drawSpriteSimple(graphics, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                    }
                }

                // When a bar is shown, the effect label sits constants[126] above the top of the
                // actor. The marker moves higher if a label is also drawn.
                if (this.effectType > 0) {
                    if (this.effectType == constants[0]) {
                        BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    } else if (this.effectType == constants[18]) {
                        BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    } else if (this.effectType == constants[12]) {
                        BitmapFont.altFont2.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    }

                    if (this.marked) {
                        ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, barY - this.height - constants[128], constants[1], constants[125]);
                    }
                } else if (this.marked) {
                    ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, barY - this.height - constants[53], constants[1], constants[125]);
                }
            } else if (this.effectType > 0) {
                if (this.effectType == constants[0]) {
                    BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                } else if (this.effectType == constants[18]) {
                    BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                } else if (this.effectType == constants[12]) {
                    BitmapFont.altFont2.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                }

                if (this.marked) {
                    ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, framePos - this.height - constants[129], constants[1], constants[125]);
                }
            } else if (this.marked) {
                ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, framePos - this.height - constants[17], constants[1], constants[125]);
            }

            if (this.frozen) {
                if (MainCanvas.frameCounter % constants[18] == 0) {
                    ImageCache2.drawSpriteSimple(graphics, constants[130], this.posX, framePos - this.height / constants[18], constants[1], constants[12]);
                } else {
                    ImageCache2.drawSpriteSimple(graphics, constants[131], this.posX, framePos - this.height / constants[18], constants[1], constants[12]);
                }
            }

            if (this.moving) {
                ImageCache2.drawSpriteSimple(graphics, constants[132], this.posX, framePos, constants[1], constants[125]);
            }

            if (this.onGround) {
                // The three ground sprites each hold for two consecutive ticks of the
                // constants[44] cycle. Other tick values draw nothing.
                int tick = MainCanvas.frameCounter % constants[44];
                if (tick == 0 || tick == constants[0]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[135], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                } else if (tick == constants[18] || tick == constants[12]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[134], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                } else if (tick == constants[45] || tick == constants[17]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[133], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                }
            }

            if (this.airborne) {
                // Four sprites cycle at each of four positions around the actor, one sprite per
                // tick value. Tick values not listed draw nothing.
                int tick = MainCanvas.frameCounter % constants[49];
                if (tick == 0) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[0]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[18]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[12]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[45]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[17]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[44]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[46]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[8]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[16]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[43]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[140]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[54]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[111]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[118]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[53]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    /**
     * Clears health and restarts the timer used by the collapse animation in draw. An actor
     * without ground also has its state, timers and pause count reset.
     */
    public final void reset() {
        if (opaqueCheck != opaqueCheck);

        this.currentHealth = constants[1];
        this.lastFrameTime = System.currentTimeMillis();
        if (this.ground != null) {
            this.done = constants[0] != 0;
        } else {
            this.done = constants[0] != 0;
            this.currentHealth = constants[1];
            this.state = constants[0];
            this.actionTimer = constants[112];
            // The negated facing shifted left by constants[18] bits, which multiplies it by 2 to
            // the power of constants[18].
            this.phase2 = -this.dirX << constants[18];
            this.pauseCount = constants[1];
        }

    }
    public SpriteDef getTypeDef() { return null; }  // Actor2.java:140
    public boolean isVisible() { return false; }  // Actor2.java:61
    public int row;  // GameScreen2.java:748
}
