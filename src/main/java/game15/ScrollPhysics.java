/*
 * Drives a one-axis touch scroller for a list or grid. Each frame, update() reads the pointer
 * state shared through GameScreen, drags the target and current offsets, and on release tells a
 * tap, a long hold and a fling apart, returning the picked item index in a ScrollResult.
 * stepAnimation() then advances any fling and eases the current offsets toward their targets.
 * configure() must set the geometry and bounds before update() divides by scale or anything clamps
 * to the max offsets. The vertical flag picks the axis and the pointer coordinate that all of this
 * uses, and draw() or drawScrolled() apply the offsets to a graphics context.
 */
package game15;

public final class ScrollPhysics {

	// --- Touch tracking ---
	private int positionHistory[] = new int[constants[0]];
	/**
	 * Pointer coordinate at touch start; after a pick it is set from constants[5], so the hold
	 * test and the tap distance test compare against that value instead.
	 */
	private int lastPointer;
	/**
	 * Picked item index; it is reset to constants[3] at touch start and on any drag movement, and
	 * update() compares it with constants[3] to tell whether an item is picked.
	 */
	private int snapIndex;
	/**
	 * Counts update() calls while the pointer stays down; a hold pick needs more than constants[4]
	 * of them.
	 */
	private int holdTicks;
	private boolean touching;
	/**
	 * Set when a touch begins while a fling is still moving, so that touch only stops the fling:
	 * it blocks tap and hold picks and the release bounce or fling.
	 */
	private boolean locked;

	// --- Vertical axis ---
	public int position;           // current vertical scroll offset
	/**
	 * Drag clamps this to the range 0 to maxOffset, but position itself may overshoot;
	 * stepAnimation eases position back toward this value.
	 */
	private int targetOffset;      // target vertical scroll offset

	// --- Horizontal axis ---
	public int crossPosition;      // current horizontal scroll offset
	private int targetCrossOffset; // target horizontal scroll offset
	private int maxOffset;         // largest vertical scroll offset

	// --- Shared physics state ---
	private int velocity;
	private int columns;           // items per row; grid indexing when greater than 1
	/**
	 * Starts from the constant table, and configure() overwrites it.
	 */
	private boolean vertical = constants[1] != 0;

	// --- View geometry ---
	public int originX;
	public int originY;
	public int viewHeight;
	public int viewWidth;
	/**
	 * Item size in pixels; the index arithmetic in update() divides by it, so configure() must
	 * give a nonzero value first.
	 */
	public int scale;

	// --- Animation sub-pixel accumulators ---
	private int gVelocity;
	/**
	 * Fixed-point remainder carried between frames while easing crossPosition; hResidual does the
	 * same for position.
	 */
	private int gResidual;
	private int hVelocity;
	private int hResidual;
	private int maxCrossOffset;    // largest horizontal scroll offset

	public static ScrollPhysics instance;

	private static int guard;

	private static String decodedText;
	private static int constants[];

	static {
		initDecodedText();
		initConstants();
	}

	/**
	 * Clips and translates a graphics context so that drawing within it
	 * is offset by the given scroll position.
	 */
	public final void drawScrolled(ScaledGraphics g, int x, int y, int w, int h) {
		if (guard != guard) {
		}
		// The clip height is cut by constants[1].
		g.setClip(x, y, w, h - constants[1]);
		// Undoing the context's current offset first makes the scroll translation absolute instead
		// of adding to an earlier one.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.translate(-this.crossPosition, -this.position);
	}

	private static void initConstants() {
		if (guard != guard) {
		}
		String decodedText = ScrollPhysics.decodedText;
		int length = decodedText.length();
		int numConstants = length / 4;
		constants = new int[numConstants];
		for (int i = 0; i < numConstants; i++) {
			constants[i] = decodedText.charAt(i*4) << 24 |
			               decodedText.charAt(i*4 + 1) << 16 |
			               decodedText.charAt(i*4 + 2) << 8 |
			               decodedText.charAt(i*4 + 3);
		}
	}

	/**
	 * Processes touch input, applies drag and tap-to-snap logic,
	 * and returns the snap index along with selection and touch state.
	 */
	public final ScrollResult update() {
		if (guard != guard) {
		}
		if (this.vertical) {
			if (GameScreen.pointerDown) {
				// Filling the whole history with the current coordinate makes the first frame's
				// delta and any early fling sum start from the touch point.
				if (!this.touching && TouchInput.pointerIn(this.originX, this.originY, this.viewHeight, this.viewWidth)) {
					// touch starts inside the view
					for (int i = constants[2]; i < this.positionHistory.length; i++) {
						this.positionHistory[i] = GameScreen.pointerY;
					}
					this.lastPointer = GameScreen.pointerY;
					this.touching = constants[1] != 0;
					this.snapIndex = constants[3];
					// a touch during a fling only stops it
					this.locked = this.velocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
					this.velocity = constants[2];
				} else if (this.touching) {
					this.holdTicks += constants[1];
					// held in place long enough: pick the item under the pointer
					if (this.holdTicks > constants[4] && this.lastPointer == GameScreen.pointerY && !this.locked) {
						this.lastPointer = constants[5];
						if (this.columns > constants[1]) {
							// Grid case, for example: targetOffset 100, pointerY 150, originY 50
							// and scale 40 give row (100+150-50)/40 = 5; with pointerX 70, originX
							// 10, targetCrossOffset 0 and 3 columns, column = 60/40 = 1 and the
							// index is 5*3+1 = 16.
							int row = (this.targetOffset + GameScreen.pointerY - this.originY) / this.scale;
							int column = (this.targetCrossOffset + GameScreen.pointerX - this.originX) / this.scale;
							this.snapIndex = row * this.columns + column;
						} else {
							this.snapIndex = (this.targetOffset + GameScreen.pointerY - this.originY) / this.scale;
						}
					}
					// Delta from the previous frame's pointer, which is history entry constants[2]
					// before the shift below.
					int delta = GameScreen.pointerY - this.positionHistory[constants[2]];
					if (delta != 0 && this.snapIndex != constants[3]) {
						this.snapIndex = constants[3];
					}
					// Shifts the history one slot so the newest sample goes into the front slot
					// and older ones age toward the end.
					for (int i = this.positionHistory.length - constants[1]; i > 0; i--) {
						this.positionHistory[i] = this.positionHistory[i - constants[1]];
					}
					this.positionHistory[constants[2]] = GameScreen.pointerY;
					// The target moves against the finger: dragging down by 10 lowers the offset
					// by 10, and it is then clamped to the bounds.
					this.targetOffset -= delta;
					if (this.targetOffset < 0) {
						this.targetOffset = constants[2];
					}
					if (this.targetOffset > this.maxOffset) {
						this.targetOffset = this.maxOffset;
					}
					// dragging past the bounds moves at reduced speed
					if (this.position < 0 || this.position > this.maxOffset) {
						delta /= constants[6];
					}
					this.position -= delta;
				}
			}
			int selected = constants[2];
			// Release handling runs once per touch: the branch ends by resetting touching,
			// holdTicks and touchActive.
			if (GameScreen.touchActive && this.touching) {
				int moved = GameScreen.pointerY - this.positionHistory[constants[2]];
				GameScreen.touchActive = constants[2] != 0;
				// A tap needs both the last frame's movement and the total distance from
				// lastPointer under constants[7].
				if (MathUtil.abs(moved) < constants[7] && MathUtil.abs(GameScreen.pointerY - this.lastPointer) < constants[7] && !this.locked) {
					// a tap: select the item under the pointer
					this.velocity = constants[2];
					// Copying position into the target stops any easing, so the index is computed
					// from where the content is actually shown.
					this.targetOffset = this.position;
					this.lastPointer = constants[5];
					if (this.columns > constants[1]) {
						int row = (this.targetOffset + GameScreen.pointerY - this.originY) / this.scale;
						int column = (this.targetCrossOffset + GameScreen.pointerX - this.originX) / this.scale;
						this.snapIndex = row * this.columns + column;
					} else {
						this.snapIndex = (this.targetOffset + GameScreen.pointerY - this.originY) / this.scale;
					}
					this.holdTicks = constants[2];
					selected = constants[1];
				} else if (this.snapIndex != constants[3] && this.holdTicks > constants[4]) {
					this.holdTicks = constants[2];
					selected = constants[1];
				} else if (this.snapIndex == constants[3] && !this.locked) {
					if (this.position < 0) {
						this.targetOffset = constants[2];
					} else if (this.position > this.maxOffset) {
						this.targetOffset = this.maxOffset;
					} else {
						// a fling: velocity from the last moves
						int flick = GameScreen.pointerY - this.positionHistory[constants[2]]
								+ (this.positionHistory[constants[2]] - this.positionHistory[constants[1]])
								+ (this.positionHistory[constants[1]] - this.positionHistory[constants[6]]);
						int clamped;
						// Only values past constants[8] or below constants[9] come out as those
						// limits; anything between becomes constants[2].
						if (flick > constants[8]) {
							clamped = constants[8];
						} else if (flick < constants[9]) {
							clamped = constants[9];
						} else {
							clamped = constants[2];
						}
						// stepAnimation divides by the same constants[10], so its first step moves
						// the target by -clamped, the same direction a drag of that size gives.
						this.velocity = -clamped * constants[10];
					}
				}
				this.touching = constants[2] != 0;
				this.holdTicks = constants[2];
				GameScreen.touchActive = constants[2] != 0;
			}
			ScrollResult result = new ScrollResult();
			result.position = this.snapIndex;
			// snapping comes from the low bit of selected, which becomes constants[1] only when a
			// tap or hold pick happens this frame.
			result.snapping = (selected & 1) != 0;
			result.touching = this.touching;
			return result;
		} else {
			// Horizontal mode mirrors the vertical one using pointerX, crossPosition,
			// targetCrossOffset and maxCrossOffset, and its index ignores columns and rows.
			if (GameScreen.pointerDown) {
				if (!this.touching && TouchInput.pointerIn(this.originX, this.originY, this.viewHeight, this.viewWidth)) {
					// touch starts inside the view
					for (int i = constants[2]; i < this.positionHistory.length; i++) {
						this.positionHistory[i] = GameScreen.pointerX;
					}
					this.lastPointer = GameScreen.pointerX;
					this.touching = constants[1] != 0;
					this.snapIndex = constants[3];
					// a touch during a fling only stops it
					this.locked = this.velocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
					this.velocity = constants[2];
				} else if (this.touching) {
					this.holdTicks += constants[1];
					// held in place long enough: pick the item under the pointer
					if (this.holdTicks > constants[4] && this.lastPointer == GameScreen.pointerX && !this.locked) {
						this.lastPointer = constants[5];
						this.snapIndex = (this.targetCrossOffset + GameScreen.pointerX - this.originX) / this.scale;
					}
					int delta = GameScreen.pointerX - this.positionHistory[constants[2]];
					if (delta != 0 && this.snapIndex != constants[3]) {
						this.snapIndex = constants[3];
					}
					for (int i = this.positionHistory.length - constants[1]; i > 0; i--) {
						this.positionHistory[i] = this.positionHistory[i - constants[1]];
					}
					this.positionHistory[constants[2]] = GameScreen.pointerX;
					this.targetCrossOffset -= delta;
					if (this.targetCrossOffset < 0) {
						this.targetCrossOffset = constants[2];
					}
					if (this.targetCrossOffset > this.maxCrossOffset) {
						this.targetCrossOffset = this.maxCrossOffset;
					}
					// dragging past the bounds moves at reduced speed
					if (this.crossPosition < 0 || this.crossPosition > this.maxCrossOffset) {
						delta /= constants[6];
					}
					this.crossPosition -= delta;
				}
			}
			int selected = constants[2];
			if (GameScreen.touchActive && this.touching) {
				int moved = GameScreen.pointerX - this.positionHistory[constants[2]];
				GameScreen.touchActive = constants[2] != 0;
				if (MathUtil.abs(moved) < constants[7] && MathUtil.abs(GameScreen.pointerX - this.lastPointer) < constants[7] && !this.locked) {
					// a tap: select the item under the pointer
					this.velocity = constants[2];
					this.targetCrossOffset = this.crossPosition;
					this.lastPointer = constants[5];
					this.snapIndex = (this.targetCrossOffset + GameScreen.pointerX - this.originX) / this.scale;
					this.holdTicks = constants[2];
					selected = constants[1];
				} else if (this.snapIndex != constants[3] && this.holdTicks > constants[4]) {
					this.holdTicks = constants[2];
					selected = constants[1];
				} else if (this.snapIndex == constants[3] && !this.locked) {
					if (this.crossPosition < 0) {
						this.targetCrossOffset = constants[2];
					} else if (this.crossPosition > this.maxCrossOffset) {
						this.targetCrossOffset = this.maxCrossOffset;
					} else {
						// a fling: velocity from the last moves
						int flick = GameScreen.pointerX - this.positionHistory[constants[2]]
								+ (this.positionHistory[constants[2]] - this.positionHistory[constants[1]])
								+ (this.positionHistory[constants[1]] - this.positionHistory[constants[6]]);
						int clamped;
						if (flick > constants[8]) {
							clamped = constants[8];
						} else if (flick < constants[9]) {
							clamped = constants[9];
						} else {
							clamped = constants[2];
						}
						this.velocity = -clamped * constants[10];
					}
				}
				this.touching = constants[2] != 0;
				this.holdTicks = constants[2];
				GameScreen.touchActive = constants[2] != 0;
			}
			ScrollResult result = new ScrollResult();
			result.position = this.snapIndex;
			result.snapping = (selected & 1) != 0;
			result.touching = this.touching;
			return result;
		}
	}

	/**
	 * Resets scroll positions, bounds, animation state and view size to zero.
	 * Does NOT reset scroll step size or mode flags.
	 */
	public final void reset() {
		if (guard != guard) {
		}
		// velocity, snapIndex, touching, locked and the position history are left as they are.
		this.targetCrossOffset = constants[2];
		this.targetOffset = constants[2];
		this.crossPosition = constants[2];
		this.position = constants[2];
		this.gVelocity = constants[2];
		this.hVelocity = constants[2];
		this.gResidual = constants[2];
		this.hResidual = constants[2];
		this.maxCrossOffset = constants[2];
		this.maxOffset = constants[2];
		this.viewHeight = constants[2];
		this.viewWidth = constants[2];
	}

	/**
	 * Clips and translates a graphics context using this view's own geometry.
	 */
	public final void draw(ScaledGraphics g) {
		if (guard != guard) {
		}
		// viewHeight goes where setClip takes a width and viewWidth where it takes a height, the
		// same order pointerIn receives, and the height is cut by constants[1].
		g.setClip(this.originX, this.originY, this.viewHeight, this.viewWidth - constants[1]);
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.translate(-this.crossPosition, -this.position);
	}

	private static String decodeString(byte[] encodedData) {
		if (guard != guard) {
		}
		int dataLength = encodedData.length - 2;
		byte[] decoded = new byte[dataLength];

		byte[] key = {};

		for (int i = 0; i < dataLength; i++) {
			// Each byte is XORed with a byte derived from its position and a key byte, then
			// another key byte is subtracted, modulo 256.
			decoded[i] = (byte)(((encodedData[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xF] & 0xff) - (key[i & 0xF] & 0xff)) & 0xff);
		}

		int checksum = 0;
		for (int i = 0; i < dataLength; i++) {
			checksum = checksum * 31 + (decoded[i] & 0xff);
		}
		// Masking once at the end gives the same low 16 bits as masking each step, since int
		// overflow wraps and only low bits feed the result.
		checksum &= 0xffff;

		// The two trailing input bytes are a big-endian checksum; a mismatch yields empty text.
		if (checksum != ((encodedData[dataLength] & 0xff) << 8 | encodedData[dataLength + 1] & 0xff)) {
			return "";
		}

		try {
			return new String(decoded, 0, dataLength, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initDecodedText() {
		if (guard != guard) {
		}
		byte[] encodedData = {};
		decodedText = decodeString(encodedData);
	}

	/**
	 * Updates scroll position from velocity and interpolates toward the target.
	 */
	public final void stepAnimation() {
		if (guard != guard) {
		}
		// The fling only advances while the pointer is up, because touching freezes it.
		if (this.velocity != 0 && !this.touching) {
			if (this.vertical) {
				this.targetOffset += this.velocity / constants[10];
				// When the target reaches a bound it is clamped and position is not copied, so the
				// easing below carries position to the bound.
				if (this.targetOffset < 0) {
					this.targetOffset = constants[2];
				} else if (this.targetOffset > this.maxOffset) {
					this.targetOffset = this.maxOffset;
				} else {
					this.position = this.targetOffset;
				}
			} else {
				this.targetCrossOffset += this.velocity / constants[10];
				if (this.targetCrossOffset < 0) {
					this.targetCrossOffset = constants[2];
				} else if (this.targetCrossOffset > this.maxCrossOffset) {
					this.targetCrossOffset = this.maxCrossOffset;
				} else {
					this.crossPosition = this.targetCrossOffset;
				}
			}
			// Each call scales velocity by constants[11] / constants[8], and values strictly
			// between constants[12] and constants[10] are replaced with constants[2].
			this.velocity = this.velocity * constants[11] / constants[8];
			if (this.velocity < constants[10] && this.velocity > constants[12]) {
				this.velocity = constants[2];
			}
		}
		if (this.crossPosition != this.targetCrossOffset && !this.touching) {
			// Shift binds looser than minus, so the gap is shifted by constants[6]; the whole part
			// (>> constants[13]) moves the offset, and the low bits kept by constants[14] carry to
			// the next frame.
			this.gVelocity = this.targetCrossOffset - this.crossPosition << constants[6];
			this.gResidual += this.gVelocity;
			this.crossPosition += this.gResidual >> constants[13];
			this.gResidual &= constants[14];
		}
		if (this.position != this.targetOffset && !this.touching) {
			this.hVelocity = this.targetOffset - this.position << constants[6];
			this.hResidual += this.hVelocity;
			this.position += this.hResidual >> constants[13];
			this.hResidual &= constants[14];
		}
	}

	/**
	 * Sets the scroll target so that the given position is centred in the view.
	 */
	public final void scrollTo(int targetTile) {
		if (guard != guard) {
		}
		if (this.vertical) {
			// targetTile is in the same pixel units as the offsets, not an item index; only the
			// target changes, and stepAnimation eases position toward it.
			this.targetOffset = targetTile - (this.viewWidth - this.scale) / constants[6];
			if (this.targetOffset < 0) this.targetOffset = constants[2];
			if (this.targetOffset > this.maxOffset) this.targetOffset = this.maxOffset;
		} else {
			this.targetCrossOffset = targetTile - (this.viewHeight - this.scale) / constants[6];
			if (this.targetCrossOffset < 0) this.targetCrossOffset = constants[2];
			if (this.targetCrossOffset > this.maxCrossOffset) this.targetCrossOffset = this.maxCrossOffset;
		}
	}

	/**
	 * Sets the scroll driver parameters.
	 */
	public final void configure(int maxLimit, int itemScale, int originX, int originY, int viewHeight, int viewWidth, boolean vertical, int columns) {
		if (guard != guard) {
		}
		this.originX = originX;
		this.originY = originY;
		this.scale = itemScale;
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		this.vertical = vertical;
		this.columns = columns;
		if (vertical) {
			// Content length minus the visible extent: 20 items of 40 px in a 300 px extent give
			// 800 - 300 = 500.
			this.maxOffset = maxLimit * itemScale - viewWidth;
		} else {
			this.maxCrossOffset = maxLimit * itemScale - viewHeight;
		}
		// Both limits are floored at 0, so content shorter than the view cannot scroll; the axis
		// not set here keeps its earlier limit.
		if (this.maxOffset < 0) {
			this.maxOffset = constants[2];
		}
		if (this.maxCrossOffset < 0) {
			this.maxCrossOffset = constants[2];
		}
	}

	public int scrollY;
}
