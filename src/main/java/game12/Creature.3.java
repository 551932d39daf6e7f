package game12;

/**
 * A map creature that draws itself each frame in layers: base, body, top, then health bar, label,
 * badge and status overlays.
 */
public final class Creature extends ItemScreen {
    private Hotspot owner;
    public int posX;
    private Actor anchor2;
    private static Zone effect;
    public boolean wasReset;

    public boolean blocked;
    public Actor linkedActor;
    public int state;

    public int depth;
    public short iconType;
    public int height;
    private boolean clockTicks;

    private Creature carrier;
    public boolean markerVisible;
    public int hp;
    public boolean attacking;
    private byte bobIndex;
    public static Actor defaultSpot;

    private int bodyHeight;
    private int facingShift;
    public boolean alternate;
    public int facing = constants[0];
    public int homeX;
    public Actor relatedActor;
    private static int[] constants;
    private long resetTime;
    private Actor boundActor;
    public int extraState;
    private int cooldown;
    private static int opaqueCounter;
    public int width;

    public int type;
    private int frame;
    public boolean badgeVisible;
    private int recoveryTicks;
    public boolean sparkleVisible;
    private static byte[][] altTables;
    public int posY;
    public static GameData[] blocks;

    /**
     * Draws nothing unless isWalkable() holds. Exceptions while drawing the body are swallowed, so
     * the health bar and overlays below still draw on that frame.
     */
    public final void render(ScaledGraphics Graphics2D) {
    	if (opaqueCounter != opaqueCounter) {
            int counter = opaqueCounter;
         }
            int flipOrWidth;
            if(this.isWalkable()) {
                int drawY = this.posY;
                if(this.type == constants[114] || this.type == constants[115] || this.type == constants[116] || this.type == constants[117]) {
                    // Only these four types advance the bob index, by one step per render. After
                    // the last index of Actor.headerBytes it wraps back to constants[1].
                    this.bobIndex = (byte)(this.bobIndex + constants[0]);
                    if(this.bobIndex > Actor.headerBytes.length - constants[0]) {
                        this.bobIndex = (byte)constants[1];
                    }
                }

                // A negative bobIndex leaves drawY unshifted.
                if(this.bobIndex >= 0) {
                    drawY += Actor.headerBytes[this.bobIndex];
                }

                GameData template = blocks[this.type];
             if(!this.alternate) {
                    // Zero width or height means not yet measured. Each is then taken once from
                    // the first image and kept. The alternate form overwrites both with
                    // constants[63] every frame.
                    if(this.width == 0) {
                        this.width = ScaledGraphics.getImageWidth(template.images[constants[1]]);
                    }

                    if(this.height == 0) {
                        this.height = ScaledGraphics.getImageHeight(template.images[constants[1]]);
                    }
                } else {
                    this.width = constants[63];
                    this.height = constants[63];
                }

                this.drawBase(Graphics2D, this.posX, drawY, constants[1]);

                try {
                    // Chooses the transform from facing: positive facing draws with constants[1],
                    // anything else with constants[18]. Type constants[119] is never flipped. The
                    // variable is reused later as the health bar width.
                    flipOrWidth = this.facing > 0?constants[1]:constants[18];
                    if(this.type == constants[119]) {
                        flipOrWidth = constants[1];
                    }

                    int tileId;
                    // && binds tighter than ||. The timed shrink branch runs only for types
                    // constants[13] and constants[14] while state equals constants[0]; every other
                    // type and state combination takes the normal body path.
                    if(this.type != constants[13] && this.type != constants[14] || this.state != constants[0]) {
                        int part;
                        if(this.alternate) {
                            if(this.getTemplate().frames != null) {
                             if(this.type < constants[113]) {
                                    MapData frameData = this.getTemplate().frames[this.frame];

                                    // offsetsY supplies the horizontal offset and offsetsX the
                                    // vertical one. When facing is not positive, the horizontal
                                    // offset is subtracted to mirror the layout.
                                    for(part = constants[1]; part < frameData.offsetsY.length; ++part) {
                                        GameData partTemplate = this.getTemplate();
                                        tileId = frameData.tileIds[part];
                                        Motion sprite;
                                        sprite = partTemplate.sprites[tileId];
                                        if(this.facing > 0) {
                                            Graphics2D.drawRegion(this.getTemplate().images[constants[1]], sprite.x, sprite.y, sprite.speed, sprite.kind, constants[1], this.posX + frameData.offsetsY[part], drawY + frameData.offsetsX[part] - constants[0], constants[52]);
                                        } else {
                                            Graphics2D.drawRegion(this.getTemplate().images[constants[1]], sprite.x, sprite.y, sprite.speed, sprite.kind, constants[18], this.posX - frameData.offsetsY[part], drawY + frameData.offsetsX[part] - constants[0], constants[47]);
                                        }
                                    }
                                } else {
                                    ScaledGraphics target = Graphics2D;
                                    Creature self = this;
                                    try {
                                        // Advances the animation only on ticks divisible by
                                        // constants[18], and never while state equals
                                        // constants[12]. bodyHeight is the position in the
                                        // template's pixels sequence, and it wraps to constants[1]
                                        // after the last entry. The frame index is then read from
                                        // that sequence.
                                        if(GameView.frameTick % constants[18] == 0 && self.state != constants[12]) {
                                            self.bodyHeight = self.bodyHeight + constants[0];
                                            if(self.bodyHeight > self.getTemplate().pixels.length - constants[0]) {
                                                self.bodyHeight = constants[1];
                                            }

                                            self.frame = self.getTemplate().pixels[self.bodyHeight];
                                        }

                                        // frames must hold an entry for the current frame. An
                                        // out-of-range index is caught below, skipping the body
                                        // for this frame.
                                        MapData animFrame = self.getTemplate().frames[self.frame];

                                        for(int animPart = constants[1]; animPart < animFrame.offsetsY.length; ++animPart) {
                                            // Parts with a zero tileFlags entry are skipped.
                                            if(animFrame.tileFlags[animPart] != 0) {
                                                GameData animTemplate = self.getTemplate();
                                                byte animTileId = animFrame.tileIds[animPart];
                                                Motion animSprite;
                                                int srcX = (animSprite = animTemplate.sprites[animTileId]).x;
                                                int srcY = animSprite.y;
                                                int srcW = animSprite.speed;
                                                int srcH = animSprite.kind;
                                                int offsetX = animFrame.offsetsY[animPart];
                                                short offsetY = animFrame.offsetsX[animPart];
                                                // Clamps the source rectangle to the first image. A
                                                // start past the edge falls back to constants[1],
                                                // and an overhanging size is trimmed. For example,
                                                // an image 64 wide with srcX 60 and srcW 10 gives
                                                // srcW 4.
                                                if(srcX > self.getTemplate().images[constants[1]].getWidth()) {
                                                    srcX = constants[1];
                                                }

                                                if(srcY > self.getTemplate().images[constants[1]].getHeight()) {
                                                    srcY = constants[1];
                                                }

                                                if(srcX + srcW > self.getTemplate().images[constants[1]].getWidth()) {
                                                    srcW = self.getTemplate().images[constants[1]].getWidth() - srcX;
                                                }

                                                if(srcY + srcH > self.getTemplate().images[constants[1]].getHeight()) {
                                                    srcH = self.getTemplate().images[constants[1]].getHeight() - srcY;
                                                }

                                                // A scripts entry equal to constants[0] selects the
                                                // mirrored transform for that part.
                                                int flip = animFrame.scripts[animPart] == constants[0] ? constants[18] : constants[1];
                                                // Mirror the part when facing the other way.
                                                if(self.facing == constants[0]) {
                                                    // Toggles the part's own flip and moves its offset
                                                    // by the part width so the mirrored part stays
                                                    // attached to the body. For example, an unflipped
                                                    // part at offsetX 5 and srcW 10 moves to -15.
                                                    if(flip == constants[18]) {
                                                        flip = constants[1];
                                                        offsetX += srcW;
                                                    } else {
                                                        flip = constants[18];
                                                        offsetX = -(offsetX + srcW);
                                                    }
                                                }

                                                // Uses posY rather than drawY, so the bob offset is
                                                // not applied to animated parts.
                                                target.drawRegion(self.getTemplate().images[constants[1]], srcX, srcY, srcW, srcH, flip, self.posX + offsetX, self.posY + offsetY, constants[1]);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        ;
                                    }

                                    this.paintFrame(Graphics2D);
                                }
                            }
                        } else if(this.type == constants[3] && this.state != constants[8]) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        }
                    } else {
                        long now;
                        // resetTime is set by reset(). For 400 ms the full image is drawn, then a
                        // shorter source height until 800 ms, then a shorter one again until 1200
                        // ms. After that no body is drawn, and only the cycling sprites below
                        // remain.
                        if((now = System.currentTimeMillis()) - this.resetTime < 400L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else if(now - this.resetTime < 800L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), constants[12] * ScaledGraphics.getImageHeight(template.images[this.frame]) / constants[17], flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else if(now - this.resetTime < 1200L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]) / constants[12], flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        }

                        // Cycles three overlay sprites over constants[8] ticks. Ticks at or above
                        // constants[44] within the cycle draw none.
                        if(GameView.frameTick % constants[8] < constants[18]) {
                            SpriteCache.drawSprite(Graphics2D, constants[120], this.posX, drawY, constants[1], StateTables.cellLimit);
                        } else if(GameView.frameTick % constants[8] < constants[45]) {
                            SpriteCache.drawSprite(Graphics2D, constants[121], this.posX, drawY, constants[1], StateTables.cellLimit);
                        } else if(GameView.frameTick % constants[8] < constants[44]) {
                            SpriteCache.drawSprite(Graphics2D, constants[122], this.posX, drawY, constants[1], StateTables.cellLimit);
                        }
                    }

                    this.drawTop(Graphics2D, this.posX, drawY, constants[1]);
                } catch (Exception ignored) {
                    ;
                }

                int barY = drawY;
                int filled;
                int tick;
                int percent;
                int maxHp;
                int barHeight;
                // Health bar for the creature the local player has selected.
                if(Actor.getLocalPlayer().animation2 != null && Actor.getLocalPlayer().animation2.equals(this) && this.state != constants[0]) {
                    if(this.alternate) {
                        // maxHp is the larger of depth and hp, so percent never exceeds 100. For
                        // example, hp 30 and depth 120 give 25. If depth and hp are both zero the
                        // division throws, and this code is outside the try. Multiplying by 100L
                        // keeps hp * 100 from overflowing int.
                        if((maxHp = this.depth) < this.hp) {
                            maxHp = this.hp;
                        }

                        percent = (int)(this.hp * 100L / maxHp);
                        // Bar width starts from the creature width. These icon types widen it by
                        // half, and 2 is added for the outline. The filled part is never narrower
                        // than constants[18], so even zero hp shows a sliver.
                        flipOrWidth = this.width;
                        barHeight = constants[45];
                        if(this.iconType == constants[0] || this.iconType == constants[18] || this.iconType == constants[12] || this.alternate) {
                            barHeight = constants[44];
                            flipOrWidth += flipOrWidth / constants[18];
                        }

                        flipOrWidth += 2;
                        if((filled = flipOrWidth * percent / constants[9]) < constants[18]) {
                            filled = constants[18];
                        }

                        // These two types draw their bar higher by constants[52].
                        if(this.type == constants[73] || this.type == constants[79]) {
                            barY = drawY - constants[52];
                        }

                        // Types constants[57] and constants[85] show a sprite instead of a drawn
                        // bar. For the rest, the background, the fill coloured by getRank() and
                        // the outline share one rectangle origin.
                        if(this.type != constants[57] && this.type != constants[85]) {
                            Graphics2D.setColor(constants[123]);
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                            Graphics2D.setColor(this.getRank());
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], filled, barHeight);
                            Graphics2D.setColor(constants[1]);
                            Graphics2D.drawRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                        }
                    } else {
                        if((maxHp = this.depth) < this.hp) {
                            maxHp = this.hp;
                        }

                        percent = (int)(this.hp * 100L / maxHp);
                        flipOrWidth = this.width;
                        // Without the alternate form, types above constants[56] base the bar on
                        // half the width.
                        if(this.type > constants[56]) {
                            flipOrWidth = this.width / constants[18];
                        }

                        barHeight = constants[45];
                        if(this.iconType == constants[0] || this.iconType == constants[18] || this.iconType == constants[12] || this.alternate) {
                            barHeight = constants[44];
                            flipOrWidth += flipOrWidth / constants[18];
                        }

                        flipOrWidth += 2;
                        if((filled = flipOrWidth * percent / constants[9]) < constants[18]) {
                            filled = constants[18];
                        }

                        if(this.type == constants[73] || this.type == constants[79]) {
                            barY = drawY - constants[52];
                        }

                        if(this.type != constants[57] && this.type != constants[85]) {
                            Graphics2D.setColor(constants[123]);
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                            Graphics2D.setColor(this.getRank());
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], filled, barHeight);
                            Graphics2D.setColor(constants[1]);
                            Graphics2D.drawRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                        }
                    }

                    // With a health bar shown, the label sits constants[126] above the creature
                    // and the badge moves up to clear it. Without a bar, the smaller offsets below
                    // are used.
                    if(this.iconType > 0) {
                        if(this.iconType == constants[0]) {
                            BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        } else if(this.iconType == constants[18]) {
                            BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        } else if(this.iconType == constants[12]) {
                            BitmapFont.fontScore.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        }

                        if(this.badgeVisible) {
                            SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, barY - this.height - constants[128], constants[1], constants[125]);
                        }
                    } else if(this.badgeVisible) {
                        SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, barY - this.height - constants[53], constants[1], constants[125]);
                    }
                } else if(this.iconType > 0) {
                    if(this.iconType == constants[0]) {
                        BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    } else if(this.iconType == constants[18]) {
                        BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    } else if(this.iconType == constants[12]) {
                        BitmapFont.fontScore.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    }

                    if(this.badgeVisible) {
                        SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, drawY - this.height - constants[129], constants[1], constants[125]);
                    }
                } else if(this.badgeVisible) {
                    SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, drawY - this.height - constants[17], constants[1], constants[125]);
                }

                if(this.blocked) {
                    // The blocked marker alternates between two sprites depending on frameTick.
                    if(GameView.frameTick % constants[18] == 0) {
                        SpriteCache.drawSprite(Graphics2D, constants[130], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                    } else {
                        SpriteCache.drawSprite(Graphics2D, constants[131], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                    }
                }

                if(this.markerVisible) {
                    SpriteCache.drawSprite(Graphics2D, constants[132], this.posX, drawY, constants[1], constants[125]);
                }

                if(this.sparkleVisible) {
                    // The sparkle cycles through three sprites over constants[44] ticks. Tick
                    // values not listed draw nothing.
                    if((tick = GameView.frameTick % constants[44]) != 0 && tick != constants[0]) {
                        if(tick != constants[18] && tick != constants[12]) {
                            if(tick == constants[45] || tick == constants[17]) {
                                SpriteCache.drawSprite(Graphics2D, constants[133], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                            }
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[134], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawSprite(Graphics2D, constants[135], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                    }
                }

                if(this.attacking) {
                    // The attack effect steps four sprites through four positions around the
                    // creature, one sprite per tick value. Ticks outside the listed values draw
                    // nothing.
                    if((tick = GameView.frameTick % constants[49]) == 0) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[0]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[18]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[12]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[45]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[17]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[44]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[46]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[8]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[16]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[43]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[140]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[54]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[111]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[118]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[53]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    }
                }
            }
        }

    /**
     * Zeroes hp to constants[1] and stamps resetTime, which starts the timed shrink in render.
     * wasReset is set in both branches.
     */
    public final void reset() {
    	if (opaqueCounter != opaqueCounter) {
            int counter = opaqueCounter;
         }
        this.hp = constants[1];
        this.resetTime = System.currentTimeMillis();
        if(this.linkedActor != null) {
            this.wasReset = constants[0] != 0;
        } else {
            // Without a linked actor the creature also returns to state constants[0] and gets
            // recoveryTicks constants[112]. facingShift becomes the negated facing shifted left by
            // constants[18], and cooldown is cleared.
            this.wasReset = constants[0] != 0;
            this.hp = constants[1];
            this.state = constants[0];
            this.recoveryTicks = constants[112];
            this.facingShift = -this.facing << constants[18];
            this.cooldown = constants[1];
        }
    }
}
