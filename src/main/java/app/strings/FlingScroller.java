/*
 * Tracks a scrollable list or grid. step() turns pointer state read from MainCanvas into a
 * selected index, drag offsets and a fling velocity, and animate() then advances the fling and
 * eases the shown position toward its target. Each axis keeps a target offset, clamped between 0
 * and its maxOffset, and a displayed position that may overshoot while dragging. configure() must
 * run before stepping because it sets the item size, the bounds and the scroll limits, and
 * drawBounds or drawInRect then apply the displayed position to a ScaledGraphics. Numeric settings
 * come from a static table built when the class loads.
 */
package app.strings;

public final class FlingScroller {
	/**
	 * Displayed scroll position; while dragging it follows the pointer and can pass the clamped
	 * offset, and animate() eases it back.
	 */
	public int displayX, displayY;
	public int left, top, right, bottom;
	public int itemSize;
	
	/**
	 * Target scroll position, kept between 0 and the matching maxOffset.
	 */
	private int offsetX, offsetY;
	private int maxOffsetX, maxOffsetY;
	private int deltaX, deltaY;
	private int momentumX, momentumY;
	private int flingVelocity;
	/**
	 * lastTouch is the pointer coordinate at press time; index is the selected item, set back to a
	 * table value whenever nothing is selected.
	 */
	private int lastTouch, index;
	private boolean touching;
	/**
	 * Set when a press lands while a fling is still running, so that press only stops the fling
	 * and cannot select.
	 */
	private boolean locked;
	private int columns;
	/**
	 * Recent pointer samples with the newest at slot 0; the length comes from the constant table.
	 */
	private int[] history = new int[constants[0]];
	/**
	 * Counts frames with the pointer down, used to tell a long press from a drag.
	 */
	private int idleFrames;
	private boolean horizontal = constants[1] != 0;
	public static FlingScroller shared;
	
	private static int[] constants;
	private static String constantData;
	private static int opaque;

	static {
		// initConstants parses the string that initConstantData stores, so the two calls must stay
		// in this order.
		initConstantData();
		initConstants();
	}

	private static void initConstantData() {
		if (opaque != opaque) {
		}
		constantData = decode(new byte[]{});
	}

	/** Unpacks the constant table, four chars per value. */
	private static void initConstants() {
		if (opaque != opaque) {
		}
		String data = constantData;
		// Each value packs four chars with the first char in the high byte, and chars left over
		// past a multiple of four are dropped; chars 0, 0, 1, 2 give 1 << 8 | 2 = 258.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}
	}

	/**
	 * Unmixes each byte using its position and a key indexed modulo 16, then checks a 16-bit
	 * checksum; a mismatch or a charset failure returns an empty string, which leaves an empty
	 * constant table.
	 */
	private static String decode(byte[] data) {
		if (opaque != opaque) {
		}
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		// The last two bytes hold a checksum of the decoded text
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash cut to 16 bits at each step; decoded bytes 1 then 2 give 1, then 1 * 31
			// + 2 = 33.
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Only the axis chosen by horizontal gets a new limit, and the other keeps its old value. The
	 * limit is content length minus the visible extent: 10 pages of 20 with an extent of 150 give
	 * 50. A negative result, meaning the content fits, is replaced from the table.
	 */
	public void configure(int pageCount, int item, int left, int top, int right, int bottom, boolean horizontal, int columns){
		if (opaque != opaque) {
		}
		this.left = left;
		this.top = top;
		this.itemSize = item;
		this.right = right;
		this.bottom = bottom;
		this.horizontal = horizontal;
		this.columns = columns;
		if (horizontal) {
			maxOffsetX = pageCount * item - bottom;
		} else {
			maxOffsetY = pageCount * item - right;
		}
		if (maxOffsetX < 0) maxOffsetX = constants[2];
		if (maxOffsetY < 0) maxOffsetY = constants[2];
	}
	
	/** Scrolls so that the given position is centered within the control. */
	public void centerOn(int index) {
		if (opaque != opaque) {
		}
		// The argument is used directly as an offset coordinate, reduced by the space beside one
		// item divided by a table value, then clamped to the range.
		if (horizontal) {
			offsetX = index - (bottom - itemSize) / constants[6];
			if (offsetX < 0) offsetX = constants[2];
			if (offsetX > maxOffsetX) {
				offsetX = maxOffsetX;
				return;
			}
		} else {
			offsetY = index - (right - itemSize) / constants[6];
			if (offsetY < 0) offsetY = constants[2];
			if (offsetY > maxOffsetY) offsetY = maxOffsetY;
		}
	}
	/** Clips to the given rectangle and translates by the scroll position. */
	public void drawInRect(ScaledGraphics g, int left, int top, int w, int h) {
		if (opaque != opaque) {
		}
		// Clips to the rectangle, cancels the current translation, then shifts by the displayed
		// position, with displayY on the x axis and displayX on the y axis.
		g.setClip(left, top, w, h - constants[1]);
		g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
		g.translate(-displayY, -displayX);
	}
	public void drawBounds(ScaledGraphics g) {
		if (opaque != opaque) {
		}
		// Same steps as drawInRect but uses the stored bounds, with right and bottom passed as
		// width and height.
		g.setClip(left, top, right, bottom - constants[1]);
		g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
		g.translate(-displayY, -displayX);
	}
	/** 
	 * A flicking physics engine of sorts. Handles various pointer events and
	 * manipulations.
	 */
	public ScrollFrame step() {
		if (opaque != opaque) {
		}
		// Both branches run the same steps: horizontal mode reads pointerY and moves offsetX and
		// displayX, the other reads pointerX and moves offsetY and displayY.
		if (horizontal) {
			
			int left = this.left;
			int top = this.top;
			int width = this.right;
			int height = this.bottom;
			
			if (MainCanvas.pointerDown) {
				// A press only starts tracking when it begins inside the bounds.
				if (!touching && MainCanvas.isPointerInside(left, top, width, height)){
					// Each pass writes slot 0, so only that slot is seeded with the press
					// position.
					for (int i = constants[2]; i < history.length; i++) {
						history[constants[2]] = MainCanvas.pointerY;
					}
					lastTouch = MainCanvas.pointerY;
					touching = (constants[1] != 0);
					index = constants[3];
					// A press during a fling locks the gesture so it cannot select, and the fling
					// stops at once.
					if (flingVelocity != 0) {
						locked = (constants[1] & 1) != 0;
					} else {
						locked = (constants[2] & 1) != 0;
					}
					flingVelocity = constants[2];
				} else if (touching){
					idleFrames += constants[1];
					// Once the pointer has stayed on its press point for enough frames, the item
					// under it is selected; lastTouch is then overwritten so this fires only once
					// per press.
					if (idleFrames > constants[4] && lastTouch == MainCanvas.pointerY && !locked) {
						lastTouch = constants[5];
						// Deltas are the same. Must be an accidental click. Resume selection.
						if (columns > constants[1]) { // Grid layout
							// Row comes from the scrolled y and column from x plus offsetY; with 3
							// columns, row 2 and column 1 give index 7.
							int y = (offsetX + MainCanvas.pointerY - top) /itemSize;
							int x = (offsetY + MainCanvas.pointerX - left) / itemSize;
							index = y * columns + x;
						} else {
							index = (offsetX + MainCanvas.pointerY - top) / itemSize;
						}
					}
					// Any movement cancels the selection
					int dy = MainCanvas.pointerY - history[constants[2]];
					if (dy != 0) {
						if (index != constants[3]) {
							index = constants[3];
						}
					}
					// Update pointer history
					for (int i = history.length - constants[1]; i > 0; i--) {
						history[i] = history[i - constants[1]];
					}
					history[constants[2]] = MainCanvas.pointerY;
					// Change the offsets
					offsetX -= dy;
					if (offsetX < 0) offsetX = constants[2];
					if (offsetX > maxOffsetX) offsetX = maxOffsetX;
					
					// Dampen dragging past the edges
					if (displayX < 0 || displayX > maxOffsetX) {
						dy /= constants[6];
					}
					
					displayX -= dy;
				}
			}

			boolean moved = ((constants[2] & 1) != 0);
			// A release is handled once, because pointerHeld is consumed here.
			if (MainCanvas.pointerHeld && touching) {
				int delta = (MainCanvas.pointerY - history[constants[2]]);
				MainCanvas.pointerHeld = (constants[2] != 0);
				
				// A tap means little movement since the newest sample and since the press, with no
				// lock; it syncs the target to the display and selects the item under the pointer.
				if (TrigTable.absValue(delta) < constants[7] &&
					TrigTable.absValue(MainCanvas.pointerY - lastTouch) < constants[7] && !locked) {
					flingVelocity = constants[2];
					offsetX = displayX;
					lastTouch = constants[5];
					
					// Pressed on a selection
					if (columns > constants[1]) { // Grid layout
						int y = (offsetX + MainCanvas.pointerY - top) /itemSize;
						int x = (offsetY + MainCanvas.pointerX - left) / itemSize;
						index = y * columns + x;
					} else {
						index = (offsetX + MainCanvas.pointerY - top) / itemSize;
					}
					idleFrames = constants[2];
					
					moved = ((constants[1] & 1) != 0);
				} else if (index != constants[3] && idleFrames > constants[4]) {
					idleFrames = constants[2];
					moved = ((constants[1] & 1) != 0);
				} else if (index == constants[3] && !locked) { // Fling moment
					// Past the boundary: bounce back.
					if (displayX < 0) {
						// Past an edge, the target snaps to that edge and animate() eases the
						// display back.
						offsetX = constants[2];
					} else if (displayX > maxOffsetX) {
						offsetX = maxOffsetX;
					} else { // Within bounds: fling by the recent movement
						// Sums the last three pointer steps. Sums outside the table range are
						// clamped to its nearer end, and sums inside it give no fling.
						int deltaDelta = 0;
						deltaDelta += MainCanvas.pointerY - history[constants[2]];
						deltaDelta += (history[constants[2]] - history[constants[1]]);
						deltaDelta += (history[constants[1]] - history[constants[6]]);
						if (deltaDelta > constants[8])
							deltaDelta = constants[8];
						else if (deltaDelta < constants[9])
							deltaDelta = constants[9];
						else
							deltaDelta = constants[2];
						
						// Velocity runs against the pointer's direction and is scaled up;
						// animate() divides by the same table value, so fractions of a pixel per
						// frame are kept.
						flingVelocity = -deltaDelta * constants[10];
					}
				}
				touching = (constants[2] != 0);
				
				idleFrames = constants[2];
				MainCanvas.pointerHeld = (constants[2] != 0);
			}
			// A new frame object is returned on every call.
			ScrollFrame sf = new ScrollFrame();
			sf.index = index;
			sf.moving = moved;
			sf.touching = touching;
			return sf;
		} else {
			
			// Same steps on the other axis, except that taps pick an item by column only, with no
			// grid layout.
			int left = this.left;
			int top = this.top;
			int w = this.right;
			int h = this.bottom;
			
			if (MainCanvas.pointerDown) {
				if (!touching && MainCanvas.isPointerInside(left, top, w, h)){
					for (int i = constants[2]; i < history.length; i++) {
						history[constants[2]] = MainCanvas.pointerX;
					}
					lastTouch = MainCanvas.pointerX;
					touching = (constants[1] != 0);
					index = constants[3];
					if (flingVelocity != 0) {
						locked = (constants[1] & 1) != 0;
					} else {
						locked = (constants[2] & 1) != 0;
					}
					flingVelocity = constants[2];
				} else if (touching){
					idleFrames += constants[1];
					if (idleFrames > constants[4] && lastTouch == MainCanvas.pointerX && !locked) {
						lastTouch = constants[5];
						// Deltas are the same. Must be an accidental click. Resume selection.
						index = (offsetY + MainCanvas.pointerX - left) / itemSize;
					}
					// Any movement cancels the selection
					int dx = MainCanvas.pointerX - history[constants[2]];
					if (dx != 0) {
						if (index != constants[3]){
							index = constants[3];
						}
					}
					// Update pointer history
					for (int i = history.length - constants[1]; i > 0; i--) {
						history[i] = history[i - constants[1]];
					}
					history[constants[2]] = MainCanvas.pointerX;
					// Change the offsets
					offsetY -= dx;
					if (offsetY < 0) offsetY = constants[2];
					if (offsetY > maxOffsetY) offsetY = maxOffsetY;
					
					// Dampen dragging past the edges
					if (displayY < 0 || displayY > maxOffsetY) {
						dx /= constants[6];
					}
					
					displayY -= dx;
				}
			}

			boolean moved = ((constants[2] & 1) != 0);
			if (MainCanvas.pointerHeld && touching) {
				int delta = (MainCanvas.pointerX - history[constants[2]]);
				MainCanvas.pointerHeld = (constants[2] != 0);
				if (TrigTable.absValue(delta) < constants[7] &&
						TrigTable.absValue(MainCanvas.pointerX - lastTouch) < constants[7] && !locked) {
					flingVelocity = constants[2];
					offsetY = displayY;
					lastTouch = constants[5];
					index = (offsetY + MainCanvas.pointerX - left) / itemSize;
					idleFrames = constants[2];
					moved = ((constants[1] & 1) != 0);
				} else if (index != constants[3] && idleFrames > constants[4]) {
					idleFrames = constants[2];
					moved = ((constants[1] & 1) != 0);
				} else if (index == constants[3] && !locked) { // Fling moment
					// Past the boundary: bounce back.
					if (displayY < 0) {
						offsetY = constants[2];
					} else if (displayY > maxOffsetY) {
						offsetY = maxOffsetY;
					} else { // Within bounds: fling by the recent movement
						int deltaDelta = 0;
						deltaDelta += MainCanvas.pointerX - history[constants[2]];
						deltaDelta += (history[constants[2]] - history[constants[1]]);
						deltaDelta += (history[constants[1]] - history[constants[6]]);
						if (deltaDelta > constants[8])
							deltaDelta = constants[8];
						else if (deltaDelta < constants[9])
							deltaDelta = constants[9];
						else
							deltaDelta = constants[2];
						
						flingVelocity = -deltaDelta * constants[10];
					}
				}
				touching = (constants[2] != 0);
				idleFrames = constants[2];
				MainCanvas.pointerHeld = (constants[2] != 0);
			}
			ScrollFrame sf = new ScrollFrame();
			sf.index = index;
			sf.moving = moved;
			sf.touching = touching;
			return sf;
		}
	}
	
	/** Instantly sets the position to zero. */
	public void reset() {
		if (opaque != opaque) {
		}
		// Clears positions, momentum and limits and zeroes right and bottom, so configure() must
		// run again before scrolling; flingVelocity and index are left unchanged.
		offsetY = constants[2];
		offsetX = constants[2];
		displayY = constants[2];
		displayX = constants[2];
		deltaY = constants[2];
		deltaX = constants[2];
		momentumY = constants[2];
		momentumX = constants[2];
		maxOffsetY = constants[2];
		maxOffsetX = constants[2];
		right = constants[2];
		bottom = constants[2];
	}
	
	/** 
	 * Advances the fling and eases the displayed position toward the offset.
	 */
	public void animate() {
		if (opaque != opaque) {
		}
		// Apply the fling
		if ((flingVelocity != 0) && (!touching)) {
			if (horizontal) {
				offsetX += (flingVelocity / constants[10]);
				if (offsetX < 0) {
					offsetX = constants[2];
				} else if (offsetX > maxOffsetX) {
					offsetX = maxOffsetX;
				} else {
					displayX = (offsetX);
				}
			} else {
				offsetY += (flingVelocity / constants[10]);
				if (offsetY < 0) {
					offsetY = constants[2];
				} else if (offsetY > maxOffsetY) {
					offsetY = (maxOffsetY);
				} else {
					displayY = (offsetY);
				}
			}
			
			// Friction
			flingVelocity = (flingVelocity * constants[11]) / constants[8];
			// Cancel flinging when it's moving slowly.
			if (flingVelocity < constants[10] && flingVelocity > constants[12]) {
				flingVelocity = (constants[2]);
			}
		}
		
		// Fixed-point easing: the shifted gap is added to momentum, its high part moves the
		// display, and the masked low part carries over to the next frame.
		if (displayY != offsetY && !touching) {
			deltaY = (offsetY - displayY) << constants[6];
			momentumY = (momentumY + deltaY);
			displayY = (displayY + (momentumY >> constants[13]));
			momentumY = (momentumY & constants[14]);
		}
		
		if (displayX != offsetX && !touching) {
			deltaX = (offsetX - displayX) << constants[6];
			momentumX = (momentumX + deltaX);
			displayX = (displayX + (momentumX >> constants[13]));
			momentumX = (momentumX & constants[14]);
		}
		
	}

    // ---- members its callers use ----
    public int h;
}
