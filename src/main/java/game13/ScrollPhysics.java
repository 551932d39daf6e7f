package game13;

public final class ScrollPhysics {
	public int originX;
	public int originY;
	public int viewWidth;
	public int viewHeight;
	public int itemSize;
	public int offsetX;
	public int offsetY;
	private int targetX;
	private int targetY;
	private int maxX;
	private int maxY;
	private int pageIndex;
	private int flingVelocity;
	private int deltaX;
	private int deltaY;
	private int velocityX;
	private int velocityY;
	private boolean horizontal = constants[1] != 0;
	private boolean dragging;
	private boolean flung;
	private int columnCount;
	private int idleFrames;
	private int lastEventY;
	private int[] history = new int[constants[0]];
	private static String decodedText;
	private static int[] constants;
	public static ScrollPhysics instance;

	static {
		initDecoded();
		initConstants();
	}

	/**
	 * Applies the given clip rectangle and offset/scroll translation to the
	 * graphics context for drawing scrollable content.
	 *
	 * @param g the ScaledGraphics to modify (note: mutates the provided
	 * instance)
	 * @param x left coordinate of the clip rectangle
	 * @param y top coordinate of the clip rectangle
	 * @param width width of the clip rectangle
	 * @param height height of the clip rectangle
	 */
	public final void applyOffset(ScaledGraphics g,
			int x, int y, int width, int height) {
		g.setClip(x, y, width, height - constants[1]);
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.translate(-offsetY, -offsetX);
	}

	/**
	 * Initialize the class-level constants array by decoding the internal
	 * string literal into integer code-unit values.
	 *
	 * Each decoded 32-bit integer is assembled from four UTF-16 code units
	 * of the decoded string, with the first unit becoming the most
	 * significant byte. The resulting integers are stored in the static
	 * {@code constants} array.
	 */
	private static void initConstants() {
		String s = decodedText;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
	}

	/**
	 * Update scroll state based on input events and decide whether a snap
	 * to a new page occurred.
	 *
	 * @return a ScrollResult containing the final page index, whether a snap occurred,
	 *         and the current dragging state
	 */
	public final ScrollResult computeScroll() {
		ScrollResult r;
		int x = originX;
		int y = originY;
		int width = viewWidth;
		int height = viewHeight;
		if (MainCanvas.pointerPressed) {
			if (!dragging
					&& MainCanvas.inPointerRect(x, y, width, height)) {
				for (int i = constants[2]; i < history.length; ++i) {
					history[constants[2]] = horizontal
							? MainCanvas.pointerY : MainCanvas.pointerX;
				}
				lastEventY = horizontal
						? MainCanvas.pointerY : MainCanvas.pointerX;
				dragging = constants[1] != 0;
				pageIndex = constants[3];
				flung = flingVelocity != 0
						? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
				flingVelocity = constants[2];
			} else if (dragging) {
				int delta;
				idleFrames += constants[1];
				if (idleFrames > constants[4]
						&& lastEventY == (horizontal
								? MainCanvas.pointerY : MainCanvas.pointerX)
						&& !flung) {
					lastEventY = constants[5];
					pageIndex = horizontal
							? (columnCount > constants[1]
									? ((targetX + MainCanvas.pointerY - y)
											/ itemSize) * columnCount
											+ (targetY + MainCanvas.pointerX - x)
											/ itemSize
									: (targetX + MainCanvas.pointerY - y)
											/ itemSize)
							: (targetY + MainCanvas.pointerX - x) / itemSize;
				}
				if ((delta = (horizontal
						? MainCanvas.pointerY : MainCanvas.pointerX)
						- history[constants[2]]) != 0
						&& pageIndex != constants[3]) {
					pageIndex = constants[3];
				}
				for (int i = history.length - constants[1]; i > 0; --i) {
					history[i] = history[i - constants[1]];
				}
				history[constants[2]] = horizontal
						? MainCanvas.pointerY : MainCanvas.pointerX;
				if (horizontal) {
					targetX -= delta;
					if (targetX < 0) {
						targetX = constants[2];
					}
					if (targetX > maxX) {
						targetX = maxX;
					}
					if (offsetX < 0 || offsetX > maxX) {
						delta /= constants[6];
					}
					offsetX -= delta;
				} else {
					targetY -= delta;
					if (targetY < 0) {
						targetY = constants[2];
					}
					if (targetY > maxY) {
						targetY = maxY;
					}
					if (offsetY < 0 || offsetY > maxY) {
						delta /= constants[6];
					}
					offsetY -= delta;
				}
			}
		}
		int snapFlag = constants[2];
		if (MainCanvas.allKeysClear && dragging) {
			int delta = (horizontal
					? MainCanvas.pointerY : MainCanvas.pointerX)
					- history[constants[2]];
			MainCanvas.allKeysClear = constants[2] != 0;
			if (TrigMath.absolute(delta) < constants[7]
					&& TrigMath.absolute((horizontal
							? MainCanvas.pointerY : MainCanvas.pointerX)
							- lastEventY) < constants[7] && !flung) {
				flingVelocity = constants[2];
				if (horizontal) {
					targetX = offsetX;
				} else {
					targetY = offsetY;
				}
				lastEventY = constants[5];
				pageIndex = horizontal
						? (columnCount > constants[1]
								? ((targetX + MainCanvas.pointerY - y)
										/ itemSize) * columnCount
										+ (targetY + MainCanvas.pointerX - x)
										/ itemSize
								: (targetX + MainCanvas.pointerY - y) / itemSize)
						: (targetY + MainCanvas.pointerX - x) / itemSize;
				idleFrames = constants[2];
				snapFlag = constants[1];
			} else if (pageIndex != constants[3] && idleFrames > constants[4]) {
				idleFrames = constants[2];
				snapFlag = constants[1];
			} else if (pageIndex == constants[3] && !flung) {
				if (horizontal) {
					if (offsetX < 0) {
						targetX = constants[2];
					} else if (offsetX > maxX) {
						targetX = maxX;
					} else {
						delta = ((horizontal
								? MainCanvas.pointerY : MainCanvas.pointerX)
								- history[constants[2]])
								+ (history[constants[2]] - history[constants[1]])
								+ (history[constants[1]] - history[constants[6]]);
						int clamped;
						if (delta > constants[8]) {
							clamped = constants[8];
						} else if (delta < constants[9]) {
							clamped = constants[9];
						} else {
							clamped = constants[2];
						}
						flingVelocity = -clamped * constants[10];
					}
				} else if (offsetY < 0) {
					targetY = constants[2];
				} else if (offsetY > maxY) {
					targetY = maxY;
				} else {
					delta = ((horizontal
							? MainCanvas.pointerY : MainCanvas.pointerX)
							- history[constants[2]])
							+ (history[constants[2]] - history[constants[1]])
							+ (history[constants[1]] - history[constants[6]]);
					int clamped;
					if (delta > constants[8]) {
						clamped = constants[8];
					} else if (delta < constants[9]) {
						clamped = constants[9];
					} else {
						clamped = constants[2];
					}
					flingVelocity = -clamped * constants[10];
				}
			}
			dragging = constants[2] != 0;
			idleFrames = constants[2];
			MainCanvas.allKeysClear = constants[2] != 0;
		}
		r = new ScrollResult();
		r.page = pageIndex;
		r.snapped = (snapFlag & 1) != 0;
		r.dragging = dragging;
		return r;
	}

	/**
	 * Reset the scroll state to its default values.
	 *
	 * Clears target positions, offsets, deltas, velocities, scroll limits
	 * and view size.
	 */
	public final void reset() {
		offsetX = targetX = constants[2];
		offsetY = targetY = constants[2];
		deltaX = deltaY = constants[2];
		velocityX = velocityY = constants[2];
		maxX = maxY = constants[2];
		viewHeight = viewWidth = constants[2];
	}

	/**
	 * Configures and applies a clipping region and translation for drawing scrollable content.
	 *
	 * @param g the graphics context to modify; its clip and translation will be changed to match the scrollable area and current offsets
	 */
	public final void draw(ScaledGraphics g) {
		g.setClip(originX, originY, viewWidth, viewHeight - constants[1]);
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.translate(-offsetY, -offsetX);
	}

	/**
	 * Decode a packed byte array into its original string using a simple XOR/obfuscation
	 * decryption and validate its embedded checksum.
	 *
	 * @param input the encoded byte array containing the ciphertext followed by a two-byte big-endian checksum
	 * @return the decoded UTF-8 string if the checksum matches, or an empty string on checksum mismatch or decoding error
	 */
	private static String decodeBytes(byte[] input) {
		byte[] keyA = new byte[] { };
		int len = input.length - 2;
		byte[] tmp = new byte[len];
		for (int i = 0; i < len; i++) {
			tmp[i] = (byte) ((((int) input[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (keyA[(((i * 7) + 3) & 0x0F)] & 0xFF))
					- (keyA[(i & 0x0F)] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = (checksum * 31 + ((int) tmp[i] & 0xFF)) & 0xFFFF;
		}
		int want = (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF));
		if (checksum != want) {
			return "";
		}
		try {
			return new String(tmp, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Initialize the static decoded text by decoding a predefined set of byte values.
	 *
	 * Sets the decodedText field using decodeBytes with a fixed byte array.
	 */
	private static void initDecoded() {
		byte[] b = new byte[] { };
		decodedText = decodeBytes(b);
	}

	/**
	 * Advances one animation frame: applies inertial fling to update targets,
	 * interpolates current offsets toward their targets with damping, and
	 * applies per-axis delta/velocity smoothing when not actively dragging.
	 */
	public final void animate() {
		if (flingVelocity != 0 && !dragging) {
			if (horizontal) {
				targetX += flingVelocity / constants[10];
				if (targetX < 0) {
					targetX = constants[2];
				} else if (targetX > maxX) {
					targetX = maxX;
				} else {
					offsetX = targetX;
				}
			} else {
				targetY += flingVelocity / constants[10];
				if (targetY < 0) {
					targetY = constants[2];
				} else if (targetY > maxY) {
					targetY = maxY;
				} else {
					offsetY = targetY;
				}
			}
			flingVelocity = (flingVelocity * constants[11]) / constants[8];
			if (flingVelocity < constants[10]
					&& flingVelocity > constants[12]) {
				flingVelocity = constants[2];
			}
		}
		if (offsetY != targetY && !dragging) {
			deltaY = (targetY - offsetY) << constants[6];
			velocityY += deltaY;
			offsetY += velocityY >> constants[13];
			velocityY &= constants[14];
		}
		if (offsetX != targetX && !dragging) {
			deltaX = (targetX - offsetX) << constants[6];
			velocityX += deltaX;
			offsetX += velocityX >> constants[13];
			velocityX &= constants[14];
		}
	}

	/**
	 * Sets the scroll target for the given position on the current axis,
	 * clamped to the scroll range.
	 *
	 * @param index the position to scroll to
	 */
	public final void setTarget(int index) {
		if (horizontal) {
			targetX = index - (viewHeight - itemSize) / constants[6];
			if (targetX < 0) {
				targetX = constants[2];
			}
			if (targetX > maxX) {
				targetX = maxX;
				return;
			}
		} else {
			targetY = index - (viewWidth - itemSize) / constants[6];
			if (targetY < 0) {
				targetY = constants[2];
			}
			if (targetY > maxY) {
				targetY = maxY;
			}
		}
	}

	/**
	 * Configure scroll physics state for a new scrolling viewport and content.
	 *
	 * @param total total number of items in the scrollable content
	 * @param itemSizeIn size of each item in pixels
	 * @param originXIn viewport origin X in pixels
	 * @param originYIn viewport origin Y in pixels
	 * @param viewW viewport width in pixels
	 * @param viewH viewport height in pixels
	 * @param isHorizontal selects the scroll axis
	 * @param columns number of columns in a grid layout
	 */
	public final void configure(int total, int itemSizeIn, int originXIn, int originYIn,
			int viewW, int viewH, boolean isHorizontal, int columns) {
		originX = originXIn;
		originY = originYIn;
		itemSize = itemSizeIn;
		viewWidth = viewW;
		viewHeight = viewH;
		horizontal = isHorizontal;
		columnCount = columns;
		if (horizontal) {
			maxX = total * itemSizeIn - viewH;
		} else {
			maxY = total * itemSizeIn - viewW;
		}
		if (maxX < 0) {
			maxX = constants[2];
		}
		if (maxY < 0) {
			maxY = constants[2];
		}
	}
}
