package game8;

public final class Actor extends SpriteManager
{
    private Item2	brain;
    private Creature	baseTarget;

    public boolean	finished;
    public boolean	frozen;
    public Creature	hero;
    public int	state;
    public int	inputCount;	// health counts
    public short	colSize;
    private boolean	expired;
    private Actor	followTarget;
    public boolean	fleeing;
    public int	cellCount;
    public boolean	dead;
    private byte	bitMode;
    private Creature	curAnim;
    
    private int	hashCount;
  
    private int	cycleIndex;
    public boolean	cyclic;
   
    public int	homeX;
    public Creature	target;
    private long	baseEpoch;
    public int	frameCount;
    private int	animStep;
    public int	width;
    public int	typeIndex;
    
    public boolean	hasCursor;
    public int	posY;
    public int	posX;
    private int	animPhase;
    private int	animFrame;
    public int	accumulated;
    public boolean frozen2;
    
    public int	direction = constants[0];
   
    private static int[] constants;
    private static int guard;
    private static byte[][] spriteSheet;
    private static HitZone	defaultLayout;

    public static GameData[] animSets;
	public static Creature	defaultImage;

	public final void draw(ScaledGraphics graphics)
	{
		if (guard != guard) { int unusedGuard = guard; }
		if (!isOnScreen()) return;
		
		int offY = posY;
		if (typeIndex == constants[114] || typeIndex == constants[115] || typeIndex == constants[116] || 
		    typeIndex == constants[117])
		{
			// Only these four types bob. bitMode steps through Creature.buffer and wraps back to
			// constants[1] past the last index.
			bitMode += constants[0];
			if (bitMode > Creature.buffer.length - constants[0]) bitMode = (byte) constants[1];
		}
		
		// A negative bitMode adds no offset. The offset moves every later element drawn at offY.
		if (bitMode >= 0) offY += Creature.buffer[bitMode];
		
		GameData anim = animSets[typeIndex];
		if (!cyclic)
		{
			// Width and height are read once from the first image while still zero. Cyclic actors
			// overwrite them with constants[63] every frame.
			if (width == 0) width = ScaledGraphics.imageWidth(anim.images[constants[1]]);			
			if (accumulated == 0) accumulated = ScaledGraphics.imageHeight(anim.images[constants[1]]);
		} else
		{
			width = constants[63];
			accumulated = constants[63];
		}
		
		// The base is drawn before the sprite so it sits underneath.
		drawBase(graphics, posX, offY, constants[1]);

		try
		{
			// Facing follows the sign of direction. Type constants[119] is always drawn unflipped.
			int flipMode = direction > 0 ? constants[1] : constants[18];
			if (typeIndex == constants[119]) flipMode = constants[1];
			
			if ((typeIndex == constants[13] || typeIndex == constants[14]) && state == constants[0])
			{
			    // sprite height shrinks in steps as time passes since baseEpoch
			    long currentTime;
			    // Elapsed time since baseEpoch picks the band: under 400 ms full height, under 800
			    // ms height scaled by constants[12]/constants[17], under 1200 ms height divided by
			    // constants[12], and nothing after that. resetState restarts this clock.
			    if ((currentTime = System.currentTimeMillis()) - baseEpoch < 400)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
			    } else if (currentTime - baseEpoch < 800)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    constants[12] * ScaledGraphics.imageHeight(anim.images[animFrame]) / constants[17], flipMode, posX, offY,
						    LookupTables.acceptState);
			    } else if (currentTime - baseEpoch < 1200)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]) / constants[12], flipMode, posX, offY, LookupTables.acceptState);
			    }
				
				// Overlay frame follows frameTime modulo constants[8]; phases at or beyond
				// constants[44] draw no overlay.
				if (GameView.frameTime % constants[8] < constants[18])
					ImageCache2.drawCached(graphics, constants[120], posX, offY, constants[1], LookupTables.acceptState);
				else if (GameView.frameTime % constants[8] < constants[45])
					ImageCache2.drawCached(graphics, constants[121], posX, offY, constants[1], LookupTables.acceptState);
				else if (GameView.frameTime % constants[8] < constants[44])
					ImageCache2.drawCached(graphics, constants[122], posX, offY, constants[1], LookupTables.acceptState);
			
			} else
			{
				if (cyclic)
				{
					// A cyclic animation without frames draws no body and skips drawBehind.
					if (getCurrentAnimation().frames != null)
					{
						if (typeIndex < constants[113])
						{
							LevelData frame = getCurrentAnimation().frames[animFrame];
							// yCoords supply the horizontal offset and xCoords the vertical one.
							// Facing away negates the horizontal offset and flips the tile.
							for (int i = constants[1]; i < frame.yCoords.length; i++)
							{
								GameData data = getCurrentAnimation();
								byte tileId = frame.tileIds[i];
								Particle2 element = data.sprites[tileId];
								if (direction > 0)
									graphics.drawRegion(getCurrentAnimation().images[constants[1]], 
											element.posX, element.posY, element.velX,
											element.velY, constants[1], posX 
													+ frame.yCoords[i], offY
													+ frame.xCoords[i] - constants[0], constants[52]);
								else
									graphics.drawRegion(getCurrentAnimation().images[constants[1]], 
											element.posX, element.posY, element.velX,
											element.velY, constants[18], posX
													- frame.yCoords[i], offY
													+ frame.xCoords[i] - constants[0], constants[47]);
							}
						} else
						{
							ScaledGraphics drawer = graphics;
							Actor self = this;
						    try
						    {
						      // The frame advances only on ticks where frameTime is divisible by
						      // constants[18], and never while state is constants[12]. cycleIndex
						      // wraps past the end of pixels, whose entries are indices into
						      // frames.
						      if ((GameView.frameTime % constants[18] == 0) && (self.state != constants[12])) {
							self.cycleIndex += constants[0];
							if (self.cycleIndex > self.getCurrentAnimation().pixels.length - constants[0]) {
							  self.cycleIndex = constants[1];
							}
							self.animFrame = self.getCurrentAnimation().pixels[self.cycleIndex];
						      }
						      LevelData frame = self.getCurrentAnimation().frames[self.animFrame];
						      for (int i = constants[1]; i < frame.yCoords.length; i++) {
							if (frame.tileTypes[i] != 0)
							{
							  Particle2 element;
							  GameData data = self.getCurrentAnimation();
							  byte tileId = frame.tileIds[i];
							  element = data.sprites[tileId];
							  int srcX = element.posX;
							  int srcY = element.posY;
							  int width = element.velX;
							  int height = element.velY;
							  int dstX = frame.yCoords[i];
							  short dstYOff = frame.xCoords[i];
							  // clip the source region to the sheet bounds
							  if (srcX > self.getCurrentAnimation().images[constants[1]].getWidth()) {
								  srcX = constants[1];
							  }
							  if (srcY > self.getCurrentAnimation().images[constants[1]].getHeight()) {
								  srcY = constants[1];
							  }
							  if (srcX + width > self.getCurrentAnimation().images[constants[1]].getWidth()) {
							    width = self.getCurrentAnimation().images[constants[1]].getWidth() - srcX;
							  }
							  if (srcY + height > self.getCurrentAnimation().images[constants[1]].getHeight()) {
							    height = self.getCurrentAnimation().images[constants[1]].getHeight() - srcY;
							  }
							  // sizes[i] equal to constants[0] marks a tile stored flipped; when
							  // the actor faces the constants[0] direction, that flip is inverted
							  // below.
							  int flip = frame.sizes[i] == constants[0] ? constants[18] : constants[1];
							  if (self.direction == constants[0]) {
							    if (flip == constants[18]) {
							      flip = constants[1];
							      dstX += width;
							    }
							    else {
							      flip = constants[18];
							      // Mirroring about posX: an unflipped tile at dstX spanning width
							      // is drawn flipped from -(dstX + width). Example: dstX 5, width
							      // 10 becomes -15, covering -15..-5, the mirror of 5..15.
							      dstX = -(dstX + width);
							    }
							  }
							  drawer.drawRegion(self.getCurrentAnimation().images[constants[1]], srcX, srcY, width, height, flip, 
							    self.posX + dstX, 
							    self.posY + dstYOff, constants[1]);
							}
						      }
						    }
						    catch (Exception ex)
						    {
						    }
						    drawBehind(graphics);
						}
					}
				} else
				{
					if (typeIndex == constants[3] && state != constants[8])
						graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
							    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
					else
						graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
				}
			}
		
		    // Inside the outer try, an exception while drawing the sprite also skips the label.
		    // Status icons below are still drawn.
		    drawLabel(graphics, posX, offY, constants[1]);
		} catch (Exception ex)
		{
		}
		int altOffY = offY;
		// health bar, drawn only for the actor held in Creature.getInstance().blockA
		if ((Creature.getInstance().blockA != null) && (Creature.getInstance().blockA.equals(this)) &&  (state != constants[0]))
		{
			if (cyclic)
			{
				int max;
				// The maximum is the larger of inputCount and cellCount, so percent stays within
				// 0..100. The long product avoids int overflow. Example: cellCount 30, inputCount
				// 120 gives 25. This division is outside the try, so the maximum must be nonzero.
				if ((max = inputCount) < cellCount) max = cellCount;
				int percent = (int) (cellCount * 100L / max);
				int width = this.width;
				int h = constants[45];
				// In this branch cyclic is always true, so every cyclic actor gets height
				// constants[44] and the widened bar.
				if (colSize == constants[0] || colSize == constants[18] || colSize == constants[12] || cyclic)
				{
					h = constants[44];
					width += width / constants[18];
				}
				
				// Widened by 2 so the outline clears the body width on both sides.
				width += 2;
				
				int fillWidth;
				// The fill never drops below constants[18], so a nearly empty bar still shows some
				// colour.
				if ((fillWidth = percent * width / constants[9]) < constants[18]) fillWidth = constants[18];
				
				if (typeIndex == constants[73] || typeIndex == constants[79])
					altOffY = offY - constants[52];
				
				if (typeIndex == constants[57] || typeIndex == constants[85])
					ImageCache2.drawCached(graphics, constants[124], posX, altOffY - accumulated, constants[1], constants[125]);
				else
				{
					// Background first, then the fill in the getStage colour, then the outline, so
					// the border stays on top of both.
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
					graphics.setColor(getStage());
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], fillWidth, h);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
				}
			} else
			{
				int max;
				if ((max = inputCount) < cellCount) max = cellCount;
				int percent = (int) (cellCount * 100L / max);
				int width = this.width;
				// Non-cyclic types above constants[56] start from a reduced width.
				if (typeIndex > constants[56]) width = this.width / constants[18];
				
				int h = constants[45];
				if (colSize == constants[0] || colSize == constants[18] || colSize == constants[12] || cyclic)
				{
					h = constants[44];
					width += width / constants[18];
				}
				
				width += 2;
				
				int fillWidth;
				if ((fillWidth = percent * width / constants[9]) < constants[18]) fillWidth = constants[18];
				
				if (typeIndex == constants[73] || typeIndex == constants[79])
					altOffY = offY - constants[52];
				
				if (typeIndex == constants[57] || typeIndex == constants[85])
					ImageCache2.drawCached(graphics, constants[124], posX, altOffY - accumulated, constants[1], constants[125]);
				else
				{
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
					graphics.setColor(getStage());
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], fillWidth, h);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
				}
			}
			// Label font depends on colSize. The frozen2 icon is raised to clear the label when
			// one is drawn.
			if (colSize > 0)
			{
				if (colSize == constants[0])
					BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[colSize], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				else if (colSize == constants[18])
					BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[colSize], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				else if (colSize == constants[12])
					BitmapFont.fontHeader.drawOutlined(graphics, StringTable.labels[colSize], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				
				if (frozen2) 
					ImageCache2.drawCached(graphics, constants[127], posX, altOffY
						- accumulated - constants[128], constants[1], constants[125]);
			} else if (frozen2) 
				ImageCache2.drawCached(graphics, constants[127], posX, altOffY
					- accumulated - constants[53], constants[1], constants[125]);
		} else if (colSize > 0)
		{
			if (colSize == constants[0])
				BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[colSize], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			else if (colSize == constants[18])
				BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[colSize], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			else if (colSize == constants[12])
				BitmapFont.fontHeader.drawOutlined(graphics, StringTable.labels[colSize], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			
			if (frozen2) 
				ImageCache2.drawCached(graphics, constants[127], posX, offY
					- accumulated - constants[129], constants[1], constants[125]);
		} else if (frozen2) 
			ImageCache2.drawCached(graphics, constants[127], posX, offY - accumulated - constants[17], constants[1], constants[125]);

		if (frozen)
		{
			if (GameView.frameTime % constants[18] == 0) ImageCache2.drawCached(graphics, constants[130], posX, offY - accumulated / constants[18], constants[1],
					constants[12]);
			else ImageCache2.drawCached(graphics, constants[131], posX, offY - accumulated / constants[18], constants[1], constants[12]);
		}
		if (fleeing) ImageCache2.drawCached(graphics, constants[132], posX, offY, constants[1], constants[125]);
		
		if (hasCursor)
		{
			int phase;
			// Three icons, each held for two phases. Phases outside the listed pairs draw no
			// cursor.
			if ((phase = GameView.frameTime % constants[44]) == 0 || phase == constants[0])
				ImageCache2.drawCached(graphics, constants[135], posX, offY - accumulated - constants[17], constants[1], constants[12]);
			else if (phase == constants[18] || phase == constants[12])
				ImageCache2.drawCached(graphics, constants[134], posX, offY - accumulated - constants[17], constants[1], constants[12]);
			else if (phase == constants[45] || phase == constants[17])
				ImageCache2.drawCached(graphics, constants[133], posX, offY - accumulated - constants[17], constants[1], constants[12]);
		}
		
		if (dead) 
		{
			int phase;
			// Each phase places one particle image at a different spot around the sprite. Unlisted
			// phases draw nothing.
			if ((phase = GameView.frameTime % constants[49]) == 0) ImageCache2.drawCached(graphics, constants[136], posX - width / constants[18], (int) (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[0]) ImageCache2.drawCached(graphics, constants[137], posX - width / constants[18], (int) (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[18]) ImageCache2.drawCached(graphics, constants[138], posX - width / constants[18], (int) (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[12]) ImageCache2.drawCached(graphics, constants[139], posX - width / constants[18], (int) (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[45]) ImageCache2.drawCached(graphics, constants[136], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[17]) ImageCache2.drawCached(graphics, constants[137], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[44]) ImageCache2.drawCached(graphics, constants[138], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[46]) ImageCache2.drawCached(graphics, constants[139], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[8]) ImageCache2.drawCached(graphics, constants[136], posX - width / constants[18], offY, constants[1], constants[12]);
			else if (phase == constants[16]) ImageCache2.drawCached(graphics, constants[137], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[43]) ImageCache2.drawCached(graphics, constants[138], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[140]) ImageCache2.drawCached(graphics, constants[139], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[54]) ImageCache2.drawCached(graphics, constants[136], posX + width / constants[18],
					(int) (offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[111]) ImageCache2.drawCached(graphics, constants[137], posX + width / constants[18],
					(int) (offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[118]) ImageCache2.drawCached(graphics, constants[138], posX + width / constants[18],
					(int) (offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[53]) ImageCache2.drawCached(graphics, constants[139], posX + width / constants[18],
					(int) (offY - accumulated / constants[45]), constants[1], constants[12]);
		}
	}

	/**
	 * Restarts the shrink timer and clears cellCount. Without a hero it also restores state,
	 * animation phase and step.
	 */
	public final void resetState()
	{
		if (guard != guard) { int unusedGuard = guard; }
		
		cellCount = constants[1];
		baseEpoch = System.currentTimeMillis();
		if (hero != null)
		{
			finished = constants[0] != 0;
		} else
		{
			finished = constants[0] != 0;
			cellCount = constants[1];
			state = constants[0];
			animPhase = constants[112];
			// hashCount takes the negated direction, shifted left by constants[18].
			hashCount = -direction << constants[18];
			animStep = constants[1];
		}
	}
}
