package game21;

public final class Actor extends DisplayList
{

    private ItemSlot itemSlot;
    public int posX;
    private Unit frame2;
    private static Hitbox markerEntity;
    public boolean fastMode;
    public boolean frozen;
    public Unit target;
    public int state;
    public int inputLength;
    public short projectileDir;
    public int accumulator;
    private boolean flag;
    private Actor leader;
    public boolean blockedLeft;
    public int health;
    public boolean blockedTop;
    private byte animIndex;
    public static Unit defaultPath;
    private int bitCount;
    private int hashValue;
    public boolean animating;
    public int direction = Actor.constants[0];
    public int anchorX;
    public Unit secondaryTarget;
    private static int constants[];
    private long baseTime;
    private Unit currentFrame;
    public int anchorY;
    private int animPhase;
    private static int debugFlag;
    public int barWidth;
    public int kind;
    private int frame;
    public boolean flagA;
    private int idleTime;
    public boolean blockedRight;
    private static byte altTable[][];
    public int posY;
    public static SpriteSheet spriteDefs[];
    
    /**
     * Draws the sprite, then either a label and marker or, when the local player targets this
     * actor, a health bar, then the frozen, blockedLeft, blockedRight and blockedTop overlays.
     * Nothing is drawn unless isValidPosition() holds.
     */
    public final void draw(ScaledGraphics g)
    {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        if(!isValidPosition())
        {
            return;
        }
        int drawY = posY;
        // Only these four kinds advance animIndex on every draw. Once it passes
        // Unit.byteTable.length - constants[0] it wraps to constants[1], and that bound keeps the
        // lookup below inside the table. Other kinds keep their current animIndex, and a negative
        // one adds no offset.
        if(kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117])
        {
            animIndex += constants[0];
            if(animIndex > Unit.byteTable.length - constants[0])
            {
                animIndex = (byte)constants[1];
            }
        }
        if(animIndex >= 0)
        {
            drawY += Unit.byteTable[animIndex];
        }
        // kind indexes spriteDefs directly, so it must be a valid index into that array.
        SpriteSheet gameObject = spriteDefs[kind];
        // barWidth and accumulator are taken from the first image only while they are zero, so a
        // nonzero value set elsewhere survives. Animating actors get constants[63] on every call.
        // accumulator is used later as the sprite height for placing labels and bars.
        if(!animating)
        {
            if(barWidth == 0)
            {
                barWidth = ScaledGraphics.getImageWidth(gameObject.images[constants[1]]);
            }
            if(accumulator == 0)
            {
                accumulator = ScaledGraphics.getImageHeight(gameObject.images[constants[1]]);
            }
        } else
        {
            barWidth = constants[63];
            accumulator = constants[63];
        }
        paint(g, posX, drawY, constants[1]);
        try
        {
            // Sprites are flipped when direction is zero or negative; kind constants[119] is never
            // flipped.
            int transform = direction <= 0 ? constants[18] : constants[1];
            if(kind == constants[119])
            {
                transform = constants[1];
            }
            // The timed shrink only applies to kinds constants[13] and constants[14] while state
            // equals constants[0].
            if((kind == constants[13] || kind == constants[14]) && state == constants[0])
            {
                // the sprite shrinks in steps over time
                long now;
                // Elapsed time since baseTime, which reset() sets, picks the height: full under
                // 400 ms, scaled by constants[12]/constants[17] up to 800 ms, divided by
                // constants[12] up to 1200 ms. From 1200 ms on only the overlay cells below are
                // drawn.
                if((now = System.currentTimeMillis()) - baseTime < 400L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                } else
                if(now - baseTime < 800L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), (constants[12] * ScaledGraphics.getImageHeight(gameObject.images[frame])) / constants[17], transform, posX, drawY, ConstantTable.stepSize);
                } else
                if(now - baseTime < 1200L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]) / constants[12], transform, posX, drawY, ConstantTable.stepSize);
                }
                // The three overlay cells are chosen by thresholds on frameCounter modulo
                // constants[8], tested in order. Remainders at or above constants[44] draw no
                // cell.
                if(GameScreen.frameCounter % constants[8] < constants[18])
                {
                    SpriteCache.drawCellSimple(g, constants[120], posX, drawY, constants[1], ConstantTable.stepSize);
                } else
                if(GameScreen.frameCounter % constants[8] < constants[45])
                {
                    SpriteCache.drawCellSimple(g, constants[121], posX, drawY, constants[1], ConstantTable.stepSize);
                } else
                if(GameScreen.frameCounter % constants[8] < constants[44])
                {
                    SpriteCache.drawCellSimple(g, constants[122], posX, drawY, constants[1], ConstantTable.stepSize);
                }
            } else
            if(!animating)
            {
                if(kind == constants[3] && state != constants[8])
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                } else
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                }
            } else
            if(getAnimSet().frames != null)
            {
                // Kinds below constants[113] draw each tile of the current frame from the anim
                // set's first image. Facing left mirrors them by negating spriteX and using
                // transform constants[18].
                if(kind < constants[113])
                {
                    TileData toolbar = getAnimSet().frames[frame];
                    for(int i = constants[1]; i < toolbar.spriteX.length; i++)
                    {
                        Particle2 particle2 = getAnimSet().tiles[toolbar.tileIds[i]];
                        if(direction > 0)
                        {
                            g.drawRegion(getAnimSet().images[constants[1]], particle2.x, particle2.y, particle2.speed, particle2.depth, constants[1], posX + toolbar.spriteX[i], (drawY + toolbar.spriteY[i]) - constants[0], constants[52]);
                        } else
                        {
                            g.drawRegion(getAnimSet().images[constants[1]], particle2.x, particle2.y, particle2.speed, particle2.depth, constants[18], posX - toolbar.spriteX[i], (drawY + toolbar.spriteY[i]) - constants[0], constants[47]);
                        }
                    }

                } else
                {
                    // Cycles the palette-driven frame: every constants[18]-th frame, unless state
                    // equals constants[12], bitCount advances, wraps to constants[1] past the
                    // palette's end, and selects frame from the palette. Errors here are
                    // swallowed, so drawFlipped() below still runs.
                    ScaledGraphics g2 = g;
                    Actor actor = this;
                    try
                    {
                        if(GameScreen.frameCounter % constants[18] == 0 && actor.state != constants[12])
                        {
                            actor.bitCount += constants[0];
                            if(actor.bitCount > actor.getAnimSet().palette.length - constants[0])
                            {
                                actor.bitCount = constants[1];
                            }
                            actor.frame = actor.getAnimSet().palette[actor.bitCount];
                        }
                        TileData tileData = actor.getAnimSet().frames[actor.frame];
                        for(int i = constants[1]; i < tileData.spriteX.length; i++)
                        {
                            if(tileData.flags[i] != 0)
                            {
                                Particle2 particle2 = actor.getAnimSet().tiles[tileData.tileIds[i]];
                                int srcX = particle2.x;
                                int srcY = particle2.y;
                                int srcWidth = particle2.speed;
                                int srcHeight = particle2.depth;
                                int offsetX = tileData.spriteX[i];
                                short offsetY = tileData.spriteY[i];
                                // clip the source region to the image bounds
                                if(srcX > actor.getAnimSet().images[constants[1]].getWidth())
                                {
                                    srcX = constants[1];
                                }
                                if(srcY > actor.getAnimSet().images[constants[1]].getHeight())
                                {
                                    srcY = constants[1];
                                }
                                // The origin is reset before the size is clamped, so the width and
                                // height clamps measure from the corrected origin and the region
                                // stays inside the first image.
                                if(srcX + srcWidth > actor.getAnimSet().images[constants[1]].getWidth())
                                {
                                    srcWidth = actor.getAnimSet().images[constants[1]].getWidth() - srcX;
                                }
                                if(srcY + srcHeight > actor.getAnimSet().images[constants[1]].getHeight())
                                {
                                    srcHeight = actor.getAnimSet().images[constants[1]].getHeight() - srcY;
                                }
                                int tileTransform = tileData.tileTypes[i] == constants[0] ? constants[18] : constants[1];
                                // When direction equals constants[0], each tile's flip is inverted
                                // and offsetX is shifted by srcWidth, so the mirrored tile lands
                                // on the opposite side of posX.
                                if(actor.direction == constants[0])
                                {
                                    if(tileTransform == constants[18])
                                    {
                                        tileTransform = constants[1];
                                        offsetX += srcWidth;
                                    } else
                                    {
                                        tileTransform = constants[18];
                                        offsetX = -(offsetX + srcWidth);
                                    }
                                }
                                // This path places tiles from posY, not drawY, so the bob offset
                                // from byteTable is not applied to these kinds.
                                g2.drawRegion(actor.getAnimSet().images[constants[1]], srcX, srcY, srcWidth, srcHeight, tileTransform, actor.posX + offsetX, actor.posY + offsetY, constants[1]);
                            }
                        }

                    }
                    catch(Exception ignored)
                    {
                    }
                    drawFlipped(g);
                }
            }
            // Any exception in the sprite drawing above skips the shadow, while the labels and
            // overlays below still draw.
            paintShadow(g, posX, drawY, constants[1]);
        }
        catch(Exception exception)
        {
        }
        int barY = drawY;
        // The bar branch runs only when the local player's target equals this actor and state is
        // not constants[0]. Otherwise only the label and marker are placed above the sprite.
        if(Unit.getLocalPlayer().target == null || !Unit.getLocalPlayer().target.equals(this) || state == constants[0])
        {
            // A positive projectileDir indexes StringTable.labels. Value constants[12] uses the
            // symbol font, and other positive values draw no text but still offset the flagA
            // marker.
            if(projectileDir > 0)
            {
                if(projectileDir == constants[0])
                {
                    BitmapFont.fontBoldDigits.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[18])
                {
                    BitmapFont.fontBoldDigits.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[12])
                {
                    BitmapFont.fontSymbols.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                }
                if(flagA)
                {
                    SpriteCache.drawCellSimple(g, constants[127], posX, (drawY - accumulator) - constants[129], constants[1], constants[125]);
                }
            } else
            if(flagA)
            {
                SpriteCache.drawCellSimple(g, constants[127], posX, (drawY - accumulator) - constants[17], constants[1], constants[125]);
            }
        } else
        {
            // health bar of the actor targeted by the local player
            if(animating)
            {
                int maxHealth;
                // maxHealth is the larger of inputLength and health, so percent stays at or below
                // 100. With health 30 and inputLength 40, percent is 75; with health 50 and
                // inputLength 40, maxHealth becomes 50 and percent is 100.
                if((maxHealth = inputLength) < health)
                {
                    maxHealth = health;
                }
                // The 100L literal makes the product long, so a large health cannot overflow int
                // before the division.
                int percent = (int)(health * 100L / maxHealth);
                int width = barWidth;
                int height = constants[45];
                if(projectileDir == constants[0] || projectileDir == constants[18] || projectileDir == constants[12] || animating)
                {
                    height = constants[44];
                    width += width / constants[18];
                }
                width += 2;
                int filled;
                // The fill is clamped to at least constants[18], so a bar at low or zero health
                // still shows a minimum fill.
                if((filled = width * percent / constants[9]) < constants[18])
                {
                    filled = constants[18];
                }
                // Kinds constants[73] and constants[79] raise the bar by constants[52]. barY also
                // positions the label and marker drawn after the bar.
                if(kind == constants[73] || kind == constants[79])
                {
                    barY = drawY - constants[52];
                }
                // These kinds draw a fixed cell in place of a proportional bar.
                if(kind == constants[57] || kind == constants[85])
                {
                    SpriteCache.drawCellSimple(g, constants[124], posX, barY - accumulator, constants[1], constants[125]);
                } else
                {
                    // Background, then fill, then outline, so the outline stays on top of the
                    // fill.
                    g.setColor(constants[123]);
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                    g.setColor(getBarColor());
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                }
            } else
            {
                int maxHealth;
                if((maxHealth = inputLength) < health)
                {
                    maxHealth = health;
                }
                int percent = (int)(health * 100L / maxHealth);
                int width = barWidth;
                if(kind > constants[56])
                {
                    width = barWidth / constants[18];
                }
                int height = constants[45];
                if(projectileDir == constants[0] || projectileDir == constants[18] || projectileDir == constants[12] || animating)
                {
                    height = constants[44];
                    width += width / constants[18];
                }
                width += 2;
                int filled;
                if((filled = (width * percent) / constants[9]) < constants[18])
                {
                    filled = constants[18];
                }
                if(kind == constants[73] || kind == constants[79])
                {
                    barY = drawY - constants[52];
                }
                if(kind == constants[57] || kind == constants[85])
                {
                    SpriteCache.drawCellSimple(g, constants[124], posX, barY - accumulator, constants[1], constants[125]);
                } else
                {
                    g.setColor(constants[123]);
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                    g.setColor(getBarColor());
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                }
            }
            if(projectileDir > 0)
            {
                if(projectileDir == constants[0])
                {
                    BitmapFont.fontBoldDigits.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[18])
                {
                    BitmapFont.fontBoldDigits.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[12])
                {
                    BitmapFont.fontSymbols.drawTextWithFont(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                }
                if(flagA)
                {
                    SpriteCache.drawCellSimple(g, constants[127], posX, (barY - accumulator) - constants[128], constants[1], constants[125]);
                }
            } else
            if(flagA)
            {
                SpriteCache.drawCellSimple(g, constants[127], posX, (barY - accumulator) - constants[53], constants[1], constants[125]);
            }
        }
        // The frozen overlay alternates between two cells, chosen by frameCounter modulo
        // constants[18].
        if(frozen)
        {
            if(GameScreen.frameCounter % constants[18] == 0)
            {
                SpriteCache.drawCellSimple(g, constants[130], posX, drawY - accumulator / constants[18], constants[1], constants[12]);
            } else
            {
                SpriteCache.drawCellSimple(g, constants[131], posX, drawY - accumulator / constants[18], constants[1], constants[12]);
            }
        }
        if(blockedLeft)
        {
            SpriteCache.drawCellSimple(g, constants[132], posX, drawY, constants[1], constants[125]);
        }
        // Three cells, each shown for two phases of frameCounter modulo constants[44]; any other
        // phase draws nothing.
        if(blockedRight)
        {
            int phase;
            if((phase = GameScreen.frameCounter % constants[44]) == 0 || phase == constants[0])
            {
                SpriteCache.drawCellSimple(g, constants[135], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            } else
            if(phase == constants[18] || phase == constants[12])
            {
                SpriteCache.drawCellSimple(g, constants[134], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            } else
            if(phase == constants[45] || phase == constants[17])
            {
                SpriteCache.drawCellSimple(g, constants[133], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            }
        }
        // Each phase of frameCounter modulo constants[49] picks one of four cells at one of four
        // spots around the sprite, and each match returns at once. Any drawing added after this
        // block would be skipped whenever a phase matches.
        if(blockedTop)
        {
            int phase;
            if((phase = GameScreen.frameCounter % constants[49]) == 0)
            {
                SpriteCache.drawCellSimple(g, constants[136], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[0])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[18])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[12])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[45])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[17])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[44])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[46])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[8])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[16])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[43])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[140])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[54])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[111])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[118])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[53])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
        }
    }

    
    /**
     * Sets health to constants[1] and restarts baseTime, which restarts the shrink timing in
     * draw(). With a target only fastMode is set as well; without one, state, idleTime, hashValue
     * and animPhase are reset too.
     */
    public final void reset()
    {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        health = constants[1];
        baseTime = System.currentTimeMillis();
        if(target != null)
        {
            fastMode = constants[0] != 0;
            return;
        } else
        {
            fastMode = constants[0] != 0;
            health = constants[1];
            state = constants[0];
            idleTime = constants[112];
            // hashValue takes the negated direction shifted left by constants[18].
            hashValue = -direction << constants[18];
            animPhase = constants[1];
            return;
        }
    }

}
