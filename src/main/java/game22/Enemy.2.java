package game22;

/**
 * A drawable enemy. Per-instance state is kept in fields, and the animation and constant tables
 * are shared statically across all instances.
 */
public final class Enemy extends SpriteGroup {

    private static int guard;
    private LabeledPoint animation;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    private Enemy chaseTarget;
    public int state;
    /**
     * This initializer reads the shared table, so constants must be filled before the first Enemy
     * is constructed.
     */
    public int facing = Enemy.constants[0];
    private int frameIndex;
    private int cooldown;
    public int width;
    public int height;
    private long createdAt;

    private int facingStep;
    private int delay;
    public int health;
    public int maxHealth;

    private boolean dead;
    public boolean done;

    public Player bar;

    public boolean attacking;
    public boolean blocked;

    public boolean markerShown;
    public boolean orbitEffect;

    private Player anchor;
    public Player target;

    public boolean stunned;
    public int kind;
    private byte bobIndex;

    // shared table of numeric constants
    private static int[] constants;
    private int bodyHeight;

    private Player anchor3;
    public short icon;

    public static Player anchor2;

    public boolean dying;

    private static TouchArea activeEffect;
    private static byte[][] bufferTables;
    public static SpriteData2[] animations;

    /**
     * Draws the body, then the health bar, label and status sprites, all relative to posX and the
     * bobbed y. Nothing is drawn unless isVisible() holds.
     */
    public final void draw(ScaledGraphics graphics) {
        // always false
        if (guard != guard) {
            int value = guard;
        }

        if (isVisible()) {
            int y = posY;
            // these kinds bob up and down using the shared offset table
            if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
                bobIndex += constants[0];
                // The offset index wraps back to constants[1] after the last entry of
                // Player.frameData. Other kinds never advance it here, so they keep a fixed
                // offset, or none while the index is negative.
                if (bobIndex > Player.frameData.length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }

            if (bobIndex >= 0) {
                y += Player.frameData[bobIndex];
            }

            SpriteData2 sprite = animations[kind];
            if (!dying) {
                // Size is read from the first image only while still zero, so it is cached after
                // the first draw. A dying draw overwrites both with constants[63], and that value
                // then sticks because it is non-zero.
                if (width == 0) {
                    width = ScaledGraphics.getImageWidth(sprite.images[constants[1]]);
                }

                if (height == 0) {
                    height = ScaledGraphics.getImageHeight(sprite.images[constants[1]]);
                }
            } else {
                width = constants[63];
                height = constants[63];
            }

            drawOffset(graphics, posX, y, constants[1]);

            try {
                // The transform follows the sign of facing, except that kind constants[119] is
                // never flipped.
                int transform = facing > 0 ? constants[1] : constants[18];
                if (kind == constants[119]) {
                    transform = constants[1];
                }

                // Kinds constants[13] and constants[14] fall to the timed shrink branch only while
                // state equals constants[0]. Every other combination is drawn normally.
                if (kind != constants[13] && kind != constants[14] || state != constants[0]) {
                    if (dying) {
                        if (getDefinition().layers != null) {
                            // Kinds below constants[113] draw every part of the current layer,
                            // with no visibility flag and no clamping. Higher kinds cycle layers
                            // through the palette instead.
                            if (kind < constants[113]) {
                                LevelData layer = getDefinition().layers[frameIndex];

                                for (int part = constants[1]; part < layer.spriteOffsets.length; part++) {
                                    SpriteData2 definition = getDefinition();
                                    byte tile = layer.mapTiles[part];
                                    Position frame = definition.frames[tile];
                                    // For facing > 0 part offsets are added to posX. Otherwise
                                    // they are subtracted and the region is drawn flipped, with a
                                    // different anchor.
                                    if (facing > 0) {
                                        graphics.drawRegion(getDefinition().images[constants[1]], frame.posX, frame.posY, frame.speed, frame.frame, constants[1],
                                                posX + layer.spriteOffsets[part], y + layer.spriteIndices[part] - constants[0], constants[52]);
                                    } else {
                                        graphics.drawRegion(getDefinition().images[constants[1]], frame.posX, frame.posY, frame.speed, frame.frame, constants[18],
                                                posX - layer.spriteOffsets[part], y + layer.spriteIndices[part] - constants[0], constants[47]);
                                    }
                                }
                            } else {
                                ScaledGraphics out = graphics;
                                Enemy self = this;

                                try {
                                    // advance the layer cycle every other tick
                                    if (GameCanvas.frameTick % constants[18] == 0 && self.state != constants[12]) {
                                        self.bodyHeight += constants[0];
                                        if (self.bodyHeight > self.getDefinition().palette.length - constants[0]) {
                                            self.bodyHeight = constants[1];
                                        }

                                        self.frameIndex = self.getDefinition().palette[self.bodyHeight];
                                    }

                                    LevelData layer = self.getDefinition().layers[self.frameIndex];
                                    for (int part = constants[1]; part < layer.spriteOffsets.length; part++) {
                                        if (layer.mapFlags[part] != 0) {
                                            SpriteData2 definition = self.getDefinition();
                                            byte tile = layer.mapTiles[part];
                                            Position frame;
                                            int srcX = (frame = definition.frames[tile]).posX;
                                            int srcY = frame.posY;
                                            int srcWidth = frame.speed;
                                            int srcHeight = frame.frame;
                                            int offsetX = layer.spriteOffsets[part];
                                            short offsetY = layer.spriteIndices[part];

                                            // keep the source region inside the image
                                            if (srcX > self.getDefinition().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > self.getDefinition().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            if (srcX + srcWidth > self.getDefinition().images[constants[1]].getWidth()) {
                                                srcWidth = self.getDefinition().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > self.getDefinition().images[constants[1]].getHeight()) {
                                                srcHeight = self.getDefinition().images[constants[1]].getHeight() - srcY;
                                            }

                                            int flip = layer.paletteData[part] == constants[0] ? constants[18] : constants[1];

                                            // Facing constants[0] mirrors the whole body. Each
                                            // part's flip is toggled and its x offset is moved to
                                            // the other side of posX, shifted by the part's width
                                            // so the part covers the mirrored span.
                                            if (self.facing == constants[0]) {
                                                if (flip == constants[18]) {
                                                    flip = constants[1];
                                                    offsetX += srcWidth;
                                                } else {
                                                    flip = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            out.drawRegion(self.getDefinition().images[constants[1]], srcX, srcY, srcWidth, srcHeight, flip,
                                                    self.posX + offsetX, self.posY + offsetY, constants[1]);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // Runs after the layered body is drawn, including when drawing it
                                // failed.
                                paintBack(graphics);
                            }
                        }
                    } else if (kind == constants[3] && state != constants[8]) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    } else {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    }
                } else {
                    // shrink the sprite over time since createdAt
                    long now;
                    // The shrink is timed from createdAt, which reset2 stamps. For the first 400
                    // ms the full image is drawn. Until 800 ms the height is scaled by
                    // constants[12] / constants[17], and until 1200 ms it is divided by
                    // constants[12]. After 1200 ms the body is no longer drawn and only the
                    // flashing overlay below remains.
                    if ((now = System.currentTimeMillis()) - createdAt < 400L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    } else if (now - createdAt < 800L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), constants[12] * ScaledGraphics.getImageHeight(sprite.images[frameIndex]) / constants[17], transform, posX, y, LookupTables.limitA);
                    } else if (now - createdAt < 1200L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]) / constants[12], transform, posX, y, LookupTables.limitA);
                    }

                    // The overlay flashes through three sprites by frameTick modulo constants[8].
                    // The remaining phases of the cycle draw none.
                    if (GameCanvas.frameTick % constants[8] < constants[18]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[120], posX, y, constants[1], LookupTables.limitA);
                    } else if (GameCanvas.frameTick % constants[8] < constants[45]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[121], posX, y, constants[1], LookupTables.limitA);
                    } else if (GameCanvas.frameTick % constants[8] < constants[44]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[122], posX, y, constants[1], LookupTables.limitA);
                    }
                }

                drawPlain(graphics, posX, y, constants[1]);
            } catch (Exception ignored) {
            }

            int barY = y;
            // The bar is shown only for the enemy the local player has selected, and never in
            // state constants[0].
            if (Player.getLocalPlayer().actionTarget != null && Player.getLocalPlayer().actionTarget.equals(this) && state != constants[0]) {
                // health bar above the selected enemy
                if (dying) {
                    int max;
                    if ((max = maxHealth) < health) {
                        max = health;
                    }

                    // The product is taken in long so health * 100 cannot overflow int for large
                    // health. Because max was raised to at least health, percent stays within
                    // 0..100. For example, health 30 with maxHealth 120 gives 25.
                    int percent = (int) (health * 100L / max);
                    int barWidth = width;
                    int barHeight = constants[45];
                    // Inside this dying branch the condition always holds, so the bar is always
                    // the taller one, widened by barWidth / constants[18].
                    if (icon == constants[0] || icon == constants[18] || icon == constants[12] || dying) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    // The fill is floored at constants[18], so a nearly empty bar still shows a
                    // visible sliver instead of vanishing.
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    if (kind == constants[73] || kind == constants[79]) {
                        barY = y - constants[52];
                    }

                    // These kinds show a sprite in place of the drawn bar.
                    if (kind == constants[57] || kind == constants[85]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[124], posX, barY - height, constants[1], constants[125]);
                    } else {
                        // The background is drawn first and the fill in the getRank colour over
                        // it. The outline comes last so it stays on top of both.
                        graphics.setColor(constants[123]);
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                        graphics.setColor(getRank());
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                    }
                } else {
                    int max;
                    if ((max = maxHealth) < health) {
                        max = health;
                    }

                    int percent = (int) (health * 100L / max);
                    int barWidth = width;
                    // Kinds above constants[56] start the bar from width / constants[18] instead
                    // of the full width.
                    if (kind > constants[56]) {
                        barWidth = width / constants[18];
                    }

                    int barHeight = constants[45];
                    if (icon == constants[0] || icon == constants[18] || icon == constants[12] || dying) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    if (kind == constants[73] || kind == constants[79]) {
                        barY = y - constants[52];
                    }

                    if (kind == constants[57] || kind == constants[85]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[124], posX, barY - height, constants[1], constants[125]);
                    } else {
                        graphics.setColor(constants[123]);
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                        graphics.setColor(getRank());
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                    }
                }

                // With a bar showing, the icon label and attack marker sit higher so they clear
                // the bar.
                if (icon > 0) {
                    if (icon == constants[0]) {
                        BitmapFont.label.drawOutlined(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.unescapeText);
                    } else if (icon == constants[18]) {
                        BitmapFont.label.drawOutlined(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.unescapeText);
                    } else if (icon == constants[12]) {
                        BitmapFont.direction.drawOutlined(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.unescapeText);
                    }

                    if (attacking) {
                        SpriteCache.drawSpriteSimple(graphics, constants[127], posX, barY - height - constants[128], constants[1], constants[125]);
                    }
                } else if (attacking) {
                    SpriteCache.drawSpriteSimple(graphics, constants[127], posX, barY - height - constants[53], constants[1], constants[125]);
                }
            } else if (icon > 0) {
                if (icon == constants[0]) {
                    BitmapFont.label.drawOutlined(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.unescapeText);
                } else if (icon == constants[18]) {
                    BitmapFont.label.drawOutlined(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.unescapeText);
                } else if (icon == constants[12]) {
                    BitmapFont.direction.drawOutlined(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.unescapeText);
                }

                if (attacking) {
                    SpriteCache.drawSpriteSimple(graphics, constants[127], posX, y - height - constants[129], constants[1], constants[125]);
                }
            } else if (attacking) {
                SpriteCache.drawSpriteSimple(graphics, constants[127], posX, y - height - constants[17], constants[1], constants[125]);
            }

            if (stunned) {
                // The two stun sprites alternate by frameTick modulo constants[18].
                if (GameCanvas.frameTick % constants[18] == 0) {
                    SpriteCache.drawSpriteSimple(graphics, constants[130], posX, y - height / constants[18], constants[1], constants[12]);
                } else {
                    SpriteCache.drawSpriteSimple(graphics, constants[131], posX, y - height / constants[18], constants[1], constants[12]);
                }
            }

            if (markerShown) {
                SpriteCache.drawSpriteSimple(graphics, constants[132], posX, y, constants[1], constants[125]);
            }

            if (blocked) {
                int phase;
                // The blink sprite is picked from frameTick modulo constants[44]. Phases are taken
                // in pairs, and phases matching none of the tested values draw nothing.
                if ((phase = GameCanvas.frameTick % constants[44]) != 0 && phase != constants[0]) {
                    if (phase != constants[18] && phase != constants[12]) {
                        if (phase == constants[45] || phase == constants[17]) {
                            SpriteCache.drawSpriteSimple(graphics, constants[133], posX, y - height - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawSpriteSimple(graphics, constants[134], posX, y - height - constants[17], constants[1], constants[12]);
                    }
                } else {
                    SpriteCache.drawSpriteSimple(graphics, constants[135], posX, y - height - constants[17], constants[1], constants[12]);
                }
            }

            if (orbitEffect) {
                // one sprite per tick, cycling around the body
                int phase = GameCanvas.frameTick % constants[49];
                if (phase == 0) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    /**
     * Resets health and restarts the createdAt clock that drives the shrink timing in draw. With a
     * target only done is set; without one, state, cooldown, facing step and delay are reset too.
     */
    public final void reset2() {
        // always false
        if (guard != guard) {
            int value = guard;
        }

        health = constants[1];
        createdAt = System.currentTimeMillis();
        if (target != null) {
            done = (constants[0] != 0);
        } else {
            done = constants[0] != 0;
            health = constants[1];
            state = constants[0];
            cooldown = constants[112];
            // The step has the opposite sign to facing, scaled by 2 to the power constants[18].
            facingStep = -facing << constants[18];
            delay = constants[1];
        }
    }
}
