package game7;

public final class Unit extends SpriteRegistry {

    public int posX;
    public int posY;
    public int state;
    private int actionState;
    public int kind;
    public int kind2;
    public int health;
    private int speedScale;
    private int animStep;
    /**
     * This initializer reads the static constants array, so constants must be filled before the
     * first Unit is constructed.
     */
    public int facing = constants[0];
    public int halfWidth;
    public int height;
    public int homeX;
    public int homeY;
    private byte frameIndex;
    private int frameIndex2;
    private int cycleIndex;
    public boolean falling;
    public Actor target;
    public boolean flipped;
    public boolean friendly;
    public boolean attacking;
    public boolean flashing;
    public boolean grounded;
    public boolean flying;
    private ActorInfo animation;
    public static LevelData[] frameSets;
    public short iconType;
    private Actor enemy;
    private Actor aimTarget;
    public static Actor player;
    private static Hotspot selection;
    private static byte[][] altFrameData;
    private boolean dormant;
    public Actor carried;
    private Unit leader;
    private long lastFrameTime;
    private static int[] constants;
    private static int sentinel;

    public final void draw(ScaledGraphics g) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }

        if (this.isBlocked()) {
            int drawY = this.posY;

            if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
                frameIndex = (byte) (frameIndex + constants[0]);

                // The byte index wraps to constants[1] once it passes the last index of
                // Actor.tileData. This keeps the lookup below in range.
                if (frameIndex > Actor.tileData.length - constants[0]) {
                    frameIndex = (byte) constants[1];
                }
            }

            // A negative frameIndex leaves drawY unshifted. Only the four listed kinds advance the
            // index, but any unit with a non-negative index gets the offset.
            if (frameIndex >= 0) {
                drawY += Actor.tileData[frameIndex];
            }

            // kind must be a valid index into frameSets.
            LevelData kindData = frameSets[kind];
            if (!friendly) {
                // A zero size means it has not yet been measured. It is then read once from the
                // first image and kept on later frames. Friendly units are reset to constants[63]
                // on every call.
                if (halfWidth == 0) {
                    this.halfWidth = ScaledGraphics.getImageWidth(kindData.images[constants[1]]);
                }

                if (height == 0) {
                    this.height = ScaledGraphics.getImageHeight(kindData.images[constants[1]]);
                }
            } else {
                this.halfWidth = constants[63];
                this.height = constants[63];
            }

            this.drawBody(g, this.posX, drawY, constants[1]);

            //Draw Sprite/Body
            try {
                // The mirror transform follows the sign of facing. Kind constants[119] is never
                // mirrored.
                int flip = this.facing > 0 ? constants[1] : constants[18];
                if (this.kind == constants[119]) {
                    flip = constants[1];
                }

                TileData frame;
                byte tileId;
                Point4 region;
                if ((this.kind == constants[13] || this.kind == constants[14]) && this.state == constants[0]) {
                    // Sprite shrinks in steps over time, with a looping overlay effect
                    long now;
                    // The elapsed time since lastFrameTime picks full height, then constants[12] /
                    // constants[17] of it, then 1 / constants[12] of it. After 1200 ms the body is
                    // not drawn at all. reset() restarts this sequence by setting lastFrameTime.
                    if ((now = System.currentTimeMillis()) - lastFrameTime < 400L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, posX, drawY, LookupTables.stateA);
                    } else if (now - lastFrameTime < 800L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), constants[12] * ScaledGraphics.getImageHeight(kindData.images[frameIndex2]) / constants[17], flip, posX, drawY, LookupTables.stateA);
                    } else if (now - lastFrameTime < 1200L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]) / constants[12], flip, posX, drawY, LookupTables.stateA);
                    }

                    // The overlay sprite is chosen by frameCounter modulo constants[8]. Phases at
                    // or above constants[44] draw no overlay.
                    if (MainGameCanvas.frameCounter % constants[8] < constants[18]) {
                        SpriteCache.drawSprite(g, constants[120], this.posX, drawY, constants[1], LookupTables.stateA);
                    } else if (MainGameCanvas.frameCounter % constants[8] < constants[45]) {
                        SpriteCache.drawSprite(g, constants[121], this.posX, drawY, constants[1], LookupTables.stateA);
                    } else if (MainGameCanvas.frameCounter % constants[8] < constants[44]) {
                        SpriteCache.drawSprite(g, constants[122], this.posX, drawY, constants[1], LookupTables.stateA);
                    }
                } else {

                    if (!friendly) {
                        if (this.kind == constants[3] && this.state != constants[8]) {
                            g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, this.posX, drawY, LookupTables.stateA);
                        } else {
                            g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, this.posX, drawY, LookupTables.stateA);
                        }
                    } else {
                        // Composite sprite assembled from tile regions
                        LevelData info;
                        // With no actions, a friendly unit draws no body in this branch.
                        if (this.getKind().actions != null) {
                            // Kinds below constants[113] draw the fixed frame frameIndex2. Higher
                            // kinds cycle their frame through paletteData.
                            if (kind < constants[113]) {

                                frame = this.getKind().actions[frameIndex2];
                                for (int i = constants[1]; i < frame.spriteY.length; i++) {
                                    info = this.getKind();
                                    tileId = frame.tileIds[i];
                                    region = info.entities[tileId];
                                    if (facing > 0) {
                                        g.drawRegion(this.getKind().images[constants[1]], region.posX, region.posY, region.speed, region.depth, constants[1], posX + frame.spriteY[i], drawY + frame.spriteX[i] - constants[0], constants[52]);
                                    } else {
                                        g.drawRegion(this.getKind().images[constants[1]], region.posX, region.posY, region.speed, region.depth, constants[18], posX - frame.spriteY[i], drawY + frame.spriteX[i] - constants[0], constants[47]);
                                    }
                                }

                            } else {
                                // An exception in the cycling composite is swallowed here, so
                                // drawBack still runs afterwards.
                                try {
                                    // The frame advances only when frameCounter is divisible by
                                    // constants[18]. The cycle holds its frame while state equals
                                    // constants[12]. frameIndex2 is taken from paletteData, so
                                    // every paletteData entry must be a valid index into actions.
                                    if (MainGameCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                                        this.cycleIndex += constants[0];
                                        // cycleIndex wraps to constants[1] after the last
                                        // paletteData entry.
                                        if (this.cycleIndex > this.getKind().paletteData.length - constants[0]) {
                                            this.cycleIndex = constants[1];
                                        }
                                        this.frameIndex2 = this.getKind().paletteData[this.cycleIndex];
                                    }

                                    frame = this.getKind().actions[this.frameIndex2];

                                    for (int i = constants[1]; i < frame.spriteY.length; i++) {
                                        if (frame.tileTypes[i] != 0) {
                                            info = this.getKind();
                                            tileId = frame.tileIds[i];
                                            region = info.entities[tileId];
                                            int srcX = region.posX;
                                            int srcY = region.posY;
                                            int srcWidth = region.speed;
                                            int srcHeight = region.depth;
                                            int offsetX = frame.spriteY[i];
                                            short offsetY = frame.spriteX[i];
                                            // Clamp the source region to the image bounds
                                            if (srcX > this.getKind().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > this.getKind().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            if (srcX + srcWidth > this.getKind().images[constants[1]].getWidth()) {
                                                srcWidth = this.getKind().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > this.getKind().images[constants[1]].getHeight()) {
                                                srcHeight = this.getKind().images[constants[1]].getHeight() - srcY;
                                            }

                                            // When facing equals constants[0], the transform is
                                            // toggled and offsetX is moved so the tile mirrors
                                            // around posX. For example, offsetX 4 with srcWidth 10
                                            // becomes 14 when the tile was already flipped, and
                                            // -(4 + 10) = -14 otherwise.
                                            int transform = frame.flags[i] == constants[0] ? constants[18] : constants[1];
                                            if (this.facing == constants[0]) {
                                                if (transform == constants[18]) {
                                                    transform = constants[1];
                                                    offsetX += srcWidth;
                                                } else {
                                                    transform = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            // Positions each tile against posY rather than drawY,
                                            // so the tile-data offset added to drawY does not move
                                            // the tiles in this branch.
                                            g.drawRegion(this.getKind().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
                                        }
                                    }

                                } catch (Exception ignored) {
                                }

                                this.drawBack(g);
                            }
                        }
                    }
                }

                this.drawHeldItem(g, this.posX, drawY, constants[1]);
            } catch (Exception ignored) {
            }

            //Title and Health Bar
            int baseY = drawY;
            // The health bar is only drawn for the local player's current path target
            if (Actor.getLocalPlayer().path != null && Actor.getLocalPlayer().path.equals(this) && this.state != constants[0]) {
                int maxHealth;
                // maxHealth is the larger of kind2 and health, so percent stays at or below 100
                // for non-negative health even when health exceeds kind2.
                if ((maxHealth = this.kind2) < this.health) {
                    maxHealth = this.health;
                }

                // The product goes through long so that health * 100 cannot overflow int.
                // maxHealth must be nonzero. If kind2 and health are both zero, the division
                // throws ArithmeticException, and nothing in this method catches it. For example,
                // health 30 and kind2 50 give 30 * 100 / 50 = 60.
                int percent = (int) ((long) this.health * 100L / (long) maxHealth);
                int barWidth = this.halfWidth;
                if (!this.friendly && this.kind > constants[56]) {
                    barWidth = this.halfWidth / constants[18];
                }

                int barHeight = constants[45];
                if (this.iconType == constants[0] || this.iconType == constants[18] || this.iconType == constants[12] || this.friendly) {
                    barHeight = constants[44];
                    barWidth += barWidth / constants[18];
                }

                barWidth += 2;
                int fillWidth;
                // The fill never drops below constants[18] pixels, so a nearly empty bar stays
                // visible.
                if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                    fillWidth = constants[18];
                }

                // These two kinds raise the bar and title by constants[52].
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    baseY = drawY - constants[52];
                }

                // These two kinds draw a sprite in place of the bar.
                if (this.kind == constants[57] || this.kind == constants[85]) {
                    SpriteCache.drawSprite(g, constants[124], this.posX, baseY - this.height, constants[1], constants[125]);
                } else {
                    // The background is filled first, then the portion in the getRank() colour,
                    // and the outline is drawn last so it sits on top of both.
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], barWidth, barHeight);
                    g.setColor(this.getRank());
                    g.fillRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], fillWidth, barHeight);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], barWidth, barHeight);
                }

                //Title
                if (this.iconType > 0) {
                    if (this.iconType == constants[0]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.iconType], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (this.iconType == constants[18]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.iconType], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (this.iconType == constants[12]) {
                        BitmapFont.fontH.drawShadowed(g, StringTable.names[this.iconType], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    }

                    if (this.flipped) {
                        SpriteCache.drawSprite(g, constants[127], this.posX, baseY - this.height - constants[128], constants[1], constants[125]);
                    }
                } else if (this.flipped) {
                    SpriteCache.drawSprite(g, constants[127], this.posX, baseY - this.height - constants[53], constants[1], constants[125]);
                }
            } else {
                if (this.iconType > 0) {
                    if (this.iconType == constants[0]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    } else if (this.iconType == constants[18]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    } else if (this.iconType == constants[12]) {
                        BitmapFont.fontH.drawShadowed(g, StringTable.names[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    }

                    if (this.flipped) {
                        SpriteCache.drawSprite(g, constants[127], this.posX, drawY - this.height - constants[129], constants[1], constants[125]);
                    }
                } else if (this.flipped) {
                    SpriteCache.drawSprite(g, constants[127], this.posX, drawY - this.height - constants[17], constants[1], constants[125]);
                }
            }


            //Icons
            if (this.falling) {
                if (MainGameCanvas.frameCounter % constants[18] == 0) {
                    SpriteCache.drawSprite(g, constants[130], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                } else {
                    SpriteCache.drawSprite(g, constants[131], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                }
            }

            if (this.flying) {
                SpriteCache.drawSprite(g, constants[132], this.posX, drawY, constants[1], constants[125]);
            }

            if (this.attacking) {
                int phase;
                // Each attack sprite holds for two consecutive phases of frameCounter modulo
                // constants[44].
                if ((phase = MainGameCanvas.frameCounter % constants[44]) == 0 || phase == constants[0]) {
                    SpriteCache.drawSprite(g, constants[135], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                } else if (phase == constants[18] || phase == constants[12]) {
                    SpriteCache.drawSprite(g, constants[134], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                } else if (phase == constants[45] || phase == constants[17]) {
                    SpriteCache.drawSprite(g, constants[133], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                }
            }

            if (this.flashing) {
                int phase;
                // The four sparkle sprites cycle at each of four positions around the body in
                // turn, one sprite per phase.
                if ((phase = MainGameCanvas.frameCounter % constants[49]) == 0) {
                    SpriteCache.drawSprite(g, constants[136], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    SpriteCache.drawSprite(g, constants[136], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    SpriteCache.drawSprite(g, constants[136], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    SpriteCache.drawSprite(g, constants[136], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    public final void reset() {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }

        this.health = constants[1];
        // Restarting the clock makes the timed shrink in draw() begin again at full height.
        lastFrameTime = System.currentTimeMillis();
        // A carried unit keeps its state, facing-derived speed and animation step. Only health,
        // the timer and grounded change.
        if (this.carried != null) {
            this.grounded = constants[0] != 0;
        } else {
            this.grounded = constants[0] != 0;
            this.health = constants[1];
            this.state = constants[0];
            this.actionState = constants[112];
            // speedScale points opposite to facing, shifted left by constants[18]. A shift by n
            // multiplies by 2 to the power n.
            this.speedScale = -this.facing << constants[18];
            this.animStep = constants[1];
        }

    }
	
	public boolean active;
	public int unitId;
	public String label;
	public int maxHp;
	public short speed;

	private static int[] table;
	private static String packed;

	static {
		initPacked();
		unpackTable();
	}

    public Unit(byte type, int amount, String name, int flag)
    {  
		switch(type)
		{
			case 0: this.speed = (short) table[0]; break;
			case 1: this.speed = (short) table[1]; break;
			case 2: this.speed = (short) table[2]; break;
			case 3: this.speed = (short) table[3]; break;
			case 4: this.speed = (short) table[4]; break;
			case 5: this.speed = (short) table[5]; break;
			case 6: this.speed = (short) table[6]; break;
    }
		this.label = name;
		this.health = amount;
		this.maxHp = flag;
	}
	
	public Unit(int playerId, byte type, String name, boolean accepted)
    {
		this.unitId = playerId;
		this.active = accepted;
		switch(type) {
			case 0: this.speed = (short) table[0]; break;
			case 1: this.speed = (short) table[1]; break;
			case 2: this.speed = (short) table[2]; break;
			case 3: this.speed = (short) table[3]; break;
			case 4: this.speed = (short) table[4]; break;
			case 5: this.speed = (short) table[5]; break;
			case 6: this.speed = (short) table[6]; break;
		}
		this.label = name;
		if (playerId == Actor.getLocalPlayer().id) 
			this.target = Actor.getLocalPlayer();
		else this.target = GameState.findActorById(playerId);
	}
	
	// clears the target of the first unit with the given id
	public static void detach(int id)
	{
        Unit obj;
		for (int i = table[7]; i < GameState.units.size(); i++) 
			if ((obj = (Unit) GameState.units.elementAt(i)).unitId == id) {
                obj.target = null; 
                break;
            }
	}
	
	// the last two bytes hold a checksum of the decoded text; a mismatch yields ""
	private static String decodeString(byte[] data)
	{
		byte[] key = {};
		int n = data.length - 2;
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++)
		{
			int a = data[i] & 0xFF;
			int b = (i * 13) & 0xFF;
			int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
			int d = key[i & 0x0F] & 0xFF;
			out[i] = (byte)((a ^ b ^ c) - d);
		}
		int h = 0;
		for (int i = 0; i < n; i++)
			h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		if (h != expected)
			return "";
		try { return new String(out, 0, n, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initPacked() {
		byte[] raw = new byte[] {};
		packed = decodeString(raw);
	}

	// every four chars of the decoded string form one big-endian int
	private static void unpackTable()
	{
		String s = packed;
		int len = s.length() / 4;
		table = new int[len];
		for (int i = 0; i < len; i++) {
			table[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
	}

	// re-resolves the target of every unit that is not the local player
	public static void relinkAll()
	{
		Unit entity;
		for (int i = table[7]; i < GameState.units.size(); i++) 
			if ((entity = (Unit) GameState.units.elementAt(i)).unitId != Actor.getLocalPlayer().id) 
				entity.target = GameState.findActorById(entity.unitId);
	}
}
