package game10;

/**
 * A sprite-list entry holding position, facing, animation frame and status-bar data for one
 * creature, and drawing itself with its bar, label and icons.
 */
public final class Creature extends SpriteList
{
	private static Effect cursor;
	public boolean dirty;
	public Unit target;
	public int state;
	public int flags;
	public int posX;
	public int spriteId;
	private int phase;
	public boolean facingLeft;
	private Unit anchor;
	private Unit linkedUnit;
	private Controller controller;
	public int posY;
	private int moveCooldown;
	private int delay;
	private int currentFrame;
	private int bodyHeight;
	private byte bobFrame;
	public int barValue;
	public boolean blocked;
	public int originY;
	public int baseY;
	public Unit goal;
	public int barOffset;
	public int barWidth;
	private boolean active;
	public boolean grounded;
	public int facing = constants[0];
	public boolean marked;
	private static int[] constants;
	private long lastTick;
	private Creature parent;
	public boolean airborne;
	public short heightTiles;
	public boolean looping;
	public static SpriteSheet[] frameSets;
	private static int guard;
	private static byte[][] altFrameData;
	public static Unit defaultTarget;

	// Resets the bar value and timer; the movement state as well when there is no target.
	public final void reset()
	{
		if (guard != guard)
		{
			final int hash = guard;
		}
		barValue = constants[1];
		// The draw method times its collapse animation from this stamp, so reset() restarts that
		// sequence.
		lastTick = System.currentTimeMillis();
		if (target != null)
		{
			Creature.this.dirty = (constants[0] != 0);
		}
		else {
			Creature.this.dirty = (constants[0] != 0);
			barValue = constants[1];
			state = constants[0];
			phase = constants[112];
			// The negated facing is left-shifted, so the sign of the cooldown is always opposite
			// to the sign of facing.
			moveCooldown = -facing << constants[18];
			delay = constants[1];
		}
	}

	// Draws the sprite, then the status bar, label and status icons around it.
	public final void draw(final ScaledGraphics graphics) {
		if (guard != guard) {
			final int hash = guard;
		}
		if (isVisible())
		{
			int drawY = posY;
			if (spriteId == constants[114] || spriteId == constants[115]
					|| spriteId == constants[116] || spriteId == constants[117]) {
				bobFrame += constants[0];
				// This wraps the bob index back to constants[1] once it passes the end of
				// Unit.lookupBytes, so the lookup below stays in range while these sprites keep
				// bobbing.
				if (bobFrame > Unit.lookupBytes.length - constants[0]) {
					bobFrame = (byte) constants[1];
				}
			}
			// A negative bobFrame turns bobbing off, because the offset is only added for
			// non-negative indexes.
			if (bobFrame >= 0) {
				drawY += Unit.lookupBytes[bobFrame];
			}
			final SpriteSheet sheet = frameSets[spriteId];
			// Non-looping sprites take their bar size from the first image once, while the value
			// is still zero; looping sprites have it forced on every draw.
			if (!looping) {
				if (barWidth == 0) {
					barWidth = ScaledGraphics.getImageWidth(sheet.images[constants[1]]);
				}
				if (barOffset == 0) {
					barOffset = ScaledGraphics.getImageHeight(sheet.images[constants[1]]);
				}
			}
			else {
				barWidth = constants[63];
				barOffset = constants[63];
			}
			drawGround(graphics, posX, drawY, constants[1]);
			// Any exception while drawing the sprite is swallowed here, so the bar, label and
			// icons below are still drawn.
			try {
				// A positive facing draws with transform constants[1] and anything else with
				// constants[18]; sprite constants[119] is never mirrored.
				int flip = (facing > 0) ? constants[1] : constants[18];
				if (spriteId == constants[119]) {
					flip = constants[1];
				}
				// Sprites constants[13] and constants[14] in state constants[0] skip normal
				// drawing and take the timed collapse branch below.
				if ((spriteId != constants[13] && spriteId != constants[14]) || state != constants[0]) {
					if (looping) {
						if (this.getTemplate().parts != null) {
							// Ids below constants[113] draw a single fixed part; higher ids step
							// through the frame sequence in pixelData.
							if (spriteId < constants[113]) {
								final MapData part = getTemplate().parts[this.currentFrame];
								for (int i = constants[1]; i < part.spriteOffsets.length; ++i) {
									final SpriteSheet templateSheet = this.getTemplate();
									final byte tile = part.tiles[i];
									final Particle frame = templateSheet.layers[tile];
									// When facing is not positive, each part offset is subtracted
									// instead of added, which mirrors the layout around posX.
									if (facing > 0) {
										graphics.drawRegion(this.getTemplate().images[constants[1]], frame.x, frame.y, frame.speed, frame.kind, constants[1],
												this.posX + part.spriteOffsets[i], drawY + part.sprites[i] - constants[0], constants[52]);
									}
									else {
										graphics.drawRegion(this.getTemplate().images[constants[1]], frame.x, frame.y, frame.speed, frame.kind, constants[18],
												this.posX - part.spriteOffsets[i], drawY + part.sprites[i] - constants[0], constants[47]);
									}
								}
							}
							else {
								// A failure inside the part loop abandons the remaining parts, but
								// paintTiles still runs after it.
								try {
									// The frame only advances when frameTick is a multiple of
									// constants[18] and the state is not constants[12]; bodyHeight
									// wraps to constants[1] past the end of pixelData.
									if ((GameCanvas.frameTick % constants[18]) == 0 && state != constants[12]) {
										bodyHeight += constants[0];
										if (bodyHeight > getTemplate().pixelData.length - constants[0]) {
											bodyHeight = constants[1];
										}
										currentFrame = getTemplate().pixelData[bodyHeight];
									}
									final MapData part = getTemplate().parts[currentFrame];
									for (int i = constants[1]; i < part.spriteOffsets.length; ++i) {
										// Parts whose palette entry is zero are not drawn.
										if (part.palette[i] != 0) {
											final SpriteSheet templateSheet = getTemplate();
											final byte tile = part.tiles[i];
											final Particle frame = templateSheet.layers[tile];
											int srcX = frame.x;
											int srcY = frame.y;
											int srcWidth = frame.speed;
											int srcHeight = frame.kind;
											int offsetX = part.spriteOffsets[i];
											final short offsetY = part.sprites[i];
											// These four checks keep the source rectangle inside
											// the image. For example, with a 64-wide image, srcX
											// 60 and srcWidth 10, the width is cut to 4.
											if (srcX > getTemplate().images[constants[1]].getWidth()) {
												srcX = constants[1];
											}
											if (srcY > getTemplate().images[constants[1]].getHeight()) {
												srcY = constants[1];
											}
											if (srcX + srcWidth > getTemplate().images[constants[1]].getWidth()) {
												srcWidth = getTemplate().images[constants[1]].getWidth() - srcX;
											}
											if (srcY + srcHeight > getTemplate().images[constants[1]].getHeight()) {
												srcHeight = getTemplate().images[constants[1]].getHeight() - srcY;
											}

											int transform = (part.flags[i] == constants[0])
													? constants[18]
													: constants[1];
											// When facing equals constants[0], the transform is
											// swapped and the offset is moved so the mirrored part
											// lands on the other side. For example, offsetX 5 with
											// srcWidth 10 becomes -15.
											if (facing == constants[0]) {
												if (transform == constants[18]) {
													transform = constants[1];
													offsetX += srcWidth;
												} else {
													transform = constants[18];
													offsetX = -(offsetX + srcWidth);
												}
											}
											graphics.drawRegion(getTemplate().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
													posX + offsetX, posY + offsetY, constants[1]);
										}
									}
								} catch (Exception ignored) {
								}
								paintTiles(graphics);
							}
						}
					}
					else if (spriteId == constants[3] && state != constants[8]) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
					else {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
				}
				else {
					final long currentTimeMillis;
					// Up to 400 ms after lastTick the full image is drawn, up to 800 ms a
					// shortened height, and up to 1200 ms a shorter one still. After that, only
					// the overlay frames below are drawn.
					if ((currentTimeMillis = System.currentTimeMillis()) - lastTick < 400L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
					else if (currentTimeMillis - lastTick < 800L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]),
								constants[12] * ScaledGraphics.getImageHeight(sheet.images[currentFrame]) / constants[17], flip,
								posX, drawY, StateTable.acceptState);
					}
					else if (currentTimeMillis - lastTick < 1200L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]),
								ScaledGraphics.getImageHeight(sheet.images[currentFrame]) / constants[12], flip, posX, drawY,
								StateTable.acceptState);
					}
					// The overlay frame is chosen by frameTick modulo constants[8], so the three
					// frames cycle while the collapse runs.
					if (GameCanvas.frameTick % constants[8] < constants[18]) {
						SpriteCache.drawFrameAt(graphics, constants[120], posX, drawY, constants[1], StateTable.acceptState);
					}
					else if (GameCanvas.frameTick % constants[8] < constants[45]) {
						SpriteCache.drawFrameAt(graphics, constants[121], posX, drawY, constants[1], StateTable.acceptState);
					}
					else {
						if (GameCanvas.frameTick % constants[8] < constants[44]) {
							SpriteCache.drawFrameAt(graphics, constants[122], posX, drawY, constants[1], StateTable.acceptState);
						}
					}
				}

				drawOverlayLayer(graphics, posX, drawY, constants[1]);
			} catch (Exception ignored) {
			}

			int labelY = drawY;

			// The bar is only drawn for the creature that is Unit's carriedItem, and not while its
			// state is constants[0].
			if (Unit.getInstance().carriedItem != null
					&& Unit.getInstance().carriedItem.equals(this) && state != constants[0]) {
				if (looping) {
					int maxValue = flags;
					// maxValue is raised to barValue, so the percent never exceeds 100.
					if (maxValue < barValue) {
						maxValue = barValue;
					}
					// The product is computed as a long so it cannot overflow an int. For example,
					// barValue 50 and flags 200 give 25.
					final int percent = (int) (barValue * 100L / maxValue);
					int width = barWidth;
					int height = constants[45];
					if (heightTiles == constants[0] || heightTiles == constants[18]
							|| heightTiles == constants[12] || looping) {
						height = constants[44];
						width += width / constants[18];
					}
					// The outline is drawn 2 wider than the bar width; the fill is never narrower
					// than constants[18], so a nearly empty bar stays visible.
					final int outerWidth = width + 2;
					int filledWidth;
					if ((filledWidth = outerWidth * percent / constants[9]) < constants[18]) {
						filledWidth = constants[18];
					}
					// These two sprites raise the bar and label by constants[52] above the sprite.
					if (spriteId == constants[73] || spriteId == constants[79]) {
						labelY = drawY - constants[52];
					}
					// Sprites constants[57] and constants[85] show frame constants[124] in place
					// of a bar.
					if (spriteId != constants[57] && spriteId != constants[85]) {
						graphics.setColor(constants[123]);
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
						graphics.setColor(this.getTierCode());
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], filledWidth, height);
						graphics.setColor(constants[1]);
						graphics.drawRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
					}
					else {
						SpriteCache.drawFrameAt(graphics, constants[124], posX, labelY - barOffset, constants[1], constants[125]);
					}
				}
				else {
					int maxValue = flags;
					if (maxValue < barValue) {
						maxValue = barValue;
					}
					final int percent = (int) (barValue * 100L / maxValue);
					int width = barWidth;
					// Sprite ids above constants[56] divide the bar width by constants[18].
					if (spriteId > constants[56]) {
						width = barWidth / constants[18];
					}
					int height = constants[45];
					if (heightTiles == constants[0] || heightTiles == constants[18]
							|| heightTiles == constants[12] || looping) {
						height = constants[44];
						width += width / constants[18];
					}
					final int outerWidth = width + 2;
					int filledWidth;
					if ((filledWidth = outerWidth * percent / constants[9]) < constants[18]) {
						filledWidth = constants[18];
					}
					if (spriteId == constants[73] || spriteId == constants[79]) {
						labelY = drawY - constants[52];
					}
					if (spriteId != constants[57] && spriteId != constants[85]) {
						graphics.setColor(constants[123]);
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
						graphics.setColor(this.getTierCode());
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], filledWidth, height);
						graphics.setColor(constants[1]);
						graphics.drawRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
					}
					else {
						SpriteCache.drawFrameAt(graphics, constants[124], posX, labelY - barOffset, constants[1], constants[125]);
					}
				}
				// heightTiles chooses the label text, and its value also decides the font. Values
				// other than the three listed draw no label, but the mark icon is still drawn.
				if (heightTiles > 0) {
					if (heightTiles == constants[0]) {
						BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					else if (heightTiles == constants[18]) {
						BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					else if (heightTiles == constants[12]) {
						BitmapFont.fontGlyphH.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					if (marked) {
						SpriteCache.drawFrameAt(graphics, constants[127], posX, labelY - barOffset - constants[128], constants[1],
								constants[125]);
					}
				}
				else if (marked) {
					SpriteCache.drawFrameAt(graphics, constants[127], posX, labelY - barOffset - constants[53], constants[1], constants[125]);
				}
			}
			else if (heightTiles > 0) {
				if (heightTiles == constants[0]) {
					BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				else if (heightTiles == constants[18]) {
					BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				else if (heightTiles == constants[12]) {
					BitmapFont.fontGlyphH.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				if (marked) {
					SpriteCache.drawFrameAt(graphics, constants[127], posX, drawY - barOffset - constants[129], constants[1],
							constants[125]);
				}
			}
			else if (marked) {
				SpriteCache.drawFrameAt(graphics, constants[127], posX, drawY - barOffset - constants[17], constants[1], constants[125]);
			}
			// The airborne icon switches between two frames depending on frameTick modulo
			// constants[18].
			if (airborne) {
				if (GameCanvas.frameTick % constants[18] == 0) {
					SpriteCache.drawFrameAt(graphics, constants[130], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
				}
				else {
					SpriteCache.drawFrameAt(graphics, constants[131], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
				}
			}
			if (grounded) {
				SpriteCache.drawFrameAt(graphics, constants[132], posX, drawY, constants[1], constants[125]);
			}
			if (blocked) {
				int phaseTick;
				// The blocked icon steps through three frames, two ticks each, over frameTick
				// modulo constants[44]. On other ticks no icon is drawn.
				if ((phaseTick = (GameCanvas.frameTick % constants[44])) == 0 || phaseTick == constants[0]) {
					SpriteCache.drawFrameAt(graphics, constants[135], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
				else if (phaseTick == constants[18] || phaseTick == constants[12]) {
					SpriteCache.drawFrameAt(graphics, constants[134], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
				else if (phaseTick == constants[45] || phaseTick == constants[17]) {
					SpriteCache.drawFrameAt(graphics, constants[133], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
			}
			// The four frames constants[136] to constants[139] repeat at four positions around the
			// sprite. Each position is chosen by frameTick modulo constants[49], one frame per
			// tick.
			if (facingLeft) {
				int phaseTick;
				if ((phaseTick = (GameCanvas.frameTick % constants[49])) == 0) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[0]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[18]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[12]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[45]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[17]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[44]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[46]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[8]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[16]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[43]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[140]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[54]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[111]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[118]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else {
					if (phaseTick == constants[53]) {
						SpriteCache.drawFrameAt(graphics, constants[139], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
					}
				}
			}
		}
	}
}
