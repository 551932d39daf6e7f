package game19;

// This excerpt of the class Unit covers its drawing and reset logic: the sprite and its
// overlays, the status and health bars, the cycling of palette frames, and the reset of timers
// and state. It relies on members declared elsewhere in the class, listed here:
//   private void drawFrame(ScaledGraphics gfx)
//   public SpriteData2 getAnimation()
//   public boolean isBlocked()
//   public int getTier()
public final class Unit extends RenderQueue {

    public Actor cache;
    private Actor target;
    private Actor anchor;
    private static Sprite defaultStore;
    private Mover mover;

    public int kind;
    private int animPhase;
    private int frame;
    /**
     * Position in getAnimation().paletteData. render wraps it back to the start when it passes the
     * end.
     */
    private int cycleStep;

    public int posX;
    public int posY;
    public int originX;
    public int originY;

    public int direction = Unit.constants[0];
    private int delayTicks;
    private int counter;
    public int state;

    public boolean aggressive;
    public boolean attacked;
    public boolean hasTarget;
    public boolean attacking;
    public boolean grounded;
    public boolean blocked;
    public boolean blocked2;

    public short fireKind;

    /**
     * elementCount and accumulator serve as the unit's width and height for bar and overlay
     * placement. When not aggressive, zero means not yet measured, and render fills them from the
     * first image.
     */
    public int elementCount;
    public int accumulator;

    public static SpriteData2[] animations;

    public int inputCount;
    /**
     * Holds a System.currentTimeMillis() value set by reset. render compares elapsed time against
     * it in 400 ms steps.
     */
    private long bitOffset;

    public int countValue;
    
    /**
     * Sets countValue and restarts the timer in bitOffset on every call. When ground is set it
     * also sets hasTarget and returns there, so state, delayTicks, counter and animPhase keep
     * their old values.
     */
    public final void reset() {
        if (guard6 != guard6) {
            int i = guard6;
        }
        this.countValue = Unit.constants[1];
        // This runs before the ground check, so both paths restart the timed shrink sequence that
        // render measures from bitOffset.
        this.bitOffset = System.currentTimeMillis();
        
        if (this.ground != null) {
            this.hasTarget = ((Unit.constants[0] != 0)?true:false);
            return;
        }
        this.hasTarget = ((Unit.constants[0] != 0)?true:false);
        this.countValue = Unit.constants[1];
        this.state = Unit.constants[0];
        this.delayTicks = Unit.constants[112];
        // counter is the negated direction shifted left, so its sign is the opposite of
        // direction's sign.
        this.counter = -this.direction << Unit.constants[18];
        this.animPhase = Unit.constants[1];
    }
    private boolean dying;
    /**
     * Index into Actor.buffer for the vertical offset. A negative value adds no offset.
     */
    private byte amp;
    private Unit linkedUnit;
    public static Actor sharedActor;
    private static int guard6;
    private static int[] constants;
    
    /**
     * Draws only while isBlocked() is true. The sprite, shadow and outline are inside a try that
     * drops exceptions, so a bad frame index still lets the bars and overlays below draw.
     */
    public final void render(ScaledGraphics gfx) {
        if (guard6 != guard6) {
            int i = guard6;
        }
        
        if (this.isBlocked()) {
            int y3 = this.posY;
            
            if (this.kind == Unit.constants[114] || this.kind == Unit.constants[115] || this.kind == Unit.constants[116] || this.kind == Unit.constants[117]) {
                // For these four kinds amp steps through Actor.buffer and wraps, so y3 moves frame
                // by frame.
                this.amp += Unit.constants[0];
                
                if (this.amp > Actor.buffer.length - Unit.constants[0]) {
                    this.amp = (byte) Unit.constants[1];
                }
            }
            
            if (this.amp >= 0) {
                y3 += Actor.buffer[this.amp];
            }
            
            SpriteData2 sprite = Unit.animations[this.kind];
            
            if (!this.aggressive) {
                // Measured once from image 0 and then kept. The aggressive branch overwrites both
                // values on every frame.
                if (this.elementCount == 0) {
                    this.elementCount = ScaledGraphics.getImageWidth(sprite.images[Unit.constants[1]]);
                }
                
                if (this.accumulator == 0) {
                    this.accumulator = ScaledGraphics.getImageHeight(sprite.images[Unit.constants[1]]);
                }
            } else {
                this.elementCount = Unit.constants[63];
                this.accumulator = Unit.constants[63];
            }
            
            this.drawShadow(gfx, this.posX, y3, Unit.constants[1]);
            
            try {
                // direction > 0 picks one transform and any other value picks the other. One kind
                // always uses the first.
                int transform = (this.direction > 0) ? Unit.constants[1] : Unit.constants[18];
                
                if (this.kind == Unit.constants[119]) {
                    transform = Unit.constants[1];
                }
                
                // The shrink sequence below runs only for the two listed kinds while state equals
                // constants[0]. All other cases draw normally.
                if (this.kind != Unit.constants[13] && this.kind != Unit.constants[14] || this.state != Unit.constants[0]) {
                    if (this.aggressive) {
                        // With null frames the aggressive path draws nothing in this block, but
                        // the shadow and outline still draw.
                        if (this.getAnimation().frames == null) {
                        } else if (this.kind < Unit.constants[113]) {
                            LevelData lvl = this.getAnimation().frames[this.frame];
                            
                            // Each part is copied from the sheet in image 0. yOffsets are added to
                            // posX and xOffsets to y3. The x offset is negated when direction is
                            // not positive, to mirror the layout.
                            for (int k = Unit.constants[1]; k < lvl.yOffsets.length; ++k) {
                                SpriteData2 mobData = this.getAnimation();
                                byte part = lvl.tileIds[k];
                                Vec region = mobData.parts[part];
                                
                                if (this.direction > 0) {
                                    gfx.drawRegion(this.getAnimation().images[Unit.constants[1]], region.x, region.y, region.speed, region.depth, Unit.constants[1], this.posX + lvl.yOffsets[k], y3 + lvl.xOffsets[k] - Unit.constants[0], Unit.constants[52]);
                                } else {
                                    gfx.drawRegion(this.getAnimation().images[Unit.constants[1]], region.x, region.y, region.speed, region.depth, Unit.constants[18], this.posX - lvl.yOffsets[k], y3 + lvl.xOffsets[k] - Unit.constants[0], Unit.constants[47]);
                                }
                            }
                        } else {
                            Unit self = this;
                            ScaledGraphics outerGfx = gfx;
                            
                            try {
                                // The palette advances only on ticks where frameCounter divides
                                // evenly, and never while state equals constants[12]. frame always
                                // comes from paletteData, never directly from cycleStep.
                                if (MainCanvas.frameCounter % Unit.constants[18] == 0 && self.state != Unit.constants[12]) {
                                    self.cycleStep += Unit.constants[0];
                                    
                                    if (self.cycleStep > self.getAnimation().paletteData.length - Unit.constants[0]) {
                                        self.cycleStep = Unit.constants[1];
                                    }
                                    
                                    self.frame = self.getAnimation().paletteData[self.cycleStep];
                                }
                                
                                LevelData rd = self.getAnimation().frames[self.frame];
                                
                                for (int m = Unit.constants[1]; m < rd.yOffsets.length; ++m) {
                                    // Parts whose tileFlags entry is zero are skipped.
                                    if (rd.tileFlags[m] == 0) {
                                        continue;
                                    }
                                    SpriteData2 anim = self.getAnimation();
                                    byte partIndex = rd.tileIds[m];
                                    Vec region;
                                    int rgnX = (region = anim.parts[partIndex]).x;
                                    int rgnY = region.y;
                                    int rgnW = region.speed;
                                    int rgnH = region.depth;
                                    int oX = rd.yOffsets[m];
                                    short mT = rd.xOffsets[m];
                                    // These checks clamp the source region to image 0. An origin
                                    // past an edge resets to that edge's start, and width and
                                    // height are trimmed to fit. For example, width 64, rgnX 50
                                    // and rgnW 20 give rgnW 14.
                                    if (rgnX > self.getAnimation().images[Unit.constants[1]].getWidth()) {
                                        rgnX = Unit.constants[1];
                                    }
                                    if (rgnY > self.getAnimation().images[Unit.constants[1]].getHeight()) {
                                        rgnY = Unit.constants[1];
                                    }
                                    if (rgnX + rgnW > self.getAnimation().images[Unit.constants[1]].getWidth()) {
                                        rgnW = self.getAnimation().images[Unit.constants[1]].getWidth() - rgnX;
                                    }
                                    if (rgnY + rgnH > self.getAnimation().images[Unit.constants[1]].getHeight()) {
                                        rgnH = self.getAnimation().images[Unit.constants[1]].getHeight() - rgnY;
                                    }
                                    int flip = (rd.attributes[m] == Unit.constants[0]) ? Unit.constants[18] : Unit.constants[1];
                                    // When direction equals constants[0], the flip is swapped and
                                    // oX is shifted by the part width, so the mirrored part keeps
                                    // its place relative to posX.
                                    if (self.direction == Unit.constants[0]) {
                                        if (flip == Unit.constants[18]) {
                                            flip = Unit.constants[1];
                                            oX += rgnW;
                                        } else {
                                            flip = Unit.constants[18];
                                            oX = -(oX + rgnW);
                                        }
                                    }
                                    // This branch draws at posY rather than y3, so the amp offset
                                    // does not apply here.
                                    outerGfx.drawRegion(self.getAnimation().images[Unit.constants[1]], rgnX, rgnY, rgnW, rgnH, flip, self.posX + oX, self.posY + mT, Unit.constants[1]);
                                }
                            } catch (Exception ex) {}
                            this.drawFrame(gfx);
                        }
                    } else if (this.kind == Unit.constants[3] && this.state != Unit.constants[8]) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    } else {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    }
                } else {
                    long elapsed;
                    
                    // The time since bitOffset picks the height: full under 400 ms, scaled between
                    // 400 and 800 ms, divided between 800 and 1200 ms. After 1200 ms the sprite is
                    // not drawn, but the overlay frames below still cycle.
                    if ((elapsed = System.currentTimeMillis()) - this.bitOffset < 400L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    } else if (elapsed - this.bitOffset < 800L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), Unit.constants[12] * ScaledGraphics.getImageHeight(sprite.images[this.frame]) / Unit.constants[17], transform, this.posX, y3, LookupTables.endState);
                    } else if (elapsed - this.bitOffset < 1200L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]) / Unit.constants[12], transform, this.posX, y3, LookupTables.endState);
                    }
                    if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[18]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[120], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    } else if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[45]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[121], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    } else if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[44]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[122], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    }
                }

                this.drawOutline(gfx, this.posX, y3, Unit.constants[1]);
            } catch (Exception ex2) {}
            
            // y starts as y3 and is raised for two kinds, so their bars sit higher. The status
            // labels outside the hover branch use y3.
            int y;
            
            y = (y3);
            
            // The bar shows only for the unit that equals the hover item, and not while state
            // equals constants[0]. This code is outside the try blocks, so an exception here ends
            // render.
            if (Actor.getInstance().hoverItem != null && Actor.getInstance().hoverItem.equals(this) && this.state != Unit.constants[0]) {
                
                if (this.aggressive) {
                    // The larger of the two counts is the divisor, so healthPercent never exceeds
                    // 100 when both are non-negative. One of them must be non-zero, or the
                    // division throws. For example, countValue 30 and inputCount 120 give 25.
                    int maxCount = (this.inputCount < this.countValue) ? this.countValue : this.inputCount;
                    
                    // Multiplying as long keeps countValue * 100 from overflowing int.
                    int healthPercent = (int) (this.countValue * 100L / maxCount);
                    
                    int barWidth = this.elementCount;
                    int progH = Unit.constants[45];
                    
                    // Inside this branch aggressive is true, so this condition always holds. The
                    // aggressive bar therefore always uses the taller height and the widened
                    // width.
                    if (this.fireKind == Unit.constants[0] || this.fireKind == Unit.constants[18] || this.fireKind == Unit.constants[12] || this.aggressive) {
                        progH = Unit.constants[44];
                        barWidth += barWidth / Unit.constants[18];
                    }
                    
                    // The bar gets 2 extra pixels over the measured width before the fill is
                    // scaled.
                    barWidth += 2;
                    int healthBarWidth = barWidth * healthPercent / Unit.constants[9];
                    
                    // The fill never goes below this minimum width, so a nearly empty bar stays
                    // visible.
                    if (healthBarWidth < Unit.constants[18]) {
                        healthBarWidth = Unit.constants[18];
                    }
                    
                    if (this.kind == Unit.constants[73] || this.kind == Unit.constants[79]) {
                        y = y3 - Unit.constants[52];
                    }
                    
                    // Two kinds show an atlas frame instead of the bar.
                    if (this.kind == Unit.constants[57] || this.kind == Unit.constants[85]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[124], this.posX, y - this.accumulator, Unit.constants[1], Unit.constants[125]);
                    } else {
                        // The order matters: background fill, then the fill in the tier color,
                        // then the outline on top. Reordering would hide the fill or the border.
                        gfx.setColor(Unit.constants[123]);
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                        gfx.setColor(this.getTier());
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], healthBarWidth, progH);
                        gfx.setColor(Unit.constants[1]);
                        gfx.drawRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                    }
                } else {
                    int maxCount = (this.inputCount < this.countValue) ? this.countValue : this.inputCount;
                    
                    int healthPercent = (int) (this.countValue * 100L / maxCount);
                    
                    int barWidth = this.elementCount;
                    
                    // Kinds above constants[56] start from a reduced width before the widening and
                    // the padding.
                    if (this.kind > Unit.constants[56]) {
                        barWidth = this.elementCount / Unit.constants[18];
                    }
                    
                    int progH = Unit.constants[45];
                    
                    if (this.fireKind == Unit.constants[0] || this.fireKind == Unit.constants[18] || this.fireKind == Unit.constants[12] || this.aggressive) {
                        progH = Unit.constants[44];
                        barWidth += barWidth / Unit.constants[18];
                    }
                    
                    barWidth += 2;
                    int healthBarWidth = barWidth * healthPercent / Unit.constants[9];
                    
                    if (healthBarWidth < Unit.constants[18]) {
                        healthBarWidth = Unit.constants[18];
                    }
                    
                    if (this.kind == Unit.constants[73] || this.kind == Unit.constants[79]) {
                        y = y3 - Unit.constants[52];
                    }
                    
                    if (this.kind == Unit.constants[57] || this.kind == Unit.constants[85]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[124], this.posX, y - this.accumulator, Unit.constants[1], Unit.constants[125]);
                    } else {
                        gfx.setColor(Unit.constants[123]);
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                        gfx.setColor(this.getTier());
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], healthBarWidth, progH);
                        gfx.setColor(Unit.constants[1]);
                        gfx.drawRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                    }
                }
                
                // fireKind is used directly as the index into statusLabels. Only three values draw
                // text, but any positive value changes where the attacked marker goes.
                if (this.fireKind > 0) {
                    if (this.fireKind == Unit.constants[0]) {
                        BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    } else if (this.fireKind == Unit.constants[18]) {
                        BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    } else if (this.fireKind == Unit.constants[12]) {
                        BitmapFont.fontNote.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    }
                    
                    if (this.attacked) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y - this.accumulator - Unit.constants[128], Unit.constants[1], Unit.constants[125]);
                    }
                } else if (this.attacked) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y - this.accumulator - Unit.constants[53], Unit.constants[1], Unit.constants[125]);
                }
            } else if (this.fireKind > 0) {
                if (this.fireKind == Unit.constants[0]) {
                    BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                } else if (this.fireKind == Unit.constants[18]) {
                    BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                } else if (this.fireKind == Unit.constants[12]) {
                    BitmapFont.fontNote.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                }
                if (this.attacked) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y3 - this.accumulator - Unit.constants[129], Unit.constants[1], Unit.constants[125]);
                }
            } else if (this.attacked) {
                SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[125]);
            }
            if (this.blocked) {
                // The blocked overlay alternates between two frames as frameCounter advances.
                if (MainCanvas.frameCounter % Unit.constants[18] == 0) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[130], this.posX, y3 - this.accumulator / Unit.constants[18], Unit.constants[1], Unit.constants[12]);
                } else {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[131], this.posX, y3 - this.accumulator / Unit.constants[18], Unit.constants[1], Unit.constants[12]);
                }
            }
            if (this.blocked2) {
                SpriteAtlas.drawFrame(gfx, Unit.constants[132], this.posX, y3, Unit.constants[1], Unit.constants[125]);
            }
            if (this.grounded) {
                int phase;
                // Phases that match none of the tested values draw no grounded frame on that tick.
                if ((phase = MainCanvas.frameCounter % Unit.constants[44]) != 0 && phase != Unit.constants[0]) {
                    if (phase != Unit.constants[18] && phase != Unit.constants[12]) {
                        if (phase == Unit.constants[45] || phase == Unit.constants[17]) {
                            SpriteAtlas.drawFrame(gfx, Unit.constants[133], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                        }
                    } else {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[134], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                    }
                } else {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[135], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                }
            }
            // Each matching phase draws one of four frames at one of four positions around the
            // unit and returns at once. Anything added after this block would be skipped on those
            // ticks, so this block must stay last.
            if (this.attacking) {
                int phase;
                if ((phase = MainCanvas.frameCounter % Unit.constants[49]) == 0) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[0]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[18]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[12]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[45]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[17]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[44]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[46]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[8]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[16]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[43]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[140]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[54]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[111]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[118]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[53]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                }
            }
        }
    }
    private static byte[][] altCodeTables;
    public Actor ground;
}
