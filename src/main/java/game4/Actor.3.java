package game4;

public final class Actor extends SpriteManager {
	private Link link;
	public int posX;
	private Unit target;
	private static Registry registry;
	public boolean ready;
	public boolean blocked;
	public Unit hero;
	public int state;
	public int fillValue;
	public short dropKind;
	public int spriteHeight;
	private boolean justSpawned;
	private Actor companion;
	public boolean climbing;
	public int currFillValue;
	public boolean emoting;
	private byte bobIndex;
	public static Unit focusUnit;
	private int cycleIndex;
	private int pushOffset;
	public boolean dead2;
	/**
	 * This reads the static numbers table, so the table must be filled before any Actor is
	 * constructed.
	 */
	public int facing = Actor.numbers[0];
	public int morphKind;
	public Unit enemy;
	private static int[] numbers;
	private long resetTime;
	private Unit source;
	public int extra;
	private int phase;
	private static int guardValue;
	public int spriteWidth;
	public int typeId;
	private int frame;
	public boolean dead;
	private int animState;
	public boolean flashing;
	private static byte[][] byteTables;
	public int posY;
	public static SpriteSet[] animSets;

	@Override
	public final void draw(ScaledGraphics g) {
		// opaque check, never true
		if (guardValue != guardValue) {
			int i = guardValue;
		}
		if(isPlaceable()) {
			int drawY = this.posY;

			// bobbing types step through the shared offset table
			if(typeId==numbers[114] || typeId==numbers[115] || typeId==numbers[116] || typeId==numbers[117]) {
				bobIndex += numbers[0];
				// Wrapping at the last index keeps bobIndex inside Unit.defaultBytes.
				if(bobIndex>Unit.defaultBytes.length-numbers[0]) bobIndex = (byte) numbers[1];
			}
			// This applies to every type, not only the bobbing ones, whenever bobIndex is
			// non-negative.
			if(bobIndex>=0) drawY += Unit.defaultBytes[bobIndex];
			SpriteSet spriteset = animSets[typeId];
			if(!dead2) {
				// The size is read once from the first image and then kept. A dead2 actor
				// overwrites it with numbers[63] on every draw.
				if(this.spriteWidth==0) this.spriteWidth = ScaledGraphics.getImageWidth(spriteset.images[numbers[1]]);
				if(spriteHeight==0) spriteHeight = ScaledGraphics.getImageHeight(spriteset.images[numbers[1]]);
			}
			else {
				this.spriteWidth = numbers[63];
				spriteHeight = numbers[63];
			}

			// The shadow is drawn first so the sprite covers it.
			drawShadow(g, posX, drawY, numbers[1]);

			try {

				int facingIndex = (facing>0)?numbers[1]:numbers[18]; // face right or left
				if(typeId==numbers[119]) {
					facingIndex = numbers[1];
				}
				// Java binds && tighter than ||, so the timed shrink in the else branch runs only
				// for types numbers[13] and numbers[14] while state equals numbers[0].
				if(typeId!=numbers[13] && typeId!=numbers[14] || state!=numbers[0]) {

					if(dead2) {
						if(getAnimSet().frames!=null) {

							if(typeId < numbers[113]) {
								RecordData rd = getAnimSet().frames[frame];
								for (int i = numbers[1]; i < rd.lengths.length; i++) {
									Spot sprite = getAnimSet().layers[rd.tileIds[i]];

									if (facing > 0) {
										g.drawRegion(getAnimSet().images[numbers[1]], sprite.originX,
												sprite.stepX, sprite.originY, sprite.stepY,
												numbers[1], posX + rd.lengths[i], drawY + rd.offsets[i] - numbers[0],
												numbers[52]);
									} else {
										g.drawRegion(getAnimSet().images[numbers[1]], sprite.originX,
												sprite.stepX, sprite.originY, sprite.stepY,
												numbers[18], posX - rd.lengths[i], drawY + rd.offsets[i] - numbers[0],
												numbers[47]);
									}

								}
							}
							else {

								ScaledGraphics graphics = g;
								Actor self = this;
								try {
									// advance the looping animation every other frame
									if(GameScreen.frameCounter%numbers[18]==0 && self.state!=numbers[12]) {
										self.cycleIndex += numbers[0];
										// Past the last entry of pixels the cycle wraps to
										// numbers[1]. The frame to draw is looked up through that
										// table.
										if(self.cycleIndex>self.getAnimSet().pixels.length-numbers[0]) self.cycleIndex = numbers[1];
										self.frame = self.getAnimSet().pixels[self.cycleIndex];
									}

									RecordData rd = self.getAnimSet().frames[self.frame];
									for (int i = numbers[1]; i < rd.lengths.length; i++)
										if(rd.tileTypes[i]!=0) {
											Spot sprite;
											int sx = (sprite=self.getAnimSet().layers[rd.tileIds[i]]).originX;
											int sw = sprite.stepX;
											int sh = sprite.originY;
											int sy = sprite.stepY;
											int dy = rd.lengths[i];
											short dz = rd.offsets[i];
											// clip the source region to the image bounds
											if(sx>self.getAnimSet().images[numbers[1]].getWidth()) sx = numbers[1];
											if(sw>self.getAnimSet().images[numbers[1]].getHeight()) sw = numbers[1];
											// The Spot fields go to drawRegion in the order
											// originX, stepX, originY, stepY, so sh is clipped
											// against the image width and sy against its height.
											// With width 100, sx 90 and sh 20, sh becomes 10.
											if(sx+sh>self.getAnimSet().images[numbers[1]].getWidth()) sh = self.getAnimSet().images[numbers[1]].getWidth()-sx;
											if(sw+sy>self.getAnimSet().images[numbers[1]].getHeight()) sy = self.getAnimSet().images[numbers[1]].getHeight()-sw;
											int mir = (rd.extras[i]==numbers[0]?numbers[18]:numbers[1]);

											// Facing numbers[0] toggles each part's mirror flag
											// and moves its x offset by the part width so the
											// flipped part stays in place. With dy 5, sh 10 and an
											// unmirrored part, dy becomes -15.
											if(self.facing==numbers[0]) {
												if(mir==numbers[18]) { mir = numbers[1]; dy += sh; }
												else { mir = numbers[18]; dy = -(dy+sh); }
											}
											// This uses posY, not drawY, so the bob offset does
											// not move parts drawn in this branch.
											graphics.drawRegion(self.getAnimSet().images[numbers[1]], sx, sw, sh, sy, mir, self.posX + dy, self.posY + dz, numbers[1]);
										}
								}
								catch(Exception ex) {

								}
								// drawMirrored runs even when drawing the parts threw, because the
								// catch above is empty.
								drawMirrored(g);
							}
						}
					}
					else if(typeId==numbers[3] && state!=numbers[8]) {
						g.drawRegion(spriteset.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					}
					else {
						g.drawRegion(spriteset.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					}
				}
				else {
					// shrink the sprite away over time since the last reset
					long now;
					// The timing counts from resetTime, which reset() sets. Height is multiplied
					// before dividing to keep integer precision. After 1200 ms the body is no
					// longer drawn.
					if((now = System.currentTimeMillis())-resetTime<400L) g.drawRegion(spriteset.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					else if(now-resetTime<800L) g.drawRegion(spriteset.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), numbers[12]*ScaledGraphics.getImageHeight(spriteset.images[frame])/numbers[17], facingIndex, posX, drawY, CodeTables.stateBusy);
					else if(now-resetTime<1200L) g.drawRegion(spriteset.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame])/numbers[12], facingIndex, posX, drawY, CodeTables.stateBusy);

					// Residues of numbers[8] at or above numbers[44] draw no overlay frame.
					if(GameScreen.frameCounter%numbers[8]<numbers[18]) SpriteCache.drawFrame(g, numbers[120], posX, drawY, numbers[1], CodeTables.stateBusy);
					else if(GameScreen.frameCounter%numbers[8]<numbers[45]) SpriteCache.drawFrame(g, numbers[121], posX, drawY, numbers[1], CodeTables.stateBusy);
					else if(GameScreen.frameCounter%numbers[8]<numbers[44]) SpriteCache.drawFrame(g, numbers[122], posX, drawY, numbers[1], CodeTables.stateBusy);
				}

				// An exception while drawing the body skips the status icon as well.
				drawStatusIcon(g, posX, drawY, numbers[1]);

			} catch(Exception ee) {
			}

			int barY = drawY;
			// health bar for the local player's current target
			if(Unit.getLocalPlayer().animation!=null && Unit.getLocalPlayer().animation.equals(this) && state!=numbers[0]) {
				if(dead2) {
					int max;
					// The larger of fillValue and currFillValue is the divisor, so percent never
					// exceeds 100. At least one of them must be positive, and this division is
					// outside the try.
					if((max = this.fillValue)<currFillValue) {
						max = currFillValue;
					}
					// The product is taken in long so large fill values do not overflow int. With
					// currFillValue 30 and fillValue 120, percent is 25.
					int percent = (int) (currFillValue*100L/max);
					int barWidth = this.spriteWidth;
					int barHeight = numbers[45];
					// Inside this branch dead2 is always true, so the taller, wider bar is always
					// used.
					if(dropKind==numbers[0] || dropKind==numbers[18] || dropKind==numbers[12] || dead2) {
						barHeight = numbers[44];
						barWidth += barWidth/numbers[18];
					}
					barWidth += 2;
					int fillWidth;
					// The fill is held to at least numbers[18] pixels, so a nearly empty bar still
					// shows.
					if((fillWidth = barWidth*percent/numbers[9])<numbers[18]) {
						fillWidth = numbers[18];
					}
					if(typeId==numbers[73] || typeId==numbers[79]) {
						barY = drawY-numbers[52];
					}
					if(typeId!=numbers[57] && typeId!=numbers[85]) {
						g.setColor(numbers[123]);
						// Background, fill and outline are drawn in that order so the outline
						// stays on top. The bar is centred on posX.
						g.fillRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], barWidth, barHeight);
						g.setColor(getBarColor());
						g.fillRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], fillWidth, barHeight);
						g.setColor(numbers[1]);
						g.drawRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], barWidth, barHeight);
					}
					else {
						SpriteCache.drawFrame(g, numbers[124], posX, barY-spriteHeight, numbers[1], numbers[125]);
					}
				}
				else {
					int max;
					if((max = this.fillValue)<currFillValue) {
						max = currFillValue;
					}
					int percent = (int) (currFillValue*100L/max);
					int barWidth = this.spriteWidth;
					// For non-dead2 types above numbers[56], the bar starts at half the sprite
					// width.
					if(typeId>numbers[56]) {
						barWidth = this.spriteWidth/numbers[18];
					}
					int barHeight = numbers[45];
					if(dropKind==numbers[0] || dropKind==numbers[18] || dropKind==numbers[12] || dead2) {
						barHeight = numbers[44];
						barWidth += barWidth/numbers[18];
					}
					barWidth += 2;
					int fillWidth;
					if((fillWidth = barWidth*percent/numbers[9])<numbers[18]) {
						fillWidth = numbers[18];
					}
					if(typeId==numbers[73] || typeId==numbers[79]) {
						barY = drawY-numbers[52];
					}
					if(typeId!=numbers[57] && typeId!=numbers[85]) {
						g.setColor(numbers[123]);
						g.fillRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], barWidth, barHeight);
						g.setColor(getBarColor());
						g.fillRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], fillWidth, barHeight);
						g.setColor(numbers[1]);
						g.drawRect(posX-barWidth/numbers[18]-numbers[0], barY-spriteHeight-numbers[54], barWidth, barHeight);
					}
					else {
						SpriteCache.drawFrame(g, numbers[124], posX, barY-spriteHeight, numbers[1], numbers[125]);
					}
				}
				// When a bar is shown, labels and the dead icon are placed higher to clear it.
				if(dropKind>0) {
					if(dropKind==numbers[0]) {
						// Labels are indexed by dropKind. Other positive kinds draw no label but
						// still get the dead icon.
						BitmapFont.lifeFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-numbers[126], numbers[18], BitmapFont.levelFont);
					} else if(dropKind==numbers[18]) {
						BitmapFont.lifeFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-numbers[126], numbers[18], BitmapFont.levelFont);
					} else if(dropKind==numbers[12]) {
						BitmapFont.scoreFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-numbers[126], numbers[18], BitmapFont.levelFont);
					}
					if(dead) SpriteCache.drawFrame(g, numbers[127], posX, barY-spriteHeight-numbers[128], numbers[1], numbers[125]);
				}
				else {
					if(dead) SpriteCache.drawFrame(g, numbers[127], posX, barY-spriteHeight-numbers[53], numbers[1], numbers[125]);
				}
			}
			else if(dropKind>0) {
				if(dropKind==numbers[0]) {
					BitmapFont.lifeFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-numbers[52], numbers[18], BitmapFont.levelFont);
				} else if(dropKind==numbers[18]) {
					BitmapFont.lifeFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-numbers[52], numbers[18], BitmapFont.levelFont);
				} else if(dropKind==numbers[12]) {
					BitmapFont.scoreFont.drawOutlinedText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-numbers[52], numbers[18], BitmapFont.levelFont);
				}
				if(dead) SpriteCache.drawFrame(g, numbers[127], posX, drawY-spriteHeight-numbers[129], numbers[1], numbers[125]);
			}
			else {
				if(dead) SpriteCache.drawFrame(g, numbers[127], posX, drawY-spriteHeight-numbers[17], numbers[1], numbers[125]);
			}

			if(blocked) {
				// The blocked icon alternates between two frames on each tick.
				if(GameScreen.frameCounter%numbers[18]==0) SpriteCache.drawFrame(g, numbers[130], posX, drawY-spriteHeight/numbers[18], numbers[1], numbers[12]);
				else SpriteCache.drawFrame(g, numbers[131], posX, drawY-spriteHeight/numbers[18], numbers[1], numbers[12]);
			}

			if(climbing) SpriteCache.drawFrame(g, numbers[132], posX, drawY, numbers[1], numbers[125]);

			if(flashing) {
				// Residues not listed below draw nothing, which leaves a gap in the flash cycle.
				int ind = GameScreen.frameCounter%numbers[44];
				if(ind==0 || ind==numbers[0]) SpriteCache.drawFrame(g, numbers[135], posX, drawY-spriteHeight-numbers[17], numbers[1], numbers[12]);
				else if(ind==numbers[18] || ind==numbers[12]) SpriteCache.drawFrame(g, numbers[134], posX, drawY-spriteHeight-numbers[17], numbers[1], numbers[12]);
				else if(ind==numbers[45] || ind==numbers[17]) SpriteCache.drawFrame(g, numbers[133], posX, drawY-spriteHeight-numbers[17], numbers[1], numbers[12]);
			}
			if(emoting) {
				// Each group of four frames is drawn at a different corner around the sprite.
				// Residues not listed draw nothing.
				int ind = GameScreen.frameCounter%numbers[49];
				if(ind==0) SpriteCache.drawFrame(g, numbers[136], posX-this.spriteWidth/numbers[18], drawY-spriteHeight+spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[0]) SpriteCache.drawFrame(g, numbers[137], posX-this.spriteWidth/numbers[18], drawY-spriteHeight+spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[18]) SpriteCache.drawFrame(g, numbers[138], posX-this.spriteWidth/numbers[18], drawY-spriteHeight+spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[12]) SpriteCache.drawFrame(g, numbers[139], posX-this.spriteWidth/numbers[18], drawY-spriteHeight+spriteHeight/numbers[45], numbers[1], numbers[12]);

				else if(ind==numbers[45]) SpriteCache.drawFrame(g, numbers[136], posX+this.spriteWidth/numbers[18], drawY-spriteHeight, numbers[1], numbers[12]);
				else if(ind==numbers[17]) SpriteCache.drawFrame(g, numbers[137], posX+this.spriteWidth/numbers[18], drawY-spriteHeight, numbers[1], numbers[12]);
				else if(ind==numbers[44]) SpriteCache.drawFrame(g, numbers[138], posX+this.spriteWidth/numbers[18], drawY-spriteHeight, numbers[1], numbers[12]);
				else if(ind==numbers[46]) SpriteCache.drawFrame(g, numbers[139], posX+this.spriteWidth/numbers[18], drawY-spriteHeight, numbers[1], numbers[12]);

				else if(ind==numbers[8]) SpriteCache.drawFrame(g, numbers[136], posX-this.spriteWidth/numbers[18], drawY, numbers[1], numbers[12]);
				else if(ind==numbers[16]) SpriteCache.drawFrame(g, numbers[137], posX-this.spriteWidth/numbers[18], drawY, numbers[1], numbers[12]);
				else if(ind==numbers[43]) SpriteCache.drawFrame(g, numbers[138], posX-this.spriteWidth/numbers[18], drawY, numbers[1], numbers[12]);
				else if(ind==numbers[140]) SpriteCache.drawFrame(g, numbers[139], posX-this.spriteWidth/numbers[18], drawY, numbers[1], numbers[12]);

				else if(ind==numbers[54]) SpriteCache.drawFrame(g, numbers[136], posX+this.spriteWidth/numbers[18], drawY-spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[111]) SpriteCache.drawFrame(g, numbers[137], posX+this.spriteWidth/numbers[18], drawY-spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[118]) SpriteCache.drawFrame(g, numbers[138], posX+this.spriteWidth/numbers[18], drawY-spriteHeight/numbers[45], numbers[1], numbers[12]);
				else if(ind==numbers[53]) SpriteCache.drawFrame(g, numbers[139], posX+this.spriteWidth/numbers[18], drawY-spriteHeight/numbers[45], numbers[1], numbers[12]);

			}
		}
	}

	@Override
	public final void reset() {
		// opaque check, never true
		if (guardValue != guardValue) {
			int i = guardValue;
		}
		currFillValue = numbers[1];
		// This timestamp drives the shrink animation in draw.
		resetTime = System.currentTimeMillis();
		if(hero!=null) {
			ready = numbers[0] != 0;
		}
		else {
			// Without a hero, the state, animation and movement fields also return to their
			// starting values.
			ready = numbers[0] != 0;
			currFillValue = numbers[1];
			state = numbers[0];
			animState = numbers[112];
			// Unary minus binds before the shift, so this is (-facing) shifted left by
			// numbers[18], which multiplies it by two to that power and keeps the sign opposite to
			// facing.
			pushOffset = -facing<<numbers[18];
			phase = numbers[1];
		}
	}

}
