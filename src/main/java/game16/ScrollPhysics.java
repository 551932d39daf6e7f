/*
 * Drives a one-axis scrolling page list from the pointer fields shared in GameScreen. configure
 * sets the viewport, page stride, axis and grid width, and derives the scroll limit. computeFrame
 * runs each frame to move offsets while dragging and, on release, picks a page or starts a fling,
 * returning a ScrollFrame. animate then advances the fling and eases the current offset toward the
 * target. draw or drawInRect clip and shift the graphics by the current offset.
 */
package game16;

/** 滚动物理系统 */
public final class ScrollPhysics {
	/**
	 * Filled by the static block at the end of the class. The instance field initializers below
	 * index it, which works because class initialization completes before any instance is built.
	 */
	private static int[] constantTable;

	/** 目标水平/垂直偏移量 */
	private int targetScrollCross, targetScroll;
	/** 当前水平/垂直偏移量 */
	public int currentScrollCross, currentScroll;
	/** 弹簧水平/垂直加速度 */
	private int springAccelCross;
	/**
	 * Recomputed from the remaining distance on every animate step before use, so it carries no
	 * state between frames.
	 */
	private int springAccel;
	/** 弹簧水平/垂直速度 */
	private int springVelocityCross, springVelocity;
	/** 当前最大水平/垂直滚动距离 */
	private int maxScrollCross, maxScroll;
	/** 拖拽状态 */
	private boolean dragging;
	/** 按下时的初始坐标 */
	private int lastSample;
	/** 拖拽停止后的惯性速度 */
	private int flingVelocity;
	/** 拖拽持续帧数 */
	private int idleFrames;
	/** 当前触控页索引 */
	private int pageIndex;
	/** 单页尺寸（水平或垂直） */
	public int pageSize;
	/** 视口左上角 X 坐标 */
	public int viewX;
	/** 视口左上角 Y 坐标 */
	public int viewY;
	/** 视口宽度 */
	public int viewWidth;
	/** 视口高度 */
	public int viewHeight;
	/** 历史位置数组 */
	private int[] positionHistory = new int[constantTable[0]];
	/**
	 * 是否为垂直方向
	 * true=竖向滚动
	 * false=横向滚动
	 */
	private boolean vertical = constantTable[1] != 0;
	/** 二维页面布局网格列数 */
	private int columnCount;
	/** 按下时是否仍处于惯性滑动中 */
	private boolean atEdge;

	/** 共享实例 */
	public static ScrollPhysics current;

	/** 复位物理状态 */
	public final void reset() {
		// Offsets, spring motion, limits and viewport size all return to the same table value.
		// Fling velocity, drag state, history, page size and viewport position keep their values.
		currentScrollCross = targetScrollCross = constantTable[2];
		currentScroll = targetScroll = constantTable[2];
		springVelocityCross = springAccelCross = constantTable[2];
		springVelocity = springAccel = constantTable[2];
		maxScrollCross = maxScroll = constantTable[2];
		viewHeight = viewWidth = constantTable[2];
	}

	/** 设置视口并更新最大滚动距离 */
	public final void configure(
			int pageCount, int packedStride, int viewX, int viewY, int viewWidth, int viewHeight,
			boolean vertical, int columnCount) {
		this.viewX = viewX;
		this.viewY = viewY;
		this.pageSize = packedStride;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.vertical = vertical;
		this.columnCount = columnCount;
		// Only the scrolled axis gets a new limit, pages times stride minus the viewport length:
		// 10 pages of 48 in a 200-high view give maxScroll 280. The other axis keeps its earlier
		// limit, and a negative result is replaced by constantTable[2].
		if (vertical) {
			maxScroll = pageCount * packedStride - viewHeight;
		} else {
			maxScrollCross = pageCount * packedStride - viewWidth;
		}
		if (maxScroll < 0) {
			maxScroll = constantTable[2];
		}
		if (maxScrollCross < 0) {
			maxScrollCross = constantTable[2];
		}
	}

	/** 按指定区域设置剪切并平移画布坐标系 */
	public final void drawInRect(ScaledGraphics graphics, int x, int y, int width, int height) {
		// The clip height is trimmed by constantTable[1]. The first translate cancels the existing
		// origin and the second shifts by the negated current offsets, so content drawn at its own
		// coordinates appears scrolled.
		graphics.setClip(x, y, width, height - constantTable[1]);
		graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
		graphics.translate(-currentScrollCross, -currentScroll);
	}

	/** 设置剪切区域并平移画布坐标系 */
	public final void draw(ScaledGraphics graphics) {
		// Same steps as drawInRect, but using the viewport stored by configure.
		graphics.setClip(viewX, viewY, viewWidth, viewHeight - constantTable[1]);
		graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
		graphics.translate(-currentScrollCross, -currentScroll);
	}

	/** 将指定坐标居中到视口 */
	public final void centerOn(int coordinate) {
		// Only the target changes, and animate then eases toward it. The coordinate is moved back
		// by the free space around one page divided by constantTable[6]. A negative result becomes
		// constantTable[2], and one beyond the limit becomes the limit.
		if (vertical) {
			targetScroll = coordinate - (viewHeight - pageSize) / constantTable[6];
			if (targetScroll < 0) {
				targetScroll = constantTable[2];
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
		} else {
			targetScrollCross = coordinate - (viewWidth - pageSize) / constantTable[6];
			if (targetScrollCross < 0) {
				targetScrollCross = constantTable[2];
			}
			if (targetScrollCross > maxScrollCross) {
				targetScrollCross = maxScrollCross;
			}
		}
	}

	/** 每帧更新：处理弹簧动画和惯性 */
	public final void animate() {
		// 惯性滑动处理
		if (flingVelocity != 0 && !dragging) {
			// While a fling runs and no drag is active, the target moves by flingVelocity /
			// constantTable[10] each frame. Inside the limits the current offset jumps straight to
			// it, so the spring stays idle; at a limit the target is pinned and the spring carries
			// current there.
			if (vertical) {
				targetScroll += flingVelocity / constantTable[10];
				// 边界检查
				if (targetScroll < 0) {
					targetScroll = constantTable[2];
				} else if (targetScroll > maxScroll) {
					targetScroll = maxScroll;
				} else {
					currentScroll = targetScroll;
				}
			} else {
				targetScrollCross += flingVelocity / constantTable[10];
				if (targetScrollCross < 0) {
					targetScrollCross = constantTable[2];
				} else if (targetScrollCross > maxScrollCross) {
					targetScrollCross = maxScrollCross;
				} else {
					currentScrollCross = targetScrollCross;
				}
			}
			// 惯性摩擦衰减
			flingVelocity = flingVelocity * constantTable[11] / constantTable[8];
			if (flingVelocity < constantTable[10] && flingVelocity > constantTable[12]) {
				flingVelocity = constantTable[2];
			}
		}

		// 水平弹簧动画
		if (currentScrollCross != targetScrollCross && !dragging) {
			// The remaining distance, shifted left by constantTable[6], is added to the velocity,
			// and current advances by velocity >> constantTable[13]. Masking with
			// constantTable[14] keeps only those bits of the velocity as carry into the next
			// frame.
			springAccelCross = (targetScrollCross - currentScrollCross) << constantTable[6];
			springVelocityCross += springAccelCross;
			currentScrollCross += springVelocityCross >> constantTable[13];
			springVelocityCross &= constantTable[14];
		}

		// 垂直弹簧动画
		if (currentScroll != targetScroll && !dragging) {
			springAccel = (targetScroll - currentScroll) << constantTable[6];
			springVelocity += springAccel;
			currentScroll += springVelocity >> constantTable[13];
			springVelocity &= constantTable[14];
		}
	}

	/** 每帧拖拽逻辑，返回本帧的触控结果 */
	public final ScrollFrame computeFrame() {
		// 竖向滚动
		if (vertical) {
			// Vertical mode. The horizontal code after this block mirrors it on X but always
			// treats the pages as a single row.
			int coordX = viewX;
			int coordY = viewY;
			int coordW = viewWidth;
			int coordH = viewHeight;
			if (GameScreen.pointerHeld) {
				// A press inside the viewport starts a drag, and filling the history with the
				// press Y makes the first delta zero. pageIndex goes to constantTable[3], which
				// later checks treat as no page. atEdge records an interrupted fling, and such a
				// press can neither select a page nor start a new fling.
				if (!dragging && GameScreen.pointerInRect(coordX, coordY, coordW, coordH)) {
					// 初始化历史
					for (int i = constantTable[2]; i < positionHistory.length; i++) {
						positionHistory[i] = GameScreen.pointerY;
					}
					lastSample = GameScreen.pointerY;
					dragging = constantTable[1] != 0;
					pageIndex = constantTable[3];
					atEdge = (flingVelocity != 0) ? ((constantTable[1] & 1) != 0) : ((constantTable[2] & 1) != 0);
					flingVelocity = constantTable[2];
				} else if (dragging) {
					idleFrames += constantTable[1];
					// Long press: after more than constantTable[4] held frames with the pointer
					// exactly at the press point, the page under it is picked. lastSample then
					// becomes constantTable[5], so the test stops matching the press point.
					if (idleFrames > constantTable[4] && lastSample == GameScreen.pointerY && !atEdge) {
						lastSample = constantTable[5];
						if (columnCount > constantTable[1]) {
							// Example: with pageSize 50, targetScroll 100 and the pointer 30 below
							// the view top, row is 2. With no cross scroll and the pointer 70
							// right of the left edge, col is 1, so three columns give index 7.
							int row = (targetScroll + GameScreen.pointerY - coordY) / pageSize;
							int col = (targetScrollCross + GameScreen.pointerX - coordX) / pageSize;
							pageIndex = row * columnCount + col;
						} else {
							pageIndex = (targetScroll + GameScreen.pointerY - coordY) / pageSize;
						}
					}
					// Any movement since the last frame cancels a long-press pick, so a picked
					// page survives only while the finger stays still.
					int delta = GameScreen.pointerY - positionHistory[constantTable[2]];
					if (delta != 0 && pageIndex != constantTable[3]) {
						pageIndex = constantTable[3];
					}
					// The history shifts one slot toward the old end and the newest sample goes in
					// front, so release handling can read the last three moves.
					for (int i = positionHistory.length - constantTable[1]; i > 0; i--) {
						positionHistory[i] = positionHistory[i - constantTable[1]];
					}
					positionHistory[constantTable[2]] = GameScreen.pointerY;
					// The target moves against the finger and is clamped, but current is not. Past
					// a limit the move is divided by constantTable[6], which gives resistance, and
					// after release the target is set to the nearest limit so the spring pulls
					// current back.
					targetScroll -= delta;
					if (targetScroll < 0) {
						targetScroll = constantTable[2];
					}
					if (targetScroll > maxScroll) {
						targetScroll = maxScroll;
					}
					if (currentScroll < 0 || currentScroll > maxScroll) {
						delta /= constantTable[6];
					}
					currentScroll -= delta;
				}
			}

			int flags = constantTable[2];
			// pointerDown is cleared, so this release is handled once. A tap, meaning moves under
			// constantTable[7] since both the last frame and the press with no interrupted fling,
			// freezes the target and picks the page under the pointer. A long-press pick is
			// reported. With no page, overscroll targets the nearest limit, or else the last moves
			// start a fling.
			if (GameScreen.pointerDown && dragging) {
				int drag = GameScreen.pointerY - positionHistory[constantTable[2]];
				GameScreen.pointerDown = constantTable[2] != 0;
				if ((TrigTable.abs(drag) < constantTable[7])
						&& (TrigTable.abs(GameScreen.pointerY - lastSample) < constantTable[7])
						&& !atEdge) {
					flingVelocity = constantTable[2];
					targetScroll = currentScroll;
					lastSample = constantTable[5];
					if (columnCount > constantTable[1]) {
						int row = (targetScroll + GameScreen.pointerY - coordY) / pageSize;
						int col = (targetScrollCross + GameScreen.pointerX - coordX) / pageSize;
						pageIndex = row * columnCount + col;
					} else {
						pageIndex = (targetScroll + GameScreen.pointerY - coordY) / pageSize;
					}
					idleFrames = constantTable[2];
					flags = constantTable[1];
				} else if (pageIndex != constantTable[3] && idleFrames > constantTable[4]) {
					idleFrames = constantTable[2];
					flags = constantTable[1];
				} else if (pageIndex == constantTable[3] && !atEdge) {
					if (currentScroll < 0) {
						targetScroll = constantTable[2];
					} else if (currentScroll > maxScroll) {
						targetScroll = maxScroll;
					} else {
						// The three terms telescope to the pointer minus the sample at slot
						// constantTable[6]. Above constantTable[8] the magnitude is
						// constantTable[8], below constantTable[9] it is constantTable[9], and
						// otherwise it is constantTable[2]. The sign flips because content moves
						// against the finger, and scaling by constantTable[10] matches the
						// division in animate.
						int velocity = GameScreen.pointerY - positionHistory[constantTable[2]]
								+ (positionHistory[constantTable[2]] - positionHistory[constantTable[1]])
								+ (positionHistory[constantTable[1]] - positionHistory[constantTable[6]]);
						int magnitude;
						if (velocity > constantTable[8]) {
							magnitude = constantTable[8];
						} else if (velocity < constantTable[9]) {
							magnitude = constantTable[9];
						} else {
							magnitude = constantTable[2];
						}
						flingVelocity = -magnitude * constantTable[10];
					}
				}
				// Drag state and the idle count reset whichever case ran.
				dragging = constantTable[2] != 0;
				idleFrames = constantTable[2];
				GameScreen.pointerDown = constantTable[2] != 0;
			}

			// Each call returns a new ScrollFrame. snapping reads bit 0 of flags, which is set
			// from constantTable[1] only on a tap or a reported long press.
			ScrollFrame frame = new ScrollFrame();
			frame.pageIndex = pageIndex;
			frame.snapping = ((flags & 1) != 0);
			frame.dragging = dragging;
			return frame;
		}

		// Horizontal mode: the same steps as above, using X samples and the cross-axis offsets.
		int coordX = viewX;
		int coordY = viewY;
		int coordW = viewWidth;
		int coordH = viewHeight;
		if (GameScreen.pointerHeld) {
			if (!dragging && GameScreen.pointerInRect(coordX, coordY, coordW, coordH)) {
				for (int i = constantTable[2]; i < positionHistory.length; i++) {
					positionHistory[i] = GameScreen.pointerX;
				}
				lastSample = GameScreen.pointerX;
				dragging = constantTable[1] != 0;
				pageIndex = constantTable[3];
				atEdge = (flingVelocity != 0) ? ((constantTable[1] & 1) != 0) : ((constantTable[2] & 1) != 0);
				flingVelocity = constantTable[2];
			} else if (dragging) {
				idleFrames += constantTable[1];
				if (idleFrames > constantTable[4] && lastSample == GameScreen.pointerX && !atEdge) {
					lastSample = constantTable[5];
					// Single-row page index: the offset along X divided by pageSize.
					pageIndex = (targetScrollCross + GameScreen.pointerX - coordX) / pageSize;
				}
				int delta = GameScreen.pointerX - positionHistory[constantTable[2]];
				if (delta != 0 && pageIndex != constantTable[3]) {
					pageIndex = constantTable[3];
				}
				for (int i = positionHistory.length - constantTable[1]; i > 0; i--) {
					positionHistory[i] = positionHistory[i - constantTable[1]];
				}
				positionHistory[constantTable[2]] = GameScreen.pointerX;
				targetScrollCross -= delta;
				if (targetScrollCross < 0) {
					targetScrollCross = constantTable[2];
				}
				if (targetScrollCross > maxScrollCross) {
					targetScrollCross = maxScrollCross;
				}
				if (currentScrollCross < 0 || currentScrollCross > maxScrollCross) {
					delta /= constantTable[6];
				}
				currentScrollCross -= delta;
			}
		}

		int flags = constantTable[2];
		if (GameScreen.pointerDown && dragging) {
			int drag = GameScreen.pointerX - positionHistory[constantTable[2]];
			GameScreen.pointerDown = constantTable[2] != 0;
			if ((TrigTable.abs(drag) < constantTable[7])
					&& (TrigTable.abs(GameScreen.pointerX - lastSample) < constantTable[7])
					&& !atEdge) {
				flingVelocity = constantTable[2];
				targetScrollCross = currentScrollCross;
				lastSample = constantTable[5];
				pageIndex = (targetScrollCross + GameScreen.pointerX - coordX) / pageSize;
				idleFrames = constantTable[2];
				flags = constantTable[1];
			} else if (pageIndex != constantTable[3] && idleFrames > constantTable[4]) {
				idleFrames = constantTable[2];
				flags = constantTable[1];
			} else if (pageIndex == constantTable[3] && !atEdge) {
				if (currentScrollCross < 0) {
					targetScrollCross = constantTable[2];
				} else if (currentScrollCross > maxScrollCross) {
					targetScrollCross = maxScrollCross;
				} else {
					int velocity = GameScreen.pointerX - positionHistory[constantTable[2]]
							+ (positionHistory[constantTable[2]] - positionHistory[constantTable[1]])
							+ (positionHistory[constantTable[1]] - positionHistory[constantTable[6]]);
					int magnitude;
					if (velocity > constantTable[8]) {
						magnitude = constantTable[8];
					} else if (velocity < constantTable[9]) {
						magnitude = constantTable[9];
					} else {
						magnitude = constantTable[2];
					}
					flingVelocity = -magnitude * constantTable[10];
				}
			}
			dragging = constantTable[2] != 0;
			idleFrames = constantTable[2];
			GameScreen.pointerDown = constantTable[2] != 0;
		}

		ScrollFrame frame = new ScrollFrame();
		frame.pageIndex = pageIndex;
		frame.snapping = ((flags & 1) != 0);
		frame.dragging = dragging;
		return frame;
	}

	// ==== 加密字符串解码区 ====
	private static String decodeString(byte[] data) {
		// Decodes each byte with an index-based XOR and key bytes, then checks a 16-bit checksum
		// against the last two bytes. A mismatch gives an empty string and therefore an empty
		// table.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (((((
					((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^
					(k[(i * 7 + 3) & 0x0F] & 0xFF)
					) - (k[i & 0x0F] & 0xFF)) & 0xFF)));
		}
		int cs = 0;
		for (int i = 0; i < len; i++)
			cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expect = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (cs != expect) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	private static String encodedStrings;
	private static void initStrings() {
		encodedStrings = decodeString(new byte[] {});
	}
	private static void initTables() {
		String s = encodedStrings;
		constantTable = new int[s.length() / 4];
		for (int i = 0; i < constantTable.length; i++) {
			constantTable[i] = ((s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3));
		}
	}
	static {
		initStrings();
		initTables();
	}
    public int offsetX;
    public int offsetY;
}
