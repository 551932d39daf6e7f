package game13;

public final class Actor2 extends ParticleLayer
{
    private Attachment attachment;
    public int posX;
    private static ResourceTable sharedResource;
    public boolean dead;
    public boolean isAirborne;
    public Unit lastHitter;
    public int state;
    public int extra;
    public short damage;
    public int height;
    private boolean extraFlag;
    private Actor2 linked;
    public boolean hasGround;
    public int health;
    public boolean ghost;
    private byte bobPhase;
    public static Unit sharedUnit;
    private int cycleIndex;
    private int flipOffset;
    public boolean animated;
    /**
     * Reads the static table while the instance is being created, so constants must be filled
     * before any Actor2 is constructed.
     */
    public int facing2 = Actor2.constants[0];
    public int order;
    public Unit targetUnit;
    private static int[] constants;
    private long lastActionMs;
    private Unit ownerUnit;
    public int counter;
    private int walkTimer;
    private static int guard;
    public int width;
    public int typeId;
    private int frame;
    public boolean hasStar;
    private int stage;
    public boolean blocked;
    private static byte[][] frameData;
    public int posY;
    public static SpriteData2[] animations;

public final void draw(ScaledGraphics g)
{
    if(guard != guard)
    {
        int value = guard;
    }
    if(isBlocked())
    {
        int yDraw = posY;
        if(typeId == constants[114] || typeId == constants[115] || typeId == constants[116] || typeId == constants[117])
        {
            bobPhase += constants[0];
            // bobPhase wraps back to constants[1] once it passes the last index of
            // Unit.bufferBytes.
            if(bobPhase > Unit.bufferBytes.length - constants[0])
                bobPhase = (byte)constants[1];
        }
        // A negative bobPhase leaves the draw position without a bob offset.
        if(bobPhase >= 0)
            yDraw += Unit.bufferBytes[bobPhase];
        SpriteData2 obj = animations[typeId];
        if(!animated)
        {
            // Width and height are read from the first image only while they are zero, so later
            // draws reuse them. Animated actors have both overwritten every draw.
            if(width == 0)
                width = ScaledGraphics.imageWidth(obj.images[constants[1]]);
            if(height == 0)
                height = ScaledGraphics.imageHeight(obj.images[constants[1]]);
        } else
        {
            width = constants[63];
            height = constants[63];
        }
        // Entries are painted before the body here and again after it through paintEntriesOffset,
        // so they can sit behind or in front of it.
        paintEntries(g, posX, yDraw, constants[1]);
		// Any exception while drawing the body is swallowed, so the health bar and status icons
		// below are still drawn. paintEntriesOffset is skipped when this happens.
		try {
		// The transform follows the sign of facing2, except that type constants[119] always uses
		// constants[1].
		int dir = facing2 > 0 ? constants[1] : constants[18];
		if (typeId == constants[119])
			dir = constants[1];
        if (typeId != constants[13] && typeId != constants[14] || state != constants[0]) {
            if (animated) {
                if(getAnimation().parts != null)
                {
                if(typeId < constants[113])
                {
                    MapData v = getAnimation().parts[frame];
					for(int i = constants[1]; i < v.offsetTable.length; i++)
					{
						SpriteData2 objx = getAnimation();
						int tileId = v.tileIds[i];
						Particle bb = objx.tiles[tileId];
						// Facing right adds the part offset to posX; otherwise the offset is
						// subtracted and the mirrored transform is used.
						if(facing2 > 0)
							g.drawRegion(getAnimation().images[constants[1]], bb.x, bb.y, bb.speed, bb.kind, constants[1], posX + v.offsetTable[i], (yDraw + v.indexTable[i]) - constants[0], constants[52]);
						else
							g.drawRegion(getAnimation().images[constants[1]], bb.x, bb.y, bb.speed, bb.kind, constants[18], posX - v.offsetTable[i], (yDraw + v.indexTable[i]) - constants[0], constants[47]);
					}
                } else
                {
                    // Any failure here abandons the remaining tiles, but drawLayerBack still runs
                    // afterwards.
                    try
                    {
						// Advances the palette cycle only on frames where frameCounter divides by
						// constants[18], and never while state is constants[12]. The index wraps
						// to constants[1] after the last palette entry.
						if(MainCanvas.frameCounter % constants[18] == 0 && state != constants[12])
						{
							cycleIndex += constants[0];
							if(cycleIndex > getAnimation().palette.length - constants[0])
								cycleIndex = constants[1];
							frame = getAnimation().palette[cycleIndex];
						}
						MapData v = getAnimation().parts[frame];
						for(int i = constants[1]; i < v.offsetTable.length; i++)
							if(v.tileTypes[i] != 0)
							{
								SpriteData2 bo = getAnimation();
								int kind = v.tileIds[i];
								Particle bb = bo.tiles[kind];
								int tx = bb.x;
								int ty = bb.y;
								int tw = bb.speed;
								int th = bb.kind;
								int xo = v.offsetTable[i];
								int yo = v.indexTable[i];
								// Clamps the source rectangle to the image so drawRegion never
								// reads past its edge; with width 64, tx 60 and tw 10, tw becomes
								// 4. A tx or ty beyond the edge restarts at constants[1] before
								// the width check.
								if(tx > getAnimation().images[constants[1]].getWidth())
									tx = constants[1];
								if(ty > getAnimation().images[constants[1]].getHeight())
									ty = constants[1];
								if(tx + tw > getAnimation().images[constants[1]].getWidth())
									tw = getAnimation().images[constants[1]].getWidth() - tx;
								if(ty + th > getAnimation().images[constants[1]].getHeight())
									th = getAnimation().images[constants[1]].getHeight() - ty;
								// A rawBytes entry equal to constants[0] selects transform
								// constants[18]. When facing2 equals constants[0], the two
								// transforms swap and the offset is mirrored about posX: xo 5 with
								// tw 10 becomes -15, so the tile's far edge lands where its near
								// edge was.
								int trans = v.rawBytes[i] == constants[0] ? constants[18] : constants[1];
								if(facing2 == constants[0])
								{
									if(trans == constants[18])
									{
										trans = constants[1];
										xo += tw;
									} else
									{
										trans = constants[18];
										xo = -(xo + tw);
									}
								}
								g.drawRegion(getAnimation().images[constants[1]], tx, ty, tw, th, trans, posX + xo, posY + yo, constants[1]);

							}
                    }
                    catch(Exception e) { }
                    drawLayerBack(g);
                }
                }
            } else
            if(typeId == constants[3] && state != constants[8])
				g.drawRegion(obj.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(obj.images[frame]), ScaledGraphics.imageHeight(obj.images[frame]), dir, posX, yDraw, Anchors.standard);
			else
				g.drawRegion(obj.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(obj.images[frame]), ScaledGraphics.imageHeight(obj.images[frame]), dir, posX, yDraw, Anchors.standard);
		} else {
				long time;
				// The body is drawn by elapsed time since lastActionMs, which reset() sets: full
				// height under 400 ms, a scaled height under 800 ms and a divided height under
				// 1200 ms. After that the body is not drawn, and only the frame overlay below
				// remains.
				if ((time = System.currentTimeMillis()) - lastActionMs < 400L) {
					g.drawRegion(obj.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(obj.images[frame]), ScaledGraphics.imageHeight(obj.images[frame]), dir, posX, yDraw, Anchors.standard);
				} else if (time - lastActionMs < 800L) {
					g.drawRegion(obj.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(obj.images[frame]), constants[12] * ScaledGraphics.imageHeight(obj.images[frame]) / constants[17], dir, posX, yDraw, Anchors.standard);
				} else if (time - lastActionMs < 1200L) {
					g.drawRegion(obj.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(obj.images[frame]), ScaledGraphics.imageHeight(obj.images[frame]) / constants[12], dir, posX, yDraw, Anchors.standard);
				}
				if (MainCanvas.frameCounter % constants[8] < constants[18]) {
					SpriteCache.drawFrame(g, constants[120], posX, yDraw, constants[1], Anchors.standard);
				} else if (MainCanvas.frameCounter % constants[8] < constants[45]) {
					SpriteCache.drawFrame(g, constants[121], posX, yDraw, constants[1], Anchors.standard);
				} else if (MainCanvas.frameCounter % constants[8] < constants[44]) {
					SpriteCache.drawFrame(g, constants[122], posX, yDraw, constants[1], Anchors.standard);
				}
		}
		paintEntriesOffset(g, posX, yDraw, constants[1]);
		}
		catch(Exception e) {
		}
        int pad = yDraw;
        // The health bar is shown only for the actor currently carried by the Unit instance, and
        // only when state is not constants[0].
        if(Unit.getInstance().carried != null && Unit.getInstance().carried.equals(this) && state != constants[0])
        {
            if(animated)
            {
                int max = extra < health ? health : extra;
                // The long multiply keeps health * 100 from overflowing int. Because max is the
                // larger of extra and health, a health above extra yields 100.
                int percentage = (int)(((long)health * 100L) / (long)max);
                int wb = width;
                int hb = constants[45];
				if (damage == constants[0] || damage == constants[18] || damage == constants[12] || animated)
                {
                    hb = constants[44];
                    wb += wb / constants[18];
                }
                // The bar is two units wider than the computed width.
                wb++;
				wb++;
                // The fill width never drops below constants[18], so a nearly empty bar stays
                // visible.
                int wb2 = (wb * percentage) / constants[9];
                if(wb2 < constants[18])
                    wb2 = constants[18];
				if(typeId == constants[73] || typeId == constants[79])
					pad -= constants[52];
                if(typeId == constants[57] || typeId == constants[85])
                    SpriteCache.drawFrame(g, constants[124], posX, pad - height, constants[1], constants[125]);
                else
                {
					// The order matters: background over the full width, then the fill in the
					// getFacingCode() colour, then the outline last so it sits on top of both.
					g.setColor(constants[123]);
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
					g.setColor(getFacingCode());
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb2, hb);
					g.setColor(constants[1]);
					g.drawRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
                }
            } else
            {
                int max = extra < health ? health : extra;
                int percentage = (int)(((long)health * 100L) / (long)max);
                int wb = width;
                if(typeId > constants[56])
                    wb /= constants[18];
				int hb = constants[45];
				if (damage == constants[0] || damage == constants[18] || damage == constants[12] || animated)
                {
                    hb = constants[44];
                    wb += wb / constants[18];
                }
                wb++;
				wb++;
                int wb2 = (wb * percentage) / constants[9];
                if(wb2 < constants[18])
                    wb2 = constants[18];
				if(typeId == constants[73] || typeId == constants[79])
					pad -= constants[52];
                if(typeId == constants[57] || typeId == constants[85])
                    SpriteCache.drawFrame(g, constants[124], posX, pad - height, constants[1], constants[125]);
                else
                {
					g.setColor(constants[123]);
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
					g.setColor(getFacingCode());
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb2, hb);
					g.setColor(constants[1]);
					g.drawRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
                }
            }
            if(damage > 0)
            {
                if(damage == constants[0])
                    BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                else
                if(damage == constants[18])
                    BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                else
                if(damage == constants[12])
                    BitmapFont.fontCaption.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                if(hasStar)
                    SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[128], constants[1], constants[125]);
            } else
            if(hasStar)
                SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[53], constants[1], constants[125]);
        } else
        if(damage > 0)
        {
            if(damage == constants[0])
                BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            else if(damage == constants[18])
                BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            else if(damage == constants[12])
                BitmapFont.fontCaption.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            if(hasStar)
                SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[129], constants[1], constants[125]);
        } else
        if(hasStar)
            SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[17], constants[1], constants[125]);
        if(isAirborne)
            if(MainCanvas.frameCounter % constants[18] == 0)
                SpriteCache.drawFrame(g, constants[130], posX, yDraw - height / constants[18], constants[1], constants[12]);
            else
                SpriteCache.drawFrame(g, constants[131], posX, yDraw - height / constants[18], constants[1], constants[12]);
        if(hasGround)
            SpriteCache.drawFrame(g, constants[132], posX, yDraw, constants[1], constants[125]);
        if(blocked)
        {
            // This local shadows the field frame; the animation frame is left unchanged.
            int frame = MainCanvas.frameCounter % constants[44];
            if(frame == 0 || frame == constants[0])
                SpriteCache.drawFrame(g, constants[135], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
            else
            if(frame == constants[18] || frame == constants[12])
                SpriteCache.drawFrame(g, constants[134], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
            else
            if(frame == constants[45] || frame == constants[17])
                SpriteCache.drawFrame(g, constants[133], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
        }
		if(ghost) {
			// The ghost overlay steps through positions by frameCounter modulo constants[49].
			// Remainders not listed draw nothing.
			int per = MainCanvas.frameCounter % constants[49];
			if (per == 0) {
				SpriteCache.drawFrame(g, constants[136], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[0]) {
				SpriteCache.drawFrame(g, constants[137], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[18]) {
				SpriteCache.drawFrame(g, constants[138], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[12]) {
				SpriteCache.drawFrame(g, constants[139], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[45]) {
				SpriteCache.drawFrame(g, constants[136], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[17]) {
				SpriteCache.drawFrame(g, constants[137], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[44]) {
				SpriteCache.drawFrame(g, constants[138], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[46]) {
				SpriteCache.drawFrame(g, constants[139], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[8]) {
				SpriteCache.drawFrame(g, constants[136], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[16]) {
				SpriteCache.drawFrame(g, constants[137], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[43]) {
				SpriteCache.drawFrame(g, constants[138], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[140]) {
				SpriteCache.drawFrame(g, constants[139], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[54]) {
				SpriteCache.drawFrame(g, constants[136], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[111]) {
				SpriteCache.drawFrame(g, constants[137], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[118]) {
				SpriteCache.drawFrame(g, constants[138], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[53]) {
				SpriteCache.drawFrame(g, constants[139], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			}
		}
    }
}

public final void reset()
{
    if(guard != guard)
    {
        int value = guard;
    }
    health = constants[1];
    // Restarts the timed body sequence used by draw.
    lastActionMs = System.currentTimeMillis();
    // Both branches set dead the same way. Only an actor without lastHitter also has its state,
    // stage, flip offset and walk timer restored.
    if(lastHitter != null)
        dead = constants[0] != 0;
    else
    {
        dead = constants[0] != 0;
        health = constants[1];
        state = constants[0];
        stage = constants[112];
        // The negated facing is shifted left by constants[18] bits.
        flipOffset = -facing2 << constants[18];
        walkTimer = constants[1];
    }
}
}
