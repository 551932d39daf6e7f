package game11;

public final class Creature extends ElementGroup {
	public int actionId;

	public Actor companion;

	public int state;

	public int baseY;
	public int posX;
	public int posY;
	public int height;
	public int width;
	public int health;
	public short badge;

	private int moveCounter;
	public int speedX = constants28[0];
	private int baseOffset;

	public int inCount;

	public int originX;

	public boolean marked, alerted, awake, active;

	private boolean hidden;

	public boolean blinking, sparkling, blocked;

	public static GameData[] animations;

	private int phase;
	private static byte[][] byteTable;
	private byte bobIndex;

	private static int[] constants28;

	private int frame;
	private int bodyHeight;

	public static Actor player;

	private static Sprite bubble;
	private Actor focus;

	public Actor collision;
	private Actor holder;
	private Creature leader;

	private Marker target;

	private static int guard;
	private long resetTime;

	public final void draw(ScaledGraphics graphics) {
		if (guard != guard) {
			int value = guard;
		}
		if (!canMoveHere())
			return;
		int drawY = posY;
		if (actionId == constants28[114]
				|| actionId == constants28[115]
				|| actionId == constants28[116]
				|| actionId == constants28[117]
		) {
			// Only these four actions advance the bob cursor. It wraps to constants28[1] before
			// running off Actor.buffer. A negative bobIndex adds no offset.
			bobIndex += constants28[0];
			if (bobIndex > (Actor.buffer.length - constants28[0]))
				bobIndex = (byte) constants28[1];
		}
		if (bobIndex >= 0)
			drawY += Actor.buffer[bobIndex];
		GameData damnData = animations[actionId];
		// Size is read from the first image only while still zero, so it is measured once and then
		// kept. Awake creatures always get a fixed square size.
		if (!awake) {
			if (width == 0)
				width = ScaledGraphics.getImageWidth(damnData.images[constants28[1]]);
			if (height == 0)
				height = ScaledGraphics.getImageHeight(damnData.images[constants28[1]]);
			;
		} else {
			width = constants28[63];
			height = constants28[63];
		}
		// 绘制阴影
		drawShadow(graphics, posX, drawY, constants28[1]);

		try {
			// j is the draw transform, picked from facing direction. Action constants28[119]
			// always uses the unflipped one.
			int j = (speedX > 0) ? constants28[1] : constants28[18];

			if (actionId == constants28[119]) {
				j = constants28[1];
			}
			// The collapse branch below is taken only when actionId is one of these two values and
			// state equals constants28[0].
			if (((actionId != constants28[13] && actionId != constants28[14]) || state != constants28[0])) {

				// Awake creatures draw from the sprites table; the others use one whole image per
				// frame.
				if (awake /*用脚本显示的角色用sprites数组*/) {
					if (getAnimation().sprites != null) {
						// Lower action ids draw every tile of the frame. Higher ones animate
						// through the palette and skip tiles whose tileAttrs is 0.
						if (actionId < constants28[113]) {
							LevelData role = (getAnimation()).sprites[frame]; //获取当前的帧数
							for (int k = constants28[1]; k < (role.tileFlags).length; k++) {  //一帧里面的图片数量  动图多组成 静态图
								SpriteState animation = (getAnimation()).animations[(role.tileMap)[k]];//一个图片
								//把最终图片显示出来
								if (speedX > 0) {
									graphics.drawRegion((getAnimation()).images[constants28[1]], (animation).x,
											(animation).y, (animation).speed, (animation).variant, constants28[1],
											posX + (role.tileFlags)[k],
											drawY + (role.tileIndexes)[k] - constants28[0], constants28[52]);
								} else {
									graphics.drawRegion((getAnimation()).images[constants28[1]], (animation).x,
											(animation).y, (animation).speed, (animation).variant, constants28[18],
											posX - (role.tileFlags)[k],
											drawY + (role.tileIndexes)[k] - constants28[0], constants28[47]);
								}
							}
						} else {
							ScaledGraphics fyGraphics = graphics;
							Creature selfCreature = this;

							try {
								// The frame steps only on ticks divisible by constants28[18], and
								// never while state is constants28[12]. bodyHeight is reused as
								// the palette cursor and wraps to constants28[1] past the end;
								// palette maps it to a sprite frame.
								if (MainCanvas.frameTick % constants28[18] == 0
										&& selfCreature.state != constants28[12]) {
									selfCreature.bodyHeight += constants28[0];
									if (selfCreature.bodyHeight > (
											(selfCreature.getAnimation()).palette).length - constants28[0])
										selfCreature.bodyHeight = constants28[1];
									selfCreature.frame = (selfCreature
											.getAnimation()).palette[selfCreature.bodyHeight];
								}
								LevelData leveldata = (selfCreature.getAnimation()).sprites[selfCreature.frame];
								for (int l = constants28[1]; l < (leveldata.tileFlags).length; l++) {
									if ((leveldata.tileAttrs)[l] != 0) {
										SpriteState animation = (selfCreature.getAnimation()).animations[(leveldata.tileMap)[l]];
										int sx = (animation).x; //切片坐标
										int sy = (animation).y;
										int sw = (animation).speed; //切片裁剪宽高
										int sh = (animation).variant;

										int dx = (leveldata.tileFlags)[l];//相对位置 坐标
										int dy = (leveldata.tileIndexes)[l];

										// Clamp the source slice to the sheet so drawRegion never
										// reads past its edges. For example, on a 64-wide sheet
										// with sx 50 and sw 20, sw becomes 14.
										if (sx > (selfCreature.getAnimation()).images[constants28[1]].getWidth()) {
											sx = constants28[1];
										}
										if (sy > (selfCreature.getAnimation()).images[constants28[1]].getHeight()) {
											sy = constants28[1];
										}
										if (sx + sw >
												(selfCreature.getAnimation()).images[constants28[1]].getWidth()) {
											sw = (selfCreature.getAnimation()).images[constants28[1]]
													.getWidth() - sx;
										}
										if (sy + sh >
												(selfCreature.getAnimation()).images[constants28[1]].getHeight()) {
											sh = (selfCreature.getAnimation()).images[constants28[1]]
													.getHeight() - sy;
										}
										// Tiles whose tileSpecial equals constants28[0] start with
										// the alternate transform. When speedX equals
										// constants28[0], each transform is swapped. dx is shifted
										// by sw so a flipped tile keeps its edge on the same side
										// of posX.
										int type = ((leveldata.tileSpecial[l] == constants28[0]) ? constants28[18] : constants28[1]);
										if (selfCreature.speedX == constants28[0]) { //从右往左转向 移动的偏移
											if (type == constants28[18]) {
												type = constants28[1];
												dx += sw;
											} else {
												type = constants28[18];
												dx = -(dx + sw);
											}
										}
										fyGraphics.drawRegion((selfCreature.getAnimation()).images[constants28[1]], sx, sy, sw, sh, type, selfCreature.posX + dx, selfCreature.posY + dy, constants28[1]);
									}
								}
							} catch (Exception exception) {
							}
							drawFrameParts(graphics);
						}
					}
				} else if (actionId == constants28[3] && state != constants28[8]) {
					graphics.drawRegion(damnData.images[frame], constants28[1], constants28[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				} else {
					graphics.drawRegion(damnData.images[frame], constants28[1], constants28[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				}
			} else {
				long time;
				// Time since reset() drives a three-step collapse. Under 400 ms the full frame is
				// drawn, under 800 ms a shortened height, under 1200 ms a further cut. After that
				// no body is drawn, but the overlay below keeps cycling.
				if ((time = System.currentTimeMillis()) - resetTime < 400L) {
					graphics.drawRegion(damnData.images[frame], constants28[1], constants28[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				} else if (time - resetTime < 800L) {
					graphics.drawRegion(damnData.images[frame], constants28[1], constants28[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							constants28[12] * ScaledGraphics.getImageHeight(damnData.images[frame])
									/ constants28[17], j, posX, drawY, Tables.valueC);
				} else if (time - resetTime < 1200L) {
					graphics.drawRegion(damnData.images[frame], constants28[1], constants28[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]) / constants28[12], j, posX, drawY, Tables.valueC);
				}

				// The overlay image switches with the tick phase. Phases at or above
				// constants28[44] draw nothing.
				if (MainCanvas.frameTick % constants28[8] < constants28[18]) {
					SpriteCache.drawImage(graphics, constants28[120], posX, drawY, constants28[1], Tables.valueC);
				} else if (MainCanvas.frameTick % constants28[8] < constants28[45]) {
					SpriteCache.drawImage(graphics, constants28[121], posX, drawY, constants28[1], Tables.valueC);
				} else if (MainCanvas.frameTick % constants28[8] < constants28[44]) {
					SpriteCache.drawImage(graphics, constants28[122], posX, drawY, constants28[1], Tables.valueC);
				}
			}
			// drawGlow is inside the try, so it is skipped when the body drawing throws.
			drawGlow(graphics, posX, drawY, constants28[1]);
		} catch (Exception exception) {
		}
		int k = drawY;
		// 选中时显示血条
		if (Actor.getInstance().inventory != null && Actor.getInstance().inventory.equals(this) && state != constants28[0]) {
			if (awake) {
				int l = (health > inCount) ? health : inCount;
				// The larger of health and inCount is the divisor, so the percentage never exceeds
				// 100. The long multiply keeps large health from overflowing. For example, health
				// 30 with inCount 120 gives 25.
				int i1 = (int) (100L * health / l);
				int j1 = width;
				int k1 = constants28[45];
				if ((badge == constants28[0] || badge == constants28[18] ||
						badge == constants28[12]) || awake) {
					j1 += j1 / constants28[18];
					k1 = constants28[44];
				}
				j1 += 2;
				// The filled width scales with the percentage and is held to at least
				// constants28[18], so a nearly empty bar stays visible.
				int l1 = j1 * i1 / constants28[9];
				if (l1 < constants28[18])
					l1 = constants28[18];
				// These two actions lift the bar's anchor by constants28[52] above drawY.
				if (actionId == constants28[73] || actionId == constants28[79])
					k = drawY - constants28[52];
				if (actionId == constants28[57] || actionId == constants28[85]) {
					SpriteCache.drawImage(graphics, constants28[124], posX, k - height, constants28[1], constants28[125]);
				} else {
					graphics.setColor(constants28[123]);
					graphics.fillRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], j1, k1);
					graphics.setColor(getFacingFrame());
					graphics.fillRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], l1, k1);
					graphics.setColor(constants28[1]);
					graphics.drawRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], j1, k1);
				}
			} else {
				int l = (health > inCount) ? health : inCount;
				int i1 = (int) (100L * health / l);
				int j1 = width;
				// Above action constants28[56], non-awake creatures use half their width for the
				// bar.
				if (actionId > constants28[56])
					j1 = width / constants28[18];
				int k1 = constants28[45];
				if (badge == constants28[0] || badge == constants28[18] || badge == constants28[12] || awake) {
					j1 += j1 / constants28[18];
					k1 = constants28[44];
				}
				j1 = j1 + 2;
				int l1 = j1 * i1 / constants28[9];
				if (l1 < constants28[18])
					l1 = constants28[18];
				if (actionId == constants28[73] || actionId == constants28[79])
					k = drawY - constants28[52];
				if (actionId == constants28[57] || actionId == constants28[85]) {
					SpriteCache.drawImage(graphics, constants28[124], posX, k - height, constants28[1], constants28[125]);
				} else {
					graphics.setColor(constants28[123]);
					graphics.fillRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], j1, k1);
					graphics.setColor(getFacingFrame());
					graphics.fillRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], l1, k1);
					graphics.setColor(constants28[1]);
					graphics.drawRect(posX - j1 / constants28[18] - constants28[0], k - height - constants28[54], j1, k1);
				}
			}
			if (badge > 0) {
				if (badge == constants28[0]) {
					// The badge value indexes StringTable.labels directly. Only three badge values
					// draw a label; other positive values fall through to the alert icon.
					BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants28[126],
							constants28[18], BitmapFont.fontTag);
				} else if (badge == constants28[18]) {
					BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants28[126],
							constants28[18], BitmapFont.fontTag);
				} else if (badge == constants28[12]) {
					BitmapFont.fontNumbers.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants28[126],
							constants28[18], BitmapFont.fontTag);
				}
				if (alerted)
					SpriteCache.drawImage(graphics, constants28[127], posX, k - height - constants28[128],
							constants28[1], constants28[125]);
			} else if (alerted) {
				SpriteCache.drawImage(graphics, constants28[127], posX, k - height - constants28[53], constants28[1],
						constants28[125]);
			}
		} else if (badge > 0) {
			if (badge == constants28[0]) {
				BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants28[52], constants28[18], BitmapFont.fontTag);
			} else if (badge == constants28[18]) {
				BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants28[52], constants28[18], BitmapFont.fontTag);
			} else if (badge == constants28[12]) {
				BitmapFont.fontNumbers.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants28[52], constants28[18], BitmapFont.fontTag);
			}
			if (alerted)
				SpriteCache.drawImage(graphics, constants28[127], posX, drawY - height - constants28[129],
						constants28[1], constants28[125]);
		} else if (alerted) {
			SpriteCache.drawImage(graphics, constants28[127], posX, drawY - height - constants28[17],
					constants28[1], constants28[125]);
		}
		if (blinking) {
			if (MainCanvas.frameTick % constants28[18] == 0) {
				SpriteCache.drawImage(graphics, constants28[130], posX, drawY - height / constants28[18],
						constants28[1], constants28[12]);
			} else {
				SpriteCache.drawImage(graphics, constants28[131], posX, drawY - height / constants28[18],
						constants28[1], constants28[12]);
			}
		}
		if (marked)
			SpriteCache.drawImage(graphics, constants28[132], posX, drawY, constants28[1], constants28[125]);
		if (blocked) {
			// k is reused here as the tick phase. It picks one of three frames in pairs of phases;
			// other phases draw nothing.
			if ((k = MainCanvas.frameTick % constants28[44]) == 0 || k == constants28[0]) {
				SpriteCache.drawImage(graphics, constants28[135], posX, drawY - height - constants28[17],
						constants28[1], constants28[12]);
			} else if (k == constants28[18] || k == constants28[12]) {
				SpriteCache.drawImage(graphics, constants28[134], posX, drawY - height - constants28[17],
						constants28[1], constants28[12]);
			} else if (k == constants28[45] || k == constants28[17]) {
				SpriteCache.drawImage(graphics, constants28[133], posX, drawY - height - constants28[17],
						constants28[1], constants28[12]);
			}
		}
		if (sparkling)
			if ((k = MainCanvas.frameTick % constants28[49]) == 0) {
				SpriteCache.drawImage(graphics, constants28[136], posX - width / constants28[18],
						drawY - height + height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[0]) {
				SpriteCache.drawImage(graphics, constants28[137], posX - width / constants28[18],
						drawY - height + height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[18]) {
				SpriteCache.drawImage(graphics, constants28[138], posX - width / constants28[18],
						drawY - height + height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[12]) {
				SpriteCache.drawImage(graphics, constants28[139], posX - width / constants28[18],
						drawY - height + height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[45]) {
				SpriteCache.drawImage(graphics, constants28[136], posX + width / constants28[18], drawY - height,
						constants28[1], constants28[12]);
			} else if (k == constants28[17]) {
				SpriteCache.drawImage(graphics, constants28[137], posX + width / constants28[18], drawY - height,
						constants28[1], constants28[12]);
			} else if (k == constants28[44]) {
				SpriteCache.drawImage(graphics, constants28[138], posX + width / constants28[18], drawY - height,
						constants28[1], constants28[12]);
			} else if (k == constants28[46]) {
				SpriteCache.drawImage(graphics, constants28[139], posX + width / constants28[18], drawY - height,
						constants28[1], constants28[12]);
			} else if (k == constants28[8]) {
				SpriteCache.drawImage(graphics, constants28[136], posX - width / constants28[18], drawY,
						constants28[1], constants28[12]);
			} else if (k == constants28[16]) {
				SpriteCache.drawImage(graphics, constants28[137], posX - width / constants28[18], drawY,
						constants28[1], constants28[12]);
			} else if (k == constants28[43]) {
				SpriteCache.drawImage(graphics, constants28[138], posX - width / constants28[18], drawY,
						constants28[1], constants28[12]);
			} else if (k == constants28[140]) {
				SpriteCache.drawImage(graphics, constants28[139], posX - width / constants28[18], drawY,
						constants28[1], constants28[12]);
			} else if (k == constants28[54]) {
				SpriteCache.drawImage(graphics, constants28[136], posX + width / constants28[18], drawY -
						height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[111]) {
				SpriteCache.drawImage(graphics, constants28[137], posX + width / constants28[18], drawY -
						height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[118]) {
				SpriteCache.drawImage(graphics, constants28[138], posX + width / constants28[18], drawY -
						height / constants28[45], constants28[1], constants28[12]);
			} else if (k == constants28[53]) {
				SpriteCache.drawImage(graphics, constants28[139], posX + width / constants28[18], drawY -
						height / constants28[45], constants28[1], constants28[12]);
			}
	}

	/**
	 * Restarts the collapse timer used by draw and zeroes health on every call.
	 */
	public final void reset() {
		if (guard != guard) {
			int value = guard;
		}
		health = constants28[1];
		resetTime = System.currentTimeMillis();
		// With a collision set, only active is changed. State, phase and movement fields are kept
		// as they were.
		if (collision != null) {
			active = constants28[0] != 0;
			return;
		}
		active = constants28[0] != 0;
		health = constants28[1];
		state = constants28[0];
		phase = constants28[112];
		// The starting offset is the negated speed shifted left by constants28[18] bits, so it
		// points against the current direction.
		baseOffset = -speedX << constants28[18];
		moveCounter = constants28[1];
	}

}
