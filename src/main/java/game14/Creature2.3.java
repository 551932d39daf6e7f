package game14;

/**
 * A creature drawn as a SpriteLayer, with its body, health bar, text label and status markers,
 * plus a reset that restarts its timers and state.
 */
public final class Creature2 extends SpriteLayer {
	private ItemDef ai;
	public int posX;
	private Unit owner;
	private static Sprite cursor;
	public boolean isDone;
	public boolean blinking;
	public Unit destination;
	public int state;
	public int maxHealth;
	public short projectileType;
	public int heightOffset;
	private boolean isTracked;
	private Creature2 followTarget;
	public boolean climbing;
	public int health;
	public boolean showArrow;
	private byte animFrame;
	public static Unit blankImage;
	private int cycleIndex;
	private int moveSpeed;
	public boolean dead;
	/**
	 * constants36 must be filled before any Creature2 is constructed, because this initializer
	 * reads it.
	 */
	public int dirX = constants36[0];
	public int homeX;
	public Unit secondaryImage;
	private static int[] constants36;
	private long lastActionTime;
	private Unit anchor;
	public int groundY;
	private int cooldown;
	private static int frameCount;
	public int sightWidth;
	public int actorType;
	private int frame;
	public boolean isFlying;
	private int aiState;
	public boolean falling;
	private static byte[][] guardedMap;
	public int posY;
	public static SpriteSheet[] spriteDefs;

	/**
	 * This draws nothing unless the creature is on screen. The underlay, body and overlay are
	 * drawn first, then the health bar, labels and status markers on top.
	 */
	public final void draw(ScaledGraphics gfx) {
		if (frameCount != frameCount) {
			int unused = frameCount;
		}

		if (isOnScreen()) {
			int baseY = this.posY;
			if (actorType == constants36[114]
					|| actorType == constants36[115]
					|| actorType == constants36[116]
					|| actorType == constants36[117]) {
				animFrame += constants36[0];
				if (animFrame > Unit.bounceOffsets.length - constants36[0]) {
					animFrame = (byte) constants36[1];
				}
			}

			// A negative animFrame means no bounce offset. Only the actor types tested above
			// advance animFrame, and they wrap it back to constants36[1].
			if (animFrame >= 0) {
				baseY += Unit.bounceOffsets[animFrame];
			}

			SpriteSheet sheet = spriteDefs[actorType];
			if (!dead) {
				// The sprite size is cached from the first image once and kept while non-zero.
				// Dead creatures overwrite it with constants36[63] on every draw, so that value
				// stays after the creature revives.
				if (this.sightWidth == 0) {
					this.sightWidth = ScaledGraphics
							.getImageWidth(sheet.images[constants36[1]]);
				}

				if (heightOffset == 0) {
					this.heightOffset = ScaledGraphics
							.getImageHeight(sheet.images[constants36[1]]);
				}
			} else {
				this.sightWidth = constants36[63];
				this.heightOffset = constants36[63];
			}

			drawUnderlay(gfx, this.posX, baseY, constants36[1]);

			try {
				// Facing follows the sign of dirX, except actorType constants36[119], which always
				// uses constants36[1].
				int facing = dirX > 0 ? constants36[1] : constants36[18];
				if (actorType == constants36[119]) {
					facing = constants36[1];
				}

				// The timed branch at the else below runs only for actorType constants36[13] or
				// constants36[14] while state equals constants36[0].
				if (actorType != constants36[13]
						&& actorType != constants36[14]
						|| state != constants36[0]) {
					if (dead) {
						if (getSpriteDef().frames != null) {
							if (actorType < constants36[113]) {
								ModelData modelData = getSpriteDef().frames[frame];

								for (int k = constants36[1]; k < modelData.vertexY.length; k++) {
									SpriteSheet spriteSheet = getSpriteDef();
									byte layerIndex = modelData.indexData[k];
									Motion motion = spriteSheet.layers[layerIndex];
									if (dirX > 0) {
										gfx.drawRegion(
												getSpriteDef().images[constants36[1]],
												motion.x,
												motion.y,
												motion.speed,
												motion.kind,
												constants36[1],
												this.posX + modelData.vertexY[k],
												baseY + modelData.vertexX[k]
														- constants36[0],
												constants36[52]);
									} else {
										gfx.drawRegion(
												getSpriteDef().images[constants36[1]],
												motion.x,
												motion.y,
												motion.speed,
												motion.kind,
												constants36[18],
												this.posX
														- modelData.vertexY[k],
												baseY + modelData.vertexX[k]
														- constants36[0],
												constants36[47]);
									}
								}
							} else {
								// step through the sheet's frame sequence and draw the visible parts, clipped to the image
								try {
									// The frame sequence advances only on every constants36[18]-th
									// tick and never while state equals constants36[12].
									// cycleIndex wraps to the start after the last entry.
									if (GameScreen.frameTick % constants36[18] == 0
											&& state != constants36[12]) {
										cycleIndex += constants36[0];
										if (cycleIndex > getSpriteDef().frameSequence.length - constants36[0]) {
											cycleIndex = constants36[1];
										}
										frame = getSpriteDef().frameSequence[cycleIndex];
									}

									ModelData modelData = getSpriteDef().frames[frame];
									for (int k = constants36[1]; k < modelData.vertexY.length; k++) {
										if (modelData.visibleFlags[k] != 0) {
											SpriteSheet spriteSheet = getSpriteDef();
											byte layerIndex = modelData.indexData[k];
											Motion motion = spriteSheet.layers[layerIndex];
											int srcX = motion.x;
											int srcY = motion.y;
											int width = motion.speed;
											int height = motion.kind;
											int offsetX = modelData.vertexY[k];
											short offsetY = modelData.vertexX[k];
											// The source rectangle is clamped to the sheet image
											// so drawRegion never reads outside it. A start past
											// the edge resets to 0, and an overlong width or
											// height is cut at the edge.
											if (srcX > getSpriteDef().images[constants36[1]].getWidth()) {
												srcX = constants36[1];
											}
											if (srcY > getSpriteDef().images[constants36[1]].getHeight()) {
												srcY = constants36[1];
											}
											if (srcX + width > getSpriteDef().images[constants36[1]].getWidth()) {
												width = getSpriteDef().images[constants36[1]].getWidth() - srcX;
											}
											if (srcY + height > getSpriteDef().images[constants36[1]].getHeight()) {
												height = getSpriteDef().images[constants36[1]].getHeight() - srcY;
											}
											int transform = modelData.flipFlags[k] == constants36[0]
													? constants36[18] : constants36[1];
											// When dirX equals constants36[0], the part's mirror
											// transform is toggled and its x offset is reflected
											// around posX. For example, offsetX 4 and width 10
											// become offsetX -14, so the part spans -14..-4
											// instead of 4..14.
											if (dirX == constants36[0]) {
												if (transform == constants36[18]) {
													transform = constants36[1];
													offsetX += width;
												} else {
													transform = constants36[18];
													offsetX = -(offsetX + width);
												}
											}
											gfx.drawRegion(getSpriteDef().images[constants36[1]], srcX,
													srcY, width, height, transform,
													this.posX + offsetX, this.posY + offsetY,
													constants36[1]);
										}
									}
								} catch (Exception ignored) {
								}
								// This still runs when part drawing threw, because the catch above
								// swallows the exception.
								drawAttachments(gfx);
							}
						}
					} else if (actorType == constants36[3]
							&& state != constants36[8]) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					} else {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					}
				} else {
					long currentTime;
					// The time since lastActionTime picks the drawing: full height under 400 ms, a
					// scaled height up to 800 ms, height divided by constants36[12] up to 1200 ms,
					// and no body after that. reset() restamps lastActionTime, which restarts this
					// sequence.
					if ((currentTime = System.currentTimeMillis())
							- lastActionTime < 400L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					} else if (currentTime - lastActionTime < 800L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								constants36[12]
										* ScaledGraphics.getImageHeight(sheet.images[frame])
										/ constants36[17], facing, this.posX,
								baseY, LookupTables.drawAnchor);
					} else if (currentTime - lastActionTime < 1200L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame])
										/ constants36[12], facing, this.posX,
								baseY, LookupTables.drawAnchor);
					}

					// The overlay frame is chosen by frameTick modulo constants36[8]. Phases at or
					// beyond constants36[44] draw no overlay.
					if (GameScreen.frameTick % constants36[8] < constants36[18]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[120], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					} else if (GameScreen.frameTick % constants36[8] < constants36[45]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[121], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					} else if (GameScreen.frameTick % constants36[8] < constants36[44]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[122], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					}
				}

				drawOverlay(gfx, this.posX, baseY, constants36[1]);
			} catch (Exception ignored) {
			}

			// An exception thrown while drawing the body is swallowed above, so the health bar,
			// labels and status markers below still draw for this creature.
			int barY = baseY;
			// A health bar is drawn only for the creature that is Unit.getInstance().hitOverlay,
			// and only when state is not constants36[0].
			if (Unit.getInstance().hitOverlay != null
					&& Unit.getInstance().hitOverlay.equals(this)
					&& state != constants36[0]) {
				if (dead) {
					int total;
					// The larger of maxHealth and health is used as the divisor so the fill never
					// exceeds the frame. For example, maxHealth 80 and health 100 give total 100
					// and percent 100.
					if ((total = this.maxHealth) < health) {
						total = health;
					}

					// The product is taken in long so health * 100 cannot overflow int. total must
					// be non-zero here, and this division sits outside any catch.
					int percent = (int) (health * 100L / total);
					int width = this.sightWidth;
					int height = constants36[45];
					if (projectileType == constants36[0]
							|| projectileType == constants36[18]
							|| projectileType == constants36[12]
							|| dead) {
						height = constants36[44];
						width += width / constants36[18];
					}

					// The frame is made two units wider than the computed width, and the fill
					// width is derived from this padded value.
					width += 2;
					int hpBarWidth;
					// The fill width comes from the padded frame width and is raised to at least
					// constants36[18], so a creature with almost no health still shows some fill.
					if ((hpBarWidth = width * percent / constants36[9]) < constants36[18]) {
						hpBarWidth = constants36[18];
					}

					if (actorType == constants36[73]
							|| actorType == constants36[79]) {
						barY = baseY - constants36[52];
					}

					if (actorType != constants36[57]
							&& actorType != constants36[85]) {
						gfx.setColor(constants36[123]);
						// The bar is centred on posX and raised constants36[54] above the sprite
						// top. The background is drawn first, then the fill, then the outline, so
						// the outline stays visible over the fill.
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, height);
						gfx.setColor(getAnimFrame());
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								hpBarWidth, height);
						gfx.setColor(constants36[1]);
						gfx.drawRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, height);
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[124], this.posX,
								barY - this.heightOffset, constants36[1],
								constants36[125]);
					}
				} else {
					int total;
					if ((total = this.maxHealth) < health) {
						total = health;
					}

					int percent = (int) (health * 100L / total);
					int width = this.sightWidth;
					if (actorType > constants36[56]) {
						width = this.sightWidth / constants36[18];
					}

					int hpHeight = constants36[45];
					if (projectileType == constants36[0]
							|| projectileType == constants36[18]
							|| projectileType == constants36[12]
							|| dead) {
						hpHeight = constants36[44];
						width += width / constants36[18];
					}

					width += 2;
					int hpBarWidth;
					if ((hpBarWidth = width * percent / constants36[9]) < constants36[18]) {
						hpBarWidth = constants36[18];
					}

					if (actorType == constants36[73]
							|| actorType == constants36[79]) {
						barY = baseY - constants36[52];
					}

					if (actorType != constants36[57]
							&& actorType != constants36[85]) {
						gfx.setColor(constants36[123]);
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, hpHeight);
						gfx.setColor(getAnimFrame());
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								hpBarWidth, hpHeight);
						gfx.setColor(constants36[1]);
						gfx.drawRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, hpHeight);
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[124], this.posX,
								barY - this.heightOffset, constants36[1],
								constants36[125]);
					}
				}

				// The label text is indexed by projectileType, and only three projectileType
				// values draw text. The flying marker is lifted further when a label occupies the
				// space above the bar.
				if (projectileType > 0) {
					if (projectileType == constants36[0]) {
						BitmapFont.whiteFont.drawTextWithShadow(gfx,
								encodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					} else if (projectileType == constants36[18]) {
						BitmapFont.whiteFont.drawTextWithShadow(gfx,
								encodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					} else if (projectileType == constants36[12]) {
						BitmapFont.redFont.drawTextWithShadow(gfx,
								encodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					}

					if (isFlying) {
						SpriteSheet2.drawFrameAt(gfx, constants36[127],
								this.posX,
								barY - this.heightOffset - constants36[128],
								constants36[1], constants36[125]);
					}
				} else if (isFlying) {
					SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
							barY - this.heightOffset - constants36[53],
							constants36[1], constants36[125]);
				}
			} else if (projectileType > 0) {
				if (projectileType == constants36[0]) {
					BitmapFont.whiteFont.drawTextWithShadow(gfx,
							encodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				} else if (projectileType == constants36[18]) {
					BitmapFont.whiteFont.drawTextWithShadow(gfx,
							encodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				} else if (projectileType == constants36[12]) {
					BitmapFont.redFont.drawTextWithShadow(gfx,
							encodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				}

				if (isFlying) {
					SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
							baseY - heightOffset - constants36[129],
							constants36[1], constants36[125]);
				}
			} else if (isFlying) {
				SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
						baseY - heightOffset - constants36[17], constants36[1],
						constants36[125]);
			}

			if (blinking) {
				if (GameScreen.frameTick % constants36[18] == 0) {
					SpriteSheet2.drawFrameAt(gfx, constants36[130], this.posX,
							baseY - heightOffset / constants36[18], constants36[1],
							constants36[12]);
				} else {
					SpriteSheet2.drawFrameAt(gfx, constants36[131], this.posX,
							baseY - heightOffset / constants36[18], constants36[1],
							constants36[12]);
				}
			}

			if (this.climbing) {
				SpriteSheet2.drawFrameAt(gfx, constants36[132], this.posX,
						baseY, constants36[1], constants36[125]);
			}

			if (this.falling) {
				int phase;
				// The falling marker cycles over frameTick modulo constants36[44], using three
				// frames across the phase groups tested here.
				if ((phase = GameScreen.frameTick % constants36[44]) != 0
						&& phase != constants36[0]) {
					if (phase != constants36[18] && phase != constants36[12]) {
						if (phase == constants36[45] || phase == constants36[17]) {
							SpriteSheet2.drawFrameAt(gfx, constants36[133], this.posX,
									baseY - heightOffset - constants36[17],
									constants36[1], constants36[12]);
						}
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[134], this.posX,
								baseY - heightOffset - constants36[17],
								constants36[1], constants36[12]);
					}
				} else {
					SpriteSheet2.drawFrameAt(gfx, constants36[135], this.posX,
							baseY - heightOffset - constants36[17],
							constants36[1], constants36[12]);
				}
			}

			if (this.showArrow) {
				int phase;
				// The arrow steps through frames constants36[136]..constants36[139] at four
				// positions around the sprite, one frame per phase of frameTick modulo
				// constants36[49]. Phases not listed draw nothing.
				if ((phase = GameScreen.frameTick % constants36[49]) == 0) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[0]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[18]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[12]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[45]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[17]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[44]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[46]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[8]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[16]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[43]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[140]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[54]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[111]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[118]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[53]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				}
			}
		}
	}

	public final void reset() {
		if (frameCount != frameCount) {
			int unused = frameCount;
		}

		this.health = constants36[1];
		// Restamping the time restarts the timed shrink in draw() for the actor types that use it.
		this.lastActionTime = System.currentTimeMillis();
		// With a destination set, only health, the timestamp and isDone change. state, aiState,
		// moveSpeed and cooldown keep their current values.
		if (destination != null) {
			this.isDone = (constants36[0] != 0);
			return;
		}
		this.isDone = (constants36[0] != 0);
		this.health = constants36[1];
		this.state = constants36[0];
		this.aiState = constants36[112];
		// Unary minus binds before <<, so this is (-dirX) shifted left by constants36[18]. With a
		// shift count of 2, dirX 1 gives -4.
		this.moveSpeed = -this.dirX << constants36[18];
		this.cooldown = constants36[1];
	}
}
