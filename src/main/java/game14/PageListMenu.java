/*
 * Runs a horizontally scrolling row of menu items with icons and text, driven by keys and pointer
 * drags. setItems or show must run first: it lays out the row, wraps long labels and resets
 * scrolling. Each tick, updateInput turns keys, taps and drags into a selection, scroll moves or a
 * delayed action, and updateAnimation applies fling speed, eases the drawn offset and fires the
 * pending item. paint draws the row shifted by that eased offset, and handle rebuilds the row from
 * PageNavigator's pages after one is removed.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class PageListMenu implements Handler {
	private SyncVector items;
	private Widget selectedItem;
	public int selectedIndex;
	boolean busy;
	/**
	 * Logical scroll position in pixels, kept between 0 and maxOffset. It is static, so every
	 * instance shares it, along with targetOffset, maxOffset and fadeTicks.
	 */
	private static int scrollOffset;
	/**
	 * Offset paint actually draws at; it eases towards scrollOffset in updateAnimation and can go
	 * past the bounds during a drag.
	 */
	private static int targetOffset;
	private static int maxOffset;
	/**
	 * Horizontal step between items: item i starts at itemX + i * itemHeight, and labels wrap to
	 * this width minus consts[5].
	 */
	private int itemHeight;
	private int listHeight;
	private int itemsBottom;
	private int itemX;
	private int itemY;
	private int maxScroll;
	private int scrollFraction;
	/**
	 * Recent pointer x positions, newest at index consts[0], shifted by one slot each tick while
	 * dragging; used for drag deltas and fling speed.
	 */
	private int[] history;
	private int scrollDelta;
	private boolean dragging;
	private int lastValue;
	private static Image normalIcon;
	private static Image selectedIcon;
	private static int fadeTicks;
	private int scrollVelocity;
	private int holdTicks;
	private Widget focusItem = new Widget(EncodedStrings.titleLabel, consts[0]);
	/**
	 * Only created without a pointer, placed near the bottom-right corner; focusing it works like
	 * the back key.
	 */
	private Widget backItem = GameScreen.hasPointer ? null : new Widget(EncodedStrings.backLabel, consts[0],
			GameScreen.screenWidth - consts[1],
			GameScreen.screenHeight - MenuScreen3.yOffset + consts[2]);
	/**
	 * Countdown in ticks; when updateAnimation brings it to zero, the selected item fires.
	 */
	private int pendingAction;
	public boolean hadInput;
	public byte cooldown;
	public boolean active;
	/** The two text fields of the entry dialog. */
	public TextEditor firstField = new TextEditor();
	public TextEditor secondField = new TextEditor();
	/** Set while the menu holds no items. */
	public boolean empty = true;
	/** Whether moving past the last item goes round to the first. */
	public boolean wrapEnabled;

	/** Opens the menu on the items. */
	public final void show(SyncVector items) {
		empty = items.size() == 0;
		setItems(items);
	}
	// Numeric constants, unpacked from encodedTable in the static initializer.
	private static int[] consts;
	private boolean flagged;
	private static String normalIconName;
	private static String selectedIconName;
	private static String encodedTable;

	static {
		// Strings are decoded before initConstants, which reads encodedTable, and both run before
		// any instance initializer reads consts.
		initEncodedStrings();
		initConstants();
		normalIcon = GameScreen.loadImage(normalIconName);
		selectedIcon = GameScreen.loadImage(selectedIconName);
	}

	public PageListMenu() {
		selectedItem = null;
		// The fling computation in updateInput reads history at indices consts[0], consts[2] and
		// consts[6].
		history = new int[consts[3]];
	}

	public final void resetFocus() {
		// Only with a pointer, and only once items exist, does this replace the no-selection value
		// with the first index.
		if (GameScreen.hasPointer && items != null && items.size() > 0) {
			selectedIndex = consts[0];
		}
	}

	@Override
	public final void handle(int actionId, Object data) {
		// Action consts[14] comes from the per-page Widget built in updateInput; data is the
		// ChatLog to drop.
		if (actionId == consts[14]) {
			ChatLog page = (ChatLog) data;
			this.items.removeAllElements();
			PageNavigator.getInstance().removeOption(page.label);
			PageNavigator.getInstance().pages.removeElement(page);

			int i;
			Widget item;
			// Each remaining page becomes an item with action consts[25] and its index as data,
			// and a trailing add item with action consts[26] is appended.
			for (i = PageListMenu.consts[0]; i < PageNavigator.getInstance().pages.size(); ++i) {
				ChatLog entry = (ChatLog) PageNavigator.getInstance().pages.elementAt(i);
				this.items.addElement(new Widget(entry.label, null, PageListMenu.consts[25], Integer.valueOf(i)));
			}

			this.items.addElement(new Widget(EncodedStrings.addLabel, null, PageListMenu.consts[26], null));

			for (i = consts[0]; i < this.items.size(); ++i) {
				item = (Widget) this.items.elementAt(i);
				if (BitmapFont.menuFont.measureWidth(item.text) > itemHeight - consts[5]) {
					item.labels = BitmapFont.menuFont.splitText(item.text, itemHeight - consts[5]);
				}
			}

			// Unlike setItems, this bound is not raised to zero, so a row narrower than the screen
			// leaves it negative.
			maxOffset = this.items.size() * itemHeight - GameScreen.screenWidth;
			// Puts the selected item's right edge at screenWidth / consts[6]; e.g. selectedIndex
			// 3, itemHeight 40 and a half-width of 120 give 3*40 + 40 - 120 = 40.
			scrollOffset = selectedIndex * itemHeight + itemHeight - GameScreen.screenWidth / consts[6];
			if (scrollOffset > maxOffset) {
				scrollOffset = maxOffset;
			}

			if (scrollOffset < 0) {
				scrollOffset = consts[0];
			}

			// At either end of the row the drawn offset jumps straight to the new position instead
			// of easing there.
			if (selectedIndex == this.items.size() - consts[2] || selectedIndex == 0) {
				targetOffset = scrollOffset;
			}
		}
	}

	private static void initConstants() {
		String encoded = encodedTable;
		// Every four chars pack one big-endian int, and any chars left over past a multiple of
		// four are ignored; e.g. chars 0, 0, 1, 44 give 1 << 8 | 44 = 300.
		int count = encoded.length() / 4;
		consts = new int[count];

		for (int i = 0; i < count; ++i) {
			consts[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}

	}

	public final void setItems(SyncVector items) {
		busy = consts[0] != 0;
		hadInput = consts[0] != 0;
		// These clear even when the list is empty, but in that case the previous items and layout
		// stay in place.
		SpeechBubble.current = null;
		Notice.clear();
		if (items.size() == 0) {
			return;
		}

		this.items = items;
		int i;
		Widget item;
		itemHeight = consts[4];
		listHeight = consts[4];

		for (i = consts[0]; i < this.items.size(); ++i) {
			item = (Widget) this.items.elementAt(i);
			if (BitmapFont.menuFont.measureWidth(item.text) > itemHeight - consts[5]) {
				item.labels = BitmapFont.menuFont.splitText(item.text, itemHeight - consts[5]);
			}
		}

		// Centres the row on screen; if the row is wider than the screen, it starts at consts[2]
		// instead.
		itemX = (GameScreen.screenWidth - this.items.size() * itemHeight) / consts[6];
		if (itemX <= 0) {
			itemX = PageListMenu.consts[2];
		}

		// The row sits above the scroll bar and is raised by a further consts[3] on pointer
		// devices.
		itemsBottom = GameScreen.screenHeight - listHeight - (FrameRenderer.scrollBarWidth + PageListMenu.consts[2]);
		if (GameScreen.hasPointer) {
			itemsBottom -= consts[3];
		}

		itemY = itemsBottom;
		active = consts[2] != 0;
		selectedIndex = consts[0];
		maxOffset = this.items.size() * itemHeight - GameScreen.screenWidth;
		if (maxOffset < 0) {
			maxOffset = consts[0];
		}

		scrollOffset = consts[0];
		targetOffset = consts[0];
		fadeTicks = consts[7];
		// Width of the touch rectangle the pointer code tests, capped to the screen width less
		// consts[6].
		maxScroll = this.items.size() * itemHeight - consts[2];
		if (maxScroll > GameScreen.screenWidth - consts[6]) {
			maxScroll = GameScreen.screenWidth - consts[6];
		}

		if (GameScreen.hasPointer) {
			// Pointer devices start with the no-selection value consts[8], which the drag code
			// also uses to mean nothing is picked.
			selectedIndex = consts[8];
		}

	}

	public final void updateInput() {
		if (active) {
			if (cooldown > 0) {
				cooldown -= PageListMenu.consts[2];
			}

			int flag = consts[0];

			// Both previous keys wrap from the first index to the last and both next keys wrap
			// from the last to the first; flag asks for the view to follow the selection below.
			if (GameScreen.keyHeld[consts[6]] || GameScreen.keyHeld[consts[9]]) {
				flag = consts[2];
				selectedIndex -= consts[2];
				if (selectedIndex < 0) {
					selectedIndex = items.size() - consts[2];
				}
			} else if (GameScreen.keyHeld[consts[5]] || GameScreen.keyHeld[consts[10]]) {
				flag = consts[2];
				selectedIndex += consts[2];
				if (selectedIndex > items.size() - consts[2]) {
					selectedIndex = consts[0];
				}
			} else if (GameScreen.keyHeld[consts[11]]) {
				// selectedItem here is the one built on the previous call, since it is rebuilt
				// further down after the keys are read.
				if (selectedItem != null) {
					if (selectedItem.actionId > 0) {
						// Actions owned by the current screen go to its onAction; any other
						// listener is served by this menu's handle.
						if (selectedItem.listener == World.getCurrentScreen()) {
							World.getCurrentScreen().onAction(selectedItem.actionId, selectedItem.data);
						} else {
							handle(selectedItem.actionId, selectedItem.data);
						}
					}
				} else {
					// With nothing to fire directly, the selected item fires consts[6] ticks later
					// through updateAnimation.
					pendingAction = consts[6];
				}
			} else if (GameScreen.keyHeld[consts[12]]) {
				if (focusItem.actionId > 0) {
					handle(focusItem.actionId, focusItem.data);
				} else {
					pendingAction = consts[6];
				}
			} else if (!busy && (GameScreen.keyHeld[consts[13]] || MenuScreen3.isItemFocused(backItem))) {
				active = consts[0] != 0;
				Notice.clear();
				// Only when hadInput is set is the server told about the close, with the unit
				// sprite's source item id.
				if (hadInput) {
					ServerSender.getInstance().sendFourBytes((byte) PageListMenu.consts[2],
							Unit.getInstance().sprite.source.itemId, consts[8], consts[0]);
					hadInput = consts[0] != 0;
				}
			}

			selectedItem = null;
			// Without a pointer and with markup on, a selected page in group consts[6] gets a
			// Widget that routes action consts[14] to handle.
			if (World.markupEnabled && !GameScreen.hasPointer && selectedIndex != consts[8]) {
				Widget item;
				ChatLog page;
				if ((page = PageNavigator.getInstance()
						.findPage((item = (Widget) items.elementAt(selectedIndex)).text)) != null
						&& page.group == PageListMenu.consts[6]) {
					selectedItem = new Widget(EncodedStrings.actionLabel, this, PageListMenu.consts[14], page);
				}
			}

			if (flag != 0) {
				scrollOffset = selectedIndex * itemHeight + itemHeight - GameScreen.screenWidth / consts[6];
				if (scrollOffset > maxOffset) {
					scrollOffset = maxOffset;
				}

				if (scrollOffset < 0) {
					scrollOffset = consts[0];
				}

				if (selectedIndex == items.size() - consts[2] || selectedIndex == 0) {
					targetOffset = scrollOffset;
				}
			}

			// A press outside the list closes it.
			if (cooldown <= 0 && !busy && GameScreen.pointerDown
					&& !GameScreen.isPointerInRect(itemX, itemsBottom, maxScroll, listHeight) && !dragging) {
				holdTicks = lastValue = consts[0];
				dragging = consts[0] != 0;
				active = consts[0] != 0;
				GameScreen.pointerDown = consts[0] != 0;
				return;
			} else {
				int j;
				int delta;
				int i;
				if (GameScreen.pointerPressed) {
					// Once dragging has begun, the drag continues even after the pointer leaves
					// the rectangle; a press outside while not dragging does nothing here.
					if (dragging || !GameScreen.isPointerInRect(itemX, itemsBottom, maxScroll, listHeight)) {
						if (dragging) {
							holdTicks += PageListMenu.consts[2];
							// Holding still longer than consts[11] ticks selects the item under
							// the pointer, e.g. (60 + 100 - 10) / 40 = 3 with scrollOffset 60,
							// pointer x 100, itemX 10 and item step 40.
							if (holdTicks > PageListMenu.consts[11] && lastValue == GameScreen.pointerX && !flagged) {
								lastValue = PageListMenu.consts[15];
								selectedIndex = (scrollOffset + GameScreen.pointerX - itemX) / itemHeight;
							}

							// Any movement since the last tick drops the selection, so a drag
							// never fires an item.
							if ((delta = GameScreen.pointerX - history[consts[0]]) != 0 && selectedIndex != consts[8]) {
								selectedIndex = consts[8];
							}

							for (j = this.history.length - PageListMenu.consts[2]; j > 0; --j) {
								this.history[j] = this.history[j - PageListMenu.consts[2]];
							}

							this.history[consts[0]] = GameScreen.pointerX;
							scrollOffset -= delta;
							if (scrollOffset < 0) {
								scrollOffset = consts[0];
							}

							if (scrollOffset > maxOffset) {
								scrollOffset = maxOffset;
							}

							// While the drawn offset is past either bound, movement is divided by
							// consts[6], so overscroll follows the finger more slowly.
							if (targetOffset < 0 || (targetOffset > maxOffset)) {
								delta /= consts[6];
							}

							targetOffset -= delta;
						}
					} else {
						for (i = consts[0]; i < history.length; ++i) {
							this.history[i] = GameScreen.pointerX;
						}

						lastValue = GameScreen.pointerX;
						dragging = PageListMenu.consts[2] != 0;
						// The drag is flagged when it caught a running fling; a flagged drag only
						// stops the fling and cannot tap or fling on release.
						flagged = scrollVelocity != 0 ? (PageListMenu.consts[2] & 1) != 0
								: (PageListMenu.consts[0] & 1) != 0;
						scrollVelocity = consts[0];
					}
				}

				// pointerDown during a drag ends it: a short movement counts as a tap, a long hold
				// fires the held selection, and otherwise the row either snaps back inside the
				// bounds or flings.
				if (GameScreen.pointerDown && dragging) {
					int sum;
					int v;
					delta = GameScreen.pointerX - history[consts[0]];
					GameScreen.pointerDown = consts[0] != 0;
					if (Trig.absolute(delta) < consts[16]
							&& Trig.absolute(GameScreen.pointerX - lastValue) < consts[16] && !flagged) {
						scrollVelocity = consts[0];
						scrollOffset = targetOffset;
						lastValue = consts[15];
						selectedIndex = (scrollOffset + GameScreen.pointerX - itemX) / itemHeight;
						holdTicks = consts[0];
						// A tap snaps the drawn offset, selects the item under the pointer and
						// fires it after consts[17] ticks.
						pendingAction = consts[17];
					} else if (selectedIndex != consts[8] && holdTicks > PageListMenu.consts[11]) {
						holdTicks = consts[0];
						pendingAction = PageListMenu.consts[2];
					} else if (selectedIndex == consts[8] && !flagged) {
						if (targetOffset < 0) {
							scrollOffset = PageListMenu.consts[0];
						} else if (targetOffset > maxOffset) {
							scrollOffset = maxOffset;
						} else {
							// Fling speed from the pointer movement over the last few ticks.
							sum = GameScreen.pointerX - this.history[consts[0]]
									+ (this.history[consts[0]] - this.history[PageListMenu.consts[2]])
									+ (this.history[PageListMenu.consts[2]] - this.history[PageListMenu.consts[6]]);
							// Speed is not proportional: any sum above consts[17] or below
							// consts[18] gives a fixed value at that limit, and anything between
							// gives consts[0].
							if (sum > PageListMenu.consts[17]) {
								v = PageListMenu.consts[17];
							} else if (sum < PageListMenu.consts[18]) {
								v = PageListMenu.consts[18];
							} else {
								v = PageListMenu.consts[0];
							}

							// Negated because dragging right moves content toward smaller offsets;
							// scaled by consts[19], which updateAnimation divides back out.
							scrollVelocity = -v * PageListMenu.consts[19];
						}
					}

					dragging = consts[0] != 0;
					holdTicks = consts[0];
					GameScreen.pointerDown = consts[0] != 0;
				}
			}

			// Consumes this tick's input so the next call does not act on it again.
			GameScreen.clearFlags();
			GameScreen.clearPressedKeys();
		}
	}

	public final void paint(ScaledGraphics g) {
		try {
			int i;
			// Resets to the screen origin, then shifts the whole row left by the eased offset.
			g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
			g.translate(-targetOffset, PageListMenu.consts[0]);
			if (GameScreen.hasPointer) {
				for (i = consts[0]; i < items.size(); ++i) {
					// The pointer and key branches differ only in that the key branch raises every
					// icon and text line by consts[21].
					if (i == selectedIndex) {
						g.drawImage(selectedIcon, itemX + i * itemHeight + PageListMenu.consts[2],
								itemY + PageListMenu.consts[2], consts[0]);
					} else {
						g.drawImage(normalIcon, itemX + i * itemHeight + PageListMenu.consts[2],
								itemY + PageListMenu.consts[2], consts[0]);
					}

					String[] article;
					if ((article = ((Widget) items.elementAt(i)).labels) == null) {
						String[] articleStr = new String[PageListMenu.consts[2]];
						articleStr[PageListMenu.consts[0]] = ((Widget) items.elementAt(i)).text;
						article = articleStr;
					}

					// Centres the wrapped lines vertically in listHeight, each line consts[20]
					// tall, e.g. two lines leave (listHeight - 2 * consts[20]) / consts[6] above
					// them.
					int desc = itemY
							+ (listHeight - (article.length * PageListMenu.consts[20])) / PageListMenu.consts[6]
							+ PageListMenu.consts[2];

					for (int j = PageListMenu.consts[0]; j < article.length; ++j) {
						if (World.markupEnabled) {
							// Lines naming a PageNavigator option switch between the small and
							// menu font on a frameTick cycle of consts[17], making them blink.
							if (PageNavigator.getInstance().containsOption(article[j])) {
								if (GameScreen.frameTick % PageListMenu.consts[17] > PageListMenu.consts[11]) {
									BitmapFont.smallFont.drawText(g, article[j], itemX + i * itemHeight
											+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
											desc + j * PageListMenu.consts[20], PageListMenu.consts[6]);
								} else {
									BitmapFont.menuFont.drawText(g, article[j], itemX + i * itemHeight
											+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
											desc + j * PageListMenu.consts[20], PageListMenu.consts[6]);
								}
							} else {
								BitmapFont.menuFont.drawText(g, article[j], itemX + i * itemHeight
										+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
										desc + j * PageListMenu.consts[20], PageListMenu.consts[6]);
							}
						} else {
							BitmapFont.menuFont.drawText(g, article[j], itemX + i * itemHeight
									+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
									desc + j * PageListMenu.consts[20], PageListMenu.consts[6]);
						}
					}
				}
			} else {
				for (i = consts[0]; i < items.size(); ++i) {
					if (i == selectedIndex) {
						g.drawImage(selectedIcon, itemX + i * itemHeight + PageListMenu.consts[2],
								itemY + PageListMenu.consts[2] - PageListMenu.consts[21], consts[0]);
					} else {
						g.drawImage(normalIcon, itemX + i * itemHeight + PageListMenu.consts[2],
								itemY + PageListMenu.consts[2] - PageListMenu.consts[21], consts[0]);
					}

					String[] lines;
					if ((lines = ((Widget) items.elementAt(i)).labels) == null) {
						String[] articleStr = new String[PageListMenu.consts[2]];
						articleStr[PageListMenu.consts[0]] = ((Widget) items.elementAt(i)).text;
						lines = articleStr;
					}

					int articleStartY = itemY + (listHeight - (lines.length * PageListMenu.consts[20])) / PageListMenu.consts[6]
							+ PageListMenu.consts[2] - PageListMenu.consts[21];

					for (int j = PageListMenu.consts[0]; j < lines.length; ++j) {
						if (World.markupEnabled) {
							if (PageNavigator.getInstance().containsOption(lines[j])) {
								if (GameScreen.frameTick % PageListMenu.consts[17] > PageListMenu.consts[11]) {
									BitmapFont.smallFont.drawText(g, lines[j], itemX + i * itemHeight
											+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
											articleStartY + j * PageListMenu.consts[20], PageListMenu.consts[6]);
								} else {
									BitmapFont.menuFont.drawText(g, lines[j], itemX + i * itemHeight
											+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
											articleStartY + j * PageListMenu.consts[20], PageListMenu.consts[6]);
								}
							} else {
								BitmapFont.menuFont.drawText(g, lines[j], itemX + i * itemHeight
										+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
										articleStartY + j * PageListMenu.consts[20], PageListMenu.consts[6]);
							}
						} else {
							BitmapFont.menuFont.drawText(g, lines[j], itemX + i * itemHeight
									+ itemHeight / PageListMenu.consts[6] - PageListMenu.consts[6],
									articleStartY + j * PageListMenu.consts[20], PageListMenu.consts[6]);
						}
					}
				}
			}

			// Any exception is swallowed and that frame is simply not finished.
			g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
		} catch (Exception e) {
		}

	}

	private static void initEncodedStrings() {
		normalIconName = decryptString(new byte[] {});
		selectedIconName = decryptString(new byte[] {});
		encodedTable = decryptString(
				new byte[] { 112, -41, 30, -124, -122, 107, -6, -125, -82, -86, -125, -107, -97, 60, -67, -32,
						-96, 7, -18, 40, -74, 59, -86, -84, -2, -102, 83, 68, 111, -20, -115, -113,
						-105, 48, -3, -89, -85, -120, 25, -85, -50, -54, 35, 54, 63, -36, 93, 67,
						0, -89, -114, 49, 22, -101, 10, 72, 30, 58, -13, -7, 15, -116, 48, -48,
						-104, -44, 33, 3, 7, -28, 126, 108, 110, 106, -61, -58, -33, 124, -3, 39,
						39, -128, 109, 87, 59, 56, -87, 2, -66, 90, -109, 102, -81, 44, -51, -21,
						-112, 55, -2, -65, -90, 11, -102, -67, 75, 75, 92, 59, -70, 83, -33, 41,
						-64, 103, -50, 103, 86, -37, -68, 87, 125, -6, 51, 24, -118, -108, 25, -43 });
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it does not match.
	private static String decryptString(byte[] enc) {
		int length = enc.length - 2;
		byte[] decoded = new byte[length];
		byte[] keys = new byte[] { };

		int i;
		for (i = 0; i < length; ++i) {
			// Each byte is XORed with i * 13 and a key byte, then another key byte is subtracted,
			// all modulo 256.
			decoded[i] = (byte) (((enc[i] & 255 ^ i * 13 & 255 ^ keys[i * 7 + 3 & 15] & 255)
					- (keys[i & 15] & 255)) & 255);
		}

		int checksum = 0;

		for (i = 0; i < length; ++i) {
			// Rolling 16-bit hash with multiplier 31 over the decoded bytes, compared with the
			// last two input bytes read big-endian.
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		if (checksum != ((enc[length] & 255) << 8 | enc[length + 1] & 255)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void updateAnimation() {
		int v;
		if (scrollVelocity != 0 && !dragging) {
			// The fling moves the logical offset by velocity / consts[19] per tick; the drawn
			// offset tracks it directly only while it stays within the bounds.
			scrollOffset += scrollVelocity / PageListMenu.consts[19];
			if (scrollOffset < 0) {
				scrollOffset = PageListMenu.consts[0];
			} else if (scrollOffset > maxOffset) {
				scrollOffset = maxOffset;
			} else {
				targetOffset = scrollOffset;
			}

			// Speed decays by consts[22] / consts[17] per tick and is zeroed once it falls
			// strictly between consts[23] and consts[19].
			scrollVelocity = scrollVelocity * PageListMenu.consts[22] / PageListMenu.consts[17];
			if (scrollVelocity < PageListMenu.consts[19] && scrollVelocity > PageListMenu.consts[23]) {
				scrollVelocity = PageListMenu.consts[0];
			}
		}

		// Ease the drawn offset towards the scroll offset using a fixed-point remainder.
		if (targetOffset != scrollOffset && !dragging) {
			// Subtraction binds tighter than the shift, so the gap is scaled up first; the
			// shifted-out part of scrollFraction moves the drawn offset and the bits masked by
			// consts[24] carry to the next tick.
			scrollDelta = scrollOffset - targetOffset << PageListMenu.consts[6];
			scrollFraction += scrollDelta;
			targetOffset += scrollFraction >> PageListMenu.consts[9];
			scrollFraction &= PageListMenu.consts[24];
		}

		if (itemY > itemsBottom) {
			// Slides the row back down to itemsBottom by a shifted part of the gap, moving at
			// least consts[2] per tick so it always arrives.
			if ((v = itemY - itemsBottom >> PageListMenu.consts[2]) <= 0) {
				v = PageListMenu.consts[2];
			}

			itemY -= v;
		}

		// Halved each tick until it reaches zero; a negative result is reset to consts[0].
		if (fadeTicks != 0 && (fadeTicks >>= PageListMenu.consts[2]) < 0) {
			fadeTicks = PageListMenu.consts[0];
		}

		if (pendingAction > 0) {
			pendingAction -= PageListMenu.consts[2];
			// Markup is switched off every tick the countdown runs, not only when it fires.
			World.markupEnabled = consts[0] != 0;
			if (pendingAction == 0) {
				active = PageListMenu.consts[0] != 0;
				Widget item;
				if (selectedIndex >= 0
						&& (item = (Widget) items.elementAt(selectedIndex)) != null) {
					item.fire();
				}
			}
		}

	}
}
