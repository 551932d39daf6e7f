/*
 * Turns pointer input into scrolling for a list or grid along one axis and draws with the matching
 * clip and offset. Each frame update reads GameScreen's shared pointer state, drags the offset and
 * target, records recent positions in history, and on release reports a tap or long-press index or
 * starts a fling; advance then moves the target by the fling and eases the offset toward it.
 * setContentSize must run first, since cellSize is a divisor and maxX and maxY bound the target.
 * In horizontal mode pointerY drives targetX and offsetX, and rendering applies offsetX as the
 * vertical shift.
 */
package game23;

public final class Scroller {

	public int left;

	public int top;

	public int right;

	public int bottom;

	public int cellSize;

	public int offsetX;
	public int offsetY;
	private int targetX;
	private int targetY;
	private boolean touching;
	/**
	 * Recent pointer coordinates on the drag axis; the newest sits in the slot indexed by
	 * intTable[2], and each drag frame shifts older entries toward the end.
	 */
	private int[] history;
	private int index;
	/**
	 * Pointer coordinate where the touch began; replaced by intTable[5] once a long press or tap
	 * has chosen an index.
	 */
	private int anchor;
	private int idleTicks;
	private int flingVelocity;
	private int velocityX;
	private int velocityY;
	private int accelX;
	private int accelY;
	private int maxX;
	private int maxY;

	private boolean horizontal;
	private int columns;
	/**
	 * Set when a touch begins while a fling is running; such a touch only stops the fling and can
	 * never choose an index or start a new fling.
	 */
	private boolean wasFling;
	
	public static Scroller shared;
	
	public Scroller()
	{
		// History length and the starting orientation come from the table; setContentSize later
		// replaces the orientation.
		history = new int[intTable[0]];
		horizontal = intTable[1] != 0;
	}

	/** Set the given clip rectangle and apply the current scroll transform to the graphics context. */
	public void renderWithClip(ScaledGraphics g, int x, int y, int width, int height) {
		// The clip height is shortened by intTable[1].
		g.setClip(x, y, width, height - intTable[1]);
		// Undoing the active scaled translation first makes the scroll shift apply from the
		// origin; offsetY moves x and offsetX moves y.
		g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
		g.translate(-offsetY, -offsetX);
	}

	/** Apply a fling step (velocity, acceleration, decay) and spring toward target offset. */
	public void advance() {
		// Fling moves only the target, and only while no finger is down. Each step adds
		// flingVelocity / intTable[10]; past an end the target is pinned without touching the
		// offset, so the spring below eases the offset back, while inside the range the offset
		// jumps to the target.
		if (flingVelocity != 0 && !touching) {
			if (horizontal) {
				targetX = targetX + flingVelocity / intTable[10];
				if (targetX < 0) targetX = intTable[2];
				else if (targetX > maxX) targetX = maxX;
				else offsetX = targetX;
			} else {
				targetY = targetY + flingVelocity / intTable[10];
				if (targetY < 0) targetY = intTable[2];
				else if (targetY > maxY) targetY = maxY;
				else offsetY = targetY;
			}
			// Decay scales the velocity by intTable[11] / intTable[8]; once it falls strictly
			// between intTable[12] and intTable[10] it is set to intTable[2], ending the fling.
			int decayStep = flingVelocity * intTable[11];
			flingVelocity = decayStep / intTable[8];
			if (flingVelocity < intTable[10] && flingVelocity > intTable[12]) {
				flingVelocity = intTable[2];
			}
		}
		
		if (offsetY != targetY && !touching) {
			// Spring step: the gap is shifted left by intTable[6] (subtraction binds before the
			// shift) and added to velocity; the offset moves by velocity >> intTable[13], and the
			// mask keeps only the low bits of velocity as carry. For example offset 90 and target
			// 100 give a gap of 10 that keeps adding velocity until the offset arrives.
			accelY = targetY - offsetY << intTable[6];
			velocityY = velocityY + accelY;
			offsetY = offsetY + (velocityY >> intTable[13]);
			velocityY = velocityY & intTable[14];
		}
		
		if (offsetX != targetX && !touching) {
			accelX = targetX - offsetX << intTable[6];
			velocityX = velocityX + accelX;
			offsetX = offsetX + (velocityX >> intTable[13]);
			velocityX = velocityX & intTable[14];
		}
	}

	/** Clear all scroll state, offsets, velocity, and bounds. */
	public void reset() {
		// flingVelocity, touching, history, left, top and cellSize are left unchanged.
		targetX = targetY = offsetX = offsetY = accelX = accelY = velocityX = velocityY = intTable[2];
		maxX = maxY = right = bottom = intTable[2];
	}

	/** Set the clip rectangle and apply the current scroll transform to the graphics context. */
	public void render(ScaledGraphics g) {
		// Same clip and transform as renderWithClip, using the view rectangle stored by
		// setContentSize.
		g.setClip(left, top, right, bottom - intTable[1]);
		g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
		g.translate(-offsetY, -offsetX);
	}

	/** Set the scroll target so that the given position is centered in the view. */
	public void scrollTo(int a) {
		if (horizontal) {
			// bottom serves as the visible extent on this axis, so subtracting (bottom - cellSize)
			// / intTable[6] shifts position a toward the middle of the view; the result is then
			// kept between intTable[2] and maxX.
			targetX = a - (bottom - cellSize) / intTable[6];
			if (targetX < 0) { targetX = intTable[2]; }
			if (targetX > maxX) { targetX = maxX; }
		} else {
			targetY = a - (right - cellSize) / intTable[6];
			if (targetY < 0) { targetY = intTable[2]; }
			if (targetY > maxY) { targetY = maxY; }
		}
	}

	/** Set the content size (item count and size), the view rectangle, the orientation and the column count. */
	public void setContentSize(int count, int cellSize, int left, int top, int right, int bottom, boolean horizontal, int columns) {
		this.left = left;
		this.top = top;
		this.cellSize = cellSize;
		this.right = right;
		this.bottom = bottom;
		this.horizontal = horizontal;
		this.columns = columns;
		if (horizontal) {
			// Only the active axis's limit is recomputed; the other keeps its previous value.
			// Example: 10 cells of 20 in a view extent of 150 give maxX 50, while 5 cells give
			// -50, which the checks below replace with intTable[2].
			this.maxX = count * cellSize - bottom;
		} else {
			this.maxY = count * cellSize - right;
		}
		if (maxX < 0) maxX = intTable[2];
		if (maxY < 0) maxY = intTable[2];
	}

	/** Process touch/drag input, updating scroll offset, velocity, and tap/fling detection. */
	public ScrollResult update() {
		// Becomes intTable[1] when a selection fires on release; its low bit is reported as moved.
		int startFlag = intTable[2];
		if (horizontal) {
			if (GameScreen.pointerActive) {
				// A new touch counts only if it starts inside the view; filling history with the
				// current coordinate keeps earlier positions out of later deltas and the fling
				// estimate.
				if (!touching && GameScreen.isPointerInRegion(left, top, right, bottom)) {
					for (int i = intTable[2]; i < history.length; i++) {
						history[i] = GameScreen.pointerY;
					}
					anchor = GameScreen.pointerY;
					touching = intTable[1] != 0;
					index = intTable[3];
					wasFling = flingVelocity != 0 ? (intTable[1] & 1) != 0 : (intTable[2] & 1) != 0;
					flingVelocity = intTable[2];
				} else if (touching) {
					idleTicks += intTable[1];
					// Long press: idleTicks exceeds intTable[4] with the pointer exactly on the
					// anchor. The drag coordinate plus scroll gives the row; for a grid the cross
					// coordinate plus targetY gives the column. Example: targetX 40, pointerY 130,
					// top 10, cellSize 20 give row 8; with 3 columns and column 2 the index is 26.
					if (idleTicks > intTable[4] && anchor == GameScreen.pointerY && !wasFling) {
						anchor = intTable[5];
						if (columns > intTable[1]) {
							int row = (targetX + GameScreen.pointerY - top) / cellSize;
							int column = (targetY + GameScreen.pointerX - left) / cellSize;
							index = row * columns + column;
						} else {
							index = (targetX + GameScreen.pointerY - top) / cellSize;
						}
					}
					// Any movement since the last sample cancels a pending selection.
					int dragDelta = GameScreen.pointerY - history[intTable[2]];
					if (dragDelta != 0 && index != intTable[3]) {
						index = intTable[3];
					}

					for (int i = history.length - intTable[1]; i > 0; i--) {
						history[i] = history[i - intTable[1]];
					}
					history[intTable[2]] = GameScreen.pointerY;
					// The target follows the drag clamped to the content range, while the offset
					// may overshoot; advance springs it back after release.
					targetX = targetX - dragDelta;
					if (targetX < 0) targetX = intTable[2];
					if (targetX > maxX) {
						targetX = maxX;
					}
					// Dragging past either end moves at half speed
					if (offsetX < 0 || offsetX > maxX) {
						dragDelta /= intTable[6];
					}
					offsetX = offsetX - dragDelta;
				}
			}

			// blockInput while touching marks the release; the branches below handle a tap, a
			// finished long press, and a fling or edge snap.
			if (GameScreen.blockInput) {
				boolean flag = touching;
				if (flag) {
					int dragDist = GameScreen.pointerY - history[intTable[2]];
					GameScreen.blockInput = intTable[2] != 0;
					// Tap: both the last-frame movement and the total travel from the anchor stay
					// under intTable[7].
					if (MathUtil.abs(dragDist) < intTable[7] && MathUtil.abs(GameScreen.pointerY - anchor) < intTable[7] && !wasFling) {
						flingVelocity = intTable[2];
						targetX = offsetX;
						anchor = intTable[5];
						if (columns > intTable[1]) {
							int row = (targetX + GameScreen.pointerY - top) / cellSize;
							int column = (targetY + GameScreen.pointerX - left) / cellSize;
							index = row * columns + column;
						} else {
							index = (targetX + GameScreen.pointerY - top) / cellSize;
						}
						idleTicks = intTable[2];
						startFlag = intTable[1];
					} else if (index != intTable[3] && idleTicks > intTable[4]) {
						idleTicks = intTable[2];
						startFlag = intTable[1];
					} else if (index == intTable[3] && !wasFling) {
						if (offsetX < 0) {
							targetX = intTable[2];
						} else if (offsetX > maxX) {
							targetX = maxX;
						} else {
							// The terms telescope to pointer minus history[intTable[6]], the
							// travel over recent samples. Values above intTable[8] or below
							// intTable[9] are set to that bound; values between them become
							// intTable[2].
							int velocityInit = GameScreen.pointerY - history[intTable[2]] + (history[intTable[2]] - history[intTable[1]]) + (history[intTable[1]] - history[intTable[6]]);
							if (velocityInit > intTable[8]) {
								velocityInit = intTable[8];
							} else if (velocityInit < intTable[9]) {
								velocityInit = intTable[9];
							} else {
								velocityInit = intTable[2];
							}
							// Negated because dragging toward larger coordinates lowers the
							// target, so the fling continues in the drag's direction.
							flingVelocity = -velocityInit * intTable[10];
						}
					}

					// Every release ends the touch, resets the hold counter and clears blockInput,
					// whichever branch ran.
					touching = intTable[2] != 0;
					idleTicks = intTable[2];
					GameScreen.blockInput = intTable[2] != 0;
				}
			}
			// A fresh ScrollResult per call; its default fields are overwritten here.
			ScrollResult r = new ScrollResult();
			r.index = index;
			r.moved = (startFlag & 1) != 0;
			r.touching = touching;
			return r;
		} else {
			// Counterpart for the other orientation: pointerX drives targetY and offsetY, and the
			// index never uses a column count.
			if (GameScreen.pointerActive) {
				if (!touching && GameScreen.isPointerInRegion(left, top, right, bottom)) {
					for (int k = intTable[2]; k < history.length; k++) {
						history[k] = GameScreen.pointerX;
					}
					anchor = GameScreen.pointerX;
					touching = intTable[1] != 0;
					index = intTable[3];
					wasFling = flingVelocity != 0 ? (intTable[1] & 1) != 0 : (intTable[2] & 1) != 0;
					flingVelocity = intTable[2];
				} else if (touching) {
					idleTicks += intTable[1];
					if (idleTicks > intTable[4] && anchor == GameScreen.pointerX && !wasFling) {
						anchor = intTable[5];
						index = (targetY + GameScreen.pointerX - left) / cellSize;
					}
					int dragDeltaH = GameScreen.pointerX - history[intTable[2]];
					if (dragDeltaH != 0 && index != intTable[3]) {
						index = intTable[3];
					}
					for (int i = history.length - intTable[1]; i > 0; i--) {
						history[i] = history[i - intTable[1]];
					}
					history[intTable[2]] = GameScreen.pointerX;
					targetY = targetY - dragDeltaH;
					if (targetY < 0) targetY = intTable[2];
					if (targetY > maxY) {
						targetY = maxY;
					}
					// Dragging past either end moves at half speed
					if (offsetY < 0 || offsetY > maxY) {
						dragDeltaH /= intTable[6];
					}
					offsetY = offsetY - dragDeltaH;
				}
			}
			if (GameScreen.blockInput) {
				boolean flag = touching;
				if (flag) {
					int dragDist = GameScreen.pointerX - history[intTable[2]];
					GameScreen.blockInput = intTable[2] != 0;
					if (MathUtil.abs(dragDist) < intTable[7] && MathUtil.abs(GameScreen.pointerX - anchor) < intTable[7] && !wasFling) {
						flingVelocity = intTable[2];
						targetY = offsetY;
						anchor = intTable[5];
						index = (targetY + GameScreen.pointerX - left) / cellSize;
						idleTicks = intTable[2];
						startFlag = intTable[1];
					} else if (index != intTable[3] && idleTicks > intTable[4]) {
						idleTicks = intTable[2];
						startFlag = intTable[1];
					} else if (index == intTable[3] && !wasFling) {
						if (offsetY < 0) {
							targetY = intTable[2];
						} else if (offsetY > maxY) {
							targetY = maxY;
						} else {
							int velocityInit = GameScreen.pointerX - history[intTable[2]] + (history[intTable[2]] - history[intTable[1]]) + (history[intTable[1]] - history[intTable[6]]);
							if (velocityInit > intTable[8]) {
								velocityInit = intTable[8];
							} else if (velocityInit < intTable[9]) {
								velocityInit = intTable[9];
							} else {
								velocityInit = intTable[2];
							}
							flingVelocity = -velocityInit * intTable[10];
						}
					}
					touching = intTable[2] != 0;
					idleTicks = intTable[2];
					GameScreen.blockInput = intTable[2] != 0;
				}
			}
			ScrollResult r = new ScrollResult();
			r.index = index;
			r.moved = (startFlag & 1) != 0;
			r.touching = touching;
			return r;
		}
	}

	private static int[] intTable;
	private static int sentinel;
	private static String initString;

	/**
	 * Same decode-and-check routine as in the other classes: a byte transform, then a 16-bit
	 * checksum against the last two key bytes, with an empty string on mismatch or encoding
	 * failure.
	 */
	private static String decodeString(byte[] key) {
		int length = key.length - 2;
		byte[] result = new byte[length];
		byte[] decodeKey = {};
		for (int i = 0; i < length; i++) {
			result[i] = (byte) ((key[i] & 0xFF ^ (i * 13) & 0xFF ^ (decodeKey[(i * 7 + 3) & 0xf] & 0xFF)) - (decodeKey[i & 0xf] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((key[length] & 0xFF) << 8) | (key[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String initStringField() {
		String v = decodeString(new byte[] {
		});
		return v;
	}
	
	static {
		initString = initStringField();
		initIntTable();
	}

	/**
	 * Packs four chars per int, dropping any trailing partial group.
	 */
	private static void initIntTable() {
		String s = initString;
		int n = s.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			intTable[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
}
