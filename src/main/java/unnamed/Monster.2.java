package unnamed;

public final class Monster extends SpriteLayer {
    public int health;
    public int maxHealth;
    private TextLabel route;
    /**
     * This initializer reads the static constants table, so the table must be filled before any
     * Monster is constructed.
     */
    public int facing = Monster.constants[0];
    public int state;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public int kind;
    private int animPhase;
    private long bornAt;
    private int moveTimer;

    private static int opaque;
    public boolean hasEffect;
    public boolean fresh;
    public boolean frozen;
    public boolean ally;
    private boolean removeFlag;
    public boolean airborne;
    public boolean attacking;
    public boolean blocked;
    public int barOffset;
    public int barWidth;
    public static TileData[] spriteDefs;
    private int drift;
    private int animStep;
    private byte dirY;
    private int animIndex;
    private static int[] constants;

    public static Mob player;
    public Mob body;
    public Mob foe;
    private Mob goal;
    public short ammo;
    private static byte[][] altFrameTable;
    private Monster partner;
    private Mob carried;
    private static CellPos lastCell;

    public final void draw(ScaledGraphics g) {
        if (opaque != opaque) {
            int trap = opaque;
        }
        // Drawing goes ahead only when isOutOfBounds() returns true. Otherwise nothing at all is
        // drawn, not even the status marks.
        if (!isOutOfBounds()) {
            return;
        }
        // The bob offset is added to a local copy, so posY itself never changes while drawing.
        int drawY = posY;
        // these kinds bob up and down along the offset table
        if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
            // Only these kinds advance dirY. When it passes the last index of the table it wraps
            // back to constants[1]. Other kinds keep whatever offset dirY already holds.
            dirY += constants[0];
            if (dirY > Mob.byteTable.length - constants[0]) {
                dirY = (byte) constants[1];
            }
        }
        // A negative dirY means no vertical offset is applied.
        if (dirY >= 0) {
            drawY += Mob.byteTable[dirY];
        }
        TileData tile = spriteDefs[kind];
        // For non-allies the bar size is measured once from the first image and then cached. A
        // measured size of 0 is measured again on every call. Allies get a fixed size on every
        // call.
        if (!ally) {
            if (barWidth == 0) {
                barWidth = ScaledGraphics.imageWidth(tile.images[constants[1]]);
            }
            if (barOffset == 0) {
                barOffset = ScaledGraphics.imageHeight(tile.images[constants[1]]);
            }
        } else {
            barWidth = constants[63];
            barOffset = constants[63];
        }
        // The shadow is drawn first so the body is painted over it.
        drawShadow(g, posX, drawY, constants[1]);
        // Any exception while drawing the body ends only the body drawing. The health bar and
        // status marks below are still drawn.
        try {
            int flip = facing > 0 ? constants[1] : constants[18];
            if (kind == constants[119]) {
                flip = constants[1];
            }
            // Kinds constants[13] and constants[14] in state constants[0] take the shrinking
            // branch instead of the normal frames.
            if (kind != constants[13] && kind != constants[14] || state != constants[0]) {
                if (ally) {
                    if (getType().frames != null) {
                        // Kinds below constants[113] draw the current animIndex without advancing
                        // it. When facing is not positive, the part offsets are subtracted to
                        // mirror the layout.
                        if (kind < constants[113]) {
                            MapData frame = getType().frames[animIndex];
                            for (int part = constants[1]; part < frame.tileIndices.length; ++part) {
                                TileData type = getType();
                                byte entryIndex = frame.offsets[part];
                                Rect rect = type.entries[entryIndex];
                                if (facing > 0) {
                                    g.drawRegion(getType().images[constants[1]], rect.left, rect.top, rect.width, rect.height, constants[1], posX + frame.tileIndices[part], drawY + frame.offsets2[part] - constants[0], constants[52]);
                                } else
                                    g.drawRegion(getType().images[constants[1]], rect.left, rect.top, rect.width, rect.height, constants[18], posX - frame.tileIndices[part], drawY + frame.offsets2[part] - constants[0], constants[47]);
                            }
                        }
                        else {
                            Monster me = this;
                            try {
                                // The animation moves one step every constants[18] ticks. It holds
                                // still in state constants[12]. palette lists frame indices in
                                // play order and wraps to its first entry.
                                if (GameCanvas.animationTick % constants[18] == 0 && me.state != constants[12]) {
                                    me.animStep = me.animStep + constants[0];
                                    if (me.animStep > me.getType().palette.length - constants[0]) {
                                        me.animStep = constants[1];
                                    }
                                    me.animIndex = me.getType().palette[me.animStep];
                                }
                                MapData frame = me.getType().frames[me.animIndex];
                                for (int part = constants[1]; part < frame.tileIndices.length; ++part) {
                                    // Parts whose palette entry is 0 are skipped.
                                    if (frame.palette[part] != 0) {
                                        TileData type = me.getType();
                                        byte entryIndex = frame.offsets[part];
                                        Rect rect = type.entries[entryIndex];
                                        int srcX = rect.left;
                                        int srcY = rect.top;
                                        int srcW = rect.width;
                                        int srcH = rect.height;
                                        int offX = frame.tileIndices[part];
                                        int offY = frame.offsets2[part];
                                        // keep the source region inside the sheet
                                        if (srcX > me.getType().images[constants[1]].getWidth()) {
                                            srcX = constants[1];
                                        }
                                        if (srcY > me.getType().images[constants[1]].getHeight()) {
                                            srcY = constants[1];
                                        }
                                        if (srcX + srcW > me.getType().images[constants[1]].getWidth()) {
                                            srcW = me.getType().images[constants[1]].getWidth() - srcX;
                                        }
                                        if (srcY + srcH > me.getType().images[constants[1]].getHeight()) {
                                            srcH = me.getType().images[constants[1]].getHeight() - srcY;
                                        }
                                        int flipMode = frame.flipFlags[part] != constants[0] ? constants[1] : constants[18];
                                        if (me.facing == constants[0]) {
                                            if (flipMode == constants[18]) {
                                                flipMode = constants[1];
                                                offX += srcW;
                                            } else {
                                                flipMode = constants[18];
                                                // Mirroring a part moves it to the other side of
                                                // posX and shifts it by its own width so the far
                                                // edge lands where the near edge was. For example,
                                                // offX 5 and srcW 10 span 5 to 15, and mirrored they
                                                // give -15, spanning -15 to -5.
                                                offX = -(offX + srcW);
                                            }
                                        }
                                        g.drawRegion(me.getType().images[constants[1]], srcX, srcY, srcW, srcH, flipMode, me.posX + offX, me.posY + offY, constants[1]);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            drawExtras(g);
                        }
                    }
                } else {
                    if (kind == constants[3] && state != constants[8]) {
                        g.drawRegion(tile.images[animIndex], constants[1], constants[1],
                                ScaledGraphics.imageWidth(tile.images[animIndex]),
                                ScaledGraphics.imageHeight(tile.images[animIndex]),
                                flip, posX, drawY, CipherTables.sizeA);
                    } else
                        g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]), flip, posX, drawY, CipherTables.sizeA);
                }
            } else {
                // the sprite shrinks in steps over time since reset
                long now = System.currentTimeMillis();
                // The timing counts from bornAt, which reset() sets. The sprite draws at full size
                // for 400 ms, then with reduced height until 800 ms, then reduced further until
                // 1200 ms, and after that only the overlay frames below are drawn.
                if (now - bornAt < 400L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]), flip, posX, drawY, CipherTables.sizeA);
                } else if (now - bornAt < 800L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), constants[12] * ScaledGraphics.imageHeight(tile.images[animIndex]) / constants[17], flip, posX, drawY, CipherTables.sizeA);
                } else if (now - bornAt < 1200L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]) / constants[12], flip, posX, drawY, CipherTables.sizeA);
                }
                // The overlay frame is picked from the tick position within a cycle of
                // constants[8]. Positions at or above constants[44] draw no overlay.
                if (GameCanvas.animationTick % constants[8] < constants[18]) {
                    SpriteCache2.drawFrame(g, constants[120], posX, drawY, constants[1], CipherTables.sizeA);
                } else if (GameCanvas.animationTick % constants[8] < constants[45]) {
                    SpriteCache2.drawFrame(g, constants[121], posX, drawY, constants[1], CipherTables.sizeA);
                } else if (GameCanvas.animationTick % constants[8] < constants[44]) {
                    SpriteCache2.drawFrame(g, constants[122], posX, drawY, constants[1], CipherTables.sizeA);
                }
            }
            drawOverlay(g, posX, drawY, constants[1]);
        } catch (Exception ignored) {
        }
        int barY = drawY;
        // health bar when this monster is the local player's target
        if (Mob.getLocalPlayer().actionTarget != null && Mob.getLocalPlayer().actionTarget.equals(this) && state != constants[0]) {
            if (ally) {
                int limit = maxHealth < health ? health : maxHealth;
                // limit is the larger of maxHealth and health, so percent never exceeds 100. The
                // multiplication is done in long so a large health cannot overflow int. For
                // example, health 30 and maxHealth 120 give percent 25.
                int percent = (int) (health * 100L / limit);
                int width = barWidth;
                int height = constants[45];
                if (ammo == constants[0] || ammo == constants[18] || ammo == constants[12] || ally) {
                    height = constants[44];
                    width = width + width / constants[18];
                }
                // The bar is two pixels wider than the computed width. For example, 40 becomes 42.
                width = width + 2;
                // filled has a floor of constants[18], so a target with very low health still
                // shows some fill.
                int filled = width * percent / constants[9];
                if (filled < constants[18]) {
                    filled = constants[18];
                }
                // These kinds draw their bar constants[52] higher than the others.
                if (kind == constants[73] || kind == constants[79]) {
                    barY = drawY - constants[52];
                }
                // These kinds show a frame in place of the bar. Otherwise the outline is drawn
                // after the fill so it stays on top.
                if (kind != constants[57] && kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                    g.setColor(getRank());
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                } else {
                    SpriteCache2.drawFrame(g, constants[124], posX, barY - barOffset, constants[1], constants[125]);
                }
            } else {
                int limit = maxHealth;
                if (limit < health) {
                    limit = health;
                }
                int percent = (int) (health * 100L / limit);
                int width = barWidth;
                // For kinds above constants[56] the bar width is divided by constants[18] before
                // the other adjustments.
                if (kind > constants[56]) {
                    width = barWidth / constants[18];
                }
                int height = constants[45];
                if (ammo == constants[0] || ammo == constants[18] || ammo == constants[12] || ally) {
                    height = constants[44];
                    width = width + width / constants[18];
                }
                width = width + 2;
                int filled = width * percent / constants[9];
                if (filled < constants[18]) {
                    filled = constants[18];
                }
                if (kind == constants[73] || kind == constants[79]) {
                    barY = drawY - constants[52];
                }
                if (kind != constants[57] && kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                    g.setColor(getRank());
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                } else {
                    SpriteCache2.drawFrame(g, constants[124], posX, barY - barOffset, constants[1], constants[125]);
                }
            }
            // Only ammo values constants[0], constants[18] and constants[12] show a status name.
            // When a name is present, the attack marker is raised to a different offset.
            if (ammo > 0) {
                if (ammo == constants[0]) {
                    BitmapFont.fontJ.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                } else if (ammo == constants[18]) {
                    BitmapFont.fontJ.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                } else if (ammo == constants[12]) {
                    BitmapFont.fontH.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                }
                if (attacking) {
                    SpriteCache2.drawFrame(g, constants[127], posX, barY - barOffset - constants[128], constants[1], constants[125]);
                }
            } else if (attacking) {
                SpriteCache2.drawFrame(g, constants[127], posX, barY - barOffset - constants[53], constants[1], constants[125]);
            }
        } else if (ammo > 0) {
            if (ammo == constants[0]) {
                BitmapFont.fontJ.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            } else if (ammo == constants[18]) {
                BitmapFont.fontJ.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            } else if (ammo == constants[12]) {
                BitmapFont.fontH.drawStringWithFont(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            }
            if (attacking) {
                SpriteCache2.drawFrame(g, constants[127], posX, drawY - barOffset - constants[129], constants[1], constants[125]);
            }
        } else if (attacking) {
            SpriteCache2.drawFrame(g, constants[127], posX, drawY - barOffset - constants[17], constants[1], constants[125]);
        }
        if (blocked) {
            // The blocked mark switches between two frames on alternate ticks.
            if (GameCanvas.animationTick % constants[18] == 0) {
                SpriteCache2.drawFrame(g, constants[130], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
            } else {
                SpriteCache2.drawFrame(g, constants[131], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
            }
        }
        if (airborne) {
            SpriteCache2.drawFrame(g, constants[132], posX, drawY, constants[1], constants[125]);
        }
        if (frozen) {
            // Frost phases come in pairs, and each pair selects one of three frames. Phases not
            // listed draw nothing.
            int frostFrame = GameCanvas.animationTick % constants[44];
            if (frostFrame == 0 || frostFrame == constants[0]) {
                SpriteCache2.drawFrame(g, constants[135], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
            } else if (frostFrame != constants[18] && frostFrame != constants[12]) {
                if (frostFrame == constants[45] || frostFrame == constants[17]) {
                    SpriteCache2.drawFrame(g, constants[133], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
                }
            } else {
                SpriteCache2.drawFrame(g, constants[134], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
            }
        }
        if (hasEffect) {
            // the effect cycles around the sprite's corners
            int effectFrame = GameCanvas.animationTick % constants[49];
            if (effectFrame == 0) {
                SpriteCache2.drawFrame(g, constants[136], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[0]) {
                SpriteCache2.drawFrame(g, constants[137], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[18]) {
                SpriteCache2.drawFrame(g, constants[138], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[12]) {
                SpriteCache2.drawFrame(g, constants[139], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[45]) {
                SpriteCache2.drawFrame(g, constants[136], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[17]) {
                SpriteCache2.drawFrame(g, constants[137], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[44]) {
                SpriteCache2.drawFrame(g, constants[138], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[46]) {
                SpriteCache2.drawFrame(g, constants[139], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[8]) {
                SpriteCache2.drawFrame(g, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[16]) {
                SpriteCache2.drawFrame(g, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[43]) {
                SpriteCache2.drawFrame(g, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[140]) {
                SpriteCache2.drawFrame(g, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[54]) {
                SpriteCache2.drawFrame(g, constants[136], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[111]) {
                SpriteCache2.drawFrame(g, constants[137], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[118]) {
                SpriteCache2.drawFrame(g, constants[138], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[53]) {
                SpriteCache2.drawFrame(g, constants[139], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            }
        }
    }

    /**
     * Restarts the timer for the shrinking animation and sets fresh from constants[0]. The state,
     * movement and animation fields are reset only when there is no body.
     */
    public final void reset() {
        if (opaque != opaque) {
            int trap = opaque;
        }
        health = constants[1];
        bornAt = System.currentTimeMillis();
        if (body != null) {
            this.fresh = constants[0] != 0;
        } else {
            this.fresh = constants[0] != 0;
            health = constants[1];
            state = constants[0];
            moveTimer = constants[112];
            // drift starts as the negated facing shifted left, so its sign is opposite to that of
            // facing.
            drift = -facing << constants[18];
            animPhase = constants[1];
        }
    }

}
