/*
 * Runs a horizontal menu strip near the bottom of the screen, one boxed item after another along
 * x, with key and pointer navigation, drag and fling scrolling, and a short countdown before the
 * chosen item fires. setItems installs a list and computes the layout; updateWrapper reads input
 * each frame while dirty is set; animate advances the fling, the eased drawing position, the
 * slide-in and the countdown; paint draws everything shifted by the eased position. scrollOffset
 * is the logical scroll position and scrollTarget is the position actually drawn, and both are
 * static, so every instance shares them. The static initializer must build the strings before the
 * constant table, because the table is parsed from one of those strings.
 */
package game3;

import javax.microedition.lcdui.Image;

/**
 * Implements Listener so that MenuItems built with this as their listener, like the remove entry,
 * come back through onEvent.
 */
public final class MenuList implements Listener {
    /**
     * Extra action offered for the selected entry; updateWrapper clears and rebuilds it on every
     * frame, and the first action key runs it instead of the countdown.
     */
    private MenuItem pendingItem;
    public byte cooldown;
    boolean busy;
    private int scrollLimit;
    public boolean dirty;
    /**
     * Filled by the static initializer from constantsData; the instance field initializers below
     * read it, which works because class initialization finishes before any constructor runs.
     */
    static int[] intConstants;
            
    /**
     * Run by the second action key when its actionId is positive; otherwise that key starts the
     * selection countdown.
     */
    private MenuItem cursorItem = new MenuItem(StringTable.backLabel, intConstants[0]);
    private int scrollVelocity;
    /**
     * Vertical position currently drawn; animate moves it up toward topY whenever it is below.
     */
    private int listY;
    private static Image normalIcon;
    private int anchorValue;
    private boolean wasMoving;
    private static Image selectedIcon;
    public int selectedIndex;
    /**
     * Used as the horizontal step between items: item i starts at xOffset + i * itemHeight.
     */
    private int itemHeight;
    private static int maxOffset;
    public boolean active;
    private boolean dragging;
    private int scrollDelta;
    private SyncVector items;
    /**
     * Logical scroll position, kept within 0..maxOffset by every writer except onEvent's unclamped
     * maxOffset.
     */
    private static int scrollOffset;
    private int xOffset;
    /**
     * Recent pointer x samples, newest at index 0, used to measure per-frame movement and swipe
     * speed on release.
     */
    private int[] history;
    private int holdTicks;
    /**
     * Countdown in animate ticks; when it reaches zero the menu closes and the selected item
     * fires.
     */
    private int stepCounter;
    private static String constantsData;
    private static String selectedIconName;
    private static int opaquePredicate;
    private static String normalIconName;
    /**
     * Drawn scroll position that paint translates by; animate eases it toward scrollOffset, and a
     * drag may push it past the ends.
     */
    private static int scrollTarget;
    
    private int topY;

    /**
     * Close button for non-touch devices, placed near the bottom-right corner; it is null on touch
     * screens, and updateWrapper passes it to Renderer2.isTargetInRange.
     */
    private MenuItem backItem = MainCanvas.hasTouch ? null : new MenuItem(StringTable.closeLabel, intConstants[0], MainCanvas.screenWidth - intConstants[1],
	    MainCanvas.screenHeight - Renderer2.inset + intConstants[2]);
    
    private int scrollRemainder;
    private int itemAreaHeight;
    private static int fadeTimer;
    
    public MenuList() {
	pendingItem = null;
	// The history length sets how many frames back the release speed is measured.
	history = new int[intConstants[3]];
    }
    
    public final void resetSelection() {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	// Only touch screens with a non-empty list get a selection here; other states keep their
	// current index.
	if (MainCanvas.hasTouch && items != null && items.size() > 0) {
	    selectedIndex = intConstants[0];
	}
    }
    
    public final void updateWrapper() {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	// All input handling is skipped while the menu is hidden.
	if (dirty) {
	    // Handle delay effect
	    if (cooldown > 0) {
		cooldown -= intConstants[2];
	    }

	    // Handle key+ or key-
	    int moved = intConstants[0];
	    // The back keys step to the previous item, wrapping from the first to the last; the
	    // forward keys below wrap from the last to the first.
	    if (MainCanvas.keyPressedFlags[intConstants[6]] || MainCanvas.keyPressedFlags[intConstants[9]]) {
		moved = intConstants[2];
		selectedIndex -= intConstants[2];
		if (selectedIndex < 0) {
		    selectedIndex = items.size() - intConstants[2];
		}
	    } else if (MainCanvas.keyPressedFlags[intConstants[5]] || MainCanvas.keyPressedFlags[intConstants[10]]) {
		moved = intConstants[2];
		selectedIndex += intConstants[2];
		if (selectedIndex > items.size() - intConstants[2]) {
		    selectedIndex = intConstants[0];
		}
	    } else if (MainCanvas.keyPressedFlags[intConstants[11]]) {
		// Handle the action keys
		if (pendingItem != null) {
		    // A pending action addressed to World goes to World.onCommand; anything else, such as
		    // the remove entry, is handled by this class.
		    if (pendingItem.actionId > 0) {
			if (pendingItem.listener == World.getInstance())
			    World.getInstance().onCommand(pendingItem.actionId,
				    pendingItem.data);
			else
			    onEvent(pendingItem.actionId, pendingItem.data);
		    }
		} else {
		    // Without a pending action, the first action key starts the countdown that fires the
		    // selected item in animate.
		    stepCounter = intConstants[6];
		}
	    } else if (MainCanvas.keyPressedFlags[intConstants[12]]) {
		if (cursorItem.actionId > 0)
		    onEvent(cursorItem.actionId, cursorItem.data);
		else {
		    stepCounter = intConstants[6];
		}
	    } else if (!busy && (MainCanvas.keyPressedFlags[intConstants[13]] || Renderer2.isTargetInRange(backItem))) {
		dirty = intConstants[0] != 0;
		Tooltip.reset();
		if (active) {
		    ServerSender.getInstance().sendFourBytes((byte) intConstants[2],
			    Creature.getInstance().target.info.id, intConstants[8], intConstants[0]);
		    active = intConstants[0] != 0;
		}
	    }

	    // Offer removing the selected entry
	    pendingItem = null;
	    // Only without touch and with a real selection, the selected label is looked up among
	    // MenuNavigator's entries, and a matching entry with the required sortOrder gets a remove
	    // action routed back to onEvent.
	    if (World.highlightEntries && !MainCanvas.hasTouch && selectedIndex != intConstants[8]) {
		MenuItem item = (MenuItem) items.elementAt(selectedIndex);
		ChatLog nse = MenuNavigator.getInstance().findEntry(item.text);
		if (nse != null && nse.sortOrder == intConstants[6]) {
		    pendingItem = new MenuItem(StringTable.removeLabel, this, intConstants[14], nse);
		}
	    }

	    // Update scroll offset
	    if (moved != 0) {
		// Centres the selected item, then clamps to 0..maxOffset; at the first or last item the
		// drawn position jumps there at once instead of easing.
		scrollOffset = selectedIndex * itemHeight + itemHeight
			- MainCanvas.screenWidth / intConstants[6];
		if (scrollOffset > maxOffset) {
		    scrollOffset = maxOffset;
		}
		if (scrollOffset < 0) {
		    scrollOffset = intConstants[0];
		}
		if (selectedIndex == items.size() - intConstants[2] || selectedIndex == 0) {
		    scrollTarget = scrollOffset;
		}
	    }
	    // A release outside the touch area with no drag under way closes the menu; the early
	    // return skips the key clearing at the end.
	    if (cooldown <= 0 && !busy && MainCanvas.keyDown1
		    && !MainCanvas.pointerInRect(xOffset, topY, scrollLimit, itemAreaHeight) && !dragging) {
		holdTicks = anchorValue = intConstants[0];
		dragging = intConstants[0] != 0;
		dirty = intConstants[0] != 0;
		MainCanvas.keyDown1 = intConstants[0] != 0;
		return;
	    }

	    if (MainCanvas.mouseDown) {
		// A press inside the item area starts a drag; filling the history with the current x makes
		// the first measured movement zero.
		if (!dragging && MainCanvas.pointerInRect(xOffset, topY, scrollLimit, itemAreaHeight)) {
		    for (int j = intConstants[0]; j < history.length; j++) {
			history[j] = MainCanvas.pointerX;
		    }
		    anchorValue = MainCanvas.pointerX;
		    dragging = intConstants[2] != 0;
		    // Records whether a fling was running when the press began; the tap and hold-select
		    // paths below both require wasMoving to be false.
		    wasMoving = scrollVelocity != 0 ? (intConstants[2] & 1) != 0 : (intConstants[0] & 1) != 0;
		    scrollVelocity = intConstants[0];
		} else if (dragging) {
		    // Still maintains dragging status
		    holdTicks += intConstants[2];
		    if (holdTicks > intConstants[11] && anchorValue == MainCanvas.pointerX && !wasMoving) {
			// After holding still beyond the tick threshold, the anchor is replaced and the item
			// under the pointer is selected, computed the same way as a tap.
			anchorValue = intConstants[15];

			// Held still: select the item under the pointer
			selectedIndex = (scrollOffset + MainCanvas.pointerX
				- xOffset)
				/ itemHeight;
		    }

		    // If move to new position
		    int diff = MainCanvas.pointerX - history[intConstants[0]];
		    // Any movement during the drag drops the selection to the no-selection value that
		    // setItems uses on touch screens.
		    if (diff != 0 && selectedIndex != intConstants[8]) {
			selectedIndex = intConstants[8];
		    }

		    // Update history
		    for (int j = history.length - intConstants[2]; j > 0; j--) {
			// Shifts the samples one slot older before storing the newest at index 0.
			history[j] = history[j - intConstants[2]];
		    }
		    history[intConstants[0]] = MainCanvas.pointerX;

		    scrollOffset -= diff;
		    if (scrollOffset < 0) {
			scrollOffset = intConstants[0];
		    }
		    if (scrollOffset > maxOffset) {
			scrollOffset = maxOffset;
		    }

		    // Slow down scrolling past the ends
		    if (scrollTarget < 0 || scrollTarget > maxOffset) {
			// While the drawn position is already past an end, the drag moves it by only a
			// fraction of the finger movement.
			diff /= intConstants[6];
		    }

		    scrollTarget -= diff;
		}
	    }

	    // Releasing while dragging decides between a tap, a hold select and a fling.
	    if (MainCanvas.keyDown1 && dragging) {
		// Release touch and stop dragging
		int delta = MainCanvas.pointerX - history[intConstants[0]];
                MainCanvas.keyDown1 = intConstants[0] != 0;

		// A tap needs little movement in the last frame and since the press; it selects by index =
		// (scrollOffset + pointerX - xOffset) / itemHeight, e.g. (30 + 100 - 10) / 40 = 3.
		if (MathUtil.abs(delta) < intConstants[16] && MathUtil.abs(MainCanvas.pointerX - anchorValue) < intConstants[16] && !wasMoving) {
		    // Click on item only
		    scrollVelocity = intConstants[0];
		    // Snapping the drawn position to the logical one keeps the boxes where the tap hit
		    // them.
		    scrollOffset = scrollTarget; // leave no gap
		    anchorValue = intConstants[15];
		    selectedIndex = (scrollOffset + MainCanvas.pointerX
			    - xOffset) / itemHeight;
		    holdTicks = intConstants[0];
		    stepCounter = intConstants[17];
		} else {
		    // Prepare for scrolling
		    if (selectedIndex != intConstants[8] && holdTicks > intConstants[11]) {
			// A drag that ended after a hold selection starts the countdown directly.
			holdTicks = intConstants[0];
			stepCounter = intConstants[2];
		    } else {
			// Prepare for scrolling
			if (selectedIndex == intConstants[8] && !wasMoving) {
			    // Releasing past an end snaps the logical position back to that end, and animate
			    // eases the drawn one after it.
			    if (scrollTarget < 0) {
				scrollOffset = intConstants[0];
			    } else if (scrollTarget > maxOffset) {
				scrollOffset = maxOffset;
			    } else {
				// The three differences telescope, so s equals pointerX minus the oldest history
				// sample used, the movement over the last few frames.
				int s = MainCanvas.pointerX
					- history[intConstants[0]]
					+ (history[intConstants[0]] - history[intConstants[2]])
					+ (history[intConstants[2]] - history[intConstants[6]]);
				// Slow swipes give zero velocity; fast ones are clamped to a fixed value, so every
				// fling starts at one of two speeds.
				if (s > intConstants[17]) {
				  s = intConstants[17];
				} else if (s < intConstants[18]) {
				  s = intConstants[18];
				} else {
				  s = intConstants[0];
				}
				// The negative factor makes the list scroll against the finger direction.
				s *= -intConstants[19]; // Speed up
				scrollVelocity = s;
			    }
			}
		    }
		}
		dragging = intConstants[0] != 0;
		holdTicks = intConstants[0];
		MainCanvas.keyDown1 = intConstants[0] != 0;
	    }
	    // Input is consumed so the same presses are not processed again on the next frame.
	    MainCanvas.clearKeys();
	    MainCanvas.clearKeyFired();
	}
    }
    
    /**
     * Exceptions raised while drawing are caught and dropped, so a frame can end with the strip
     * partly drawn.
     */
    public final void paint(ScaledGraphics g) {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	try
	{
	    // Resets any existing translation before applying the scroll shift, and again at the end,
	    // so callers get the origin back.
	    g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
	    g.translate(-scrollTarget, intConstants[0]);

	    if (MainCanvas.hasTouch) {
		for (int i = intConstants[0]; i < items.size(); i++) {
		    // Draw item box
		    if(i == selectedIndex)
			g.drawImage(selectedIcon, xOffset + i
				* itemHeight + intConstants[2], listY + intConstants[2],
				intConstants[0]);
		    else
			g.drawImage(normalIcon, xOffset + i
				* itemHeight + intConstants[2], listY + intConstants[2],
				intConstants[0]);

		    // Draw text
		    String[] opt = ((MenuItem) items.elementAt(i)).options;
		    // Labels that were not split get a one-line array, so a single loop draws both cases.
		    if (opt == null) {
			opt = new String[intConstants[2]];
			opt[intConstants[0]] = ((MenuItem) items.elementAt(i)).text;
		    }
		    // Vertically centres the label lines, each line taking a fixed height, inside the item
		    // area.
		    int ty = listY
			    + (itemAreaHeight - opt.length * intConstants[20]) / intConstants[6]
			    + intConstants[2];
		    for (int k = intConstants[0]; k < opt.length; k++) {
			if (World.highlightEntries) {
			    if (MenuNavigator.getInstance().hasOption(opt[k])) {
				// Highlighted options switch between two fonts by frame counter, so they blink
				// while other labels use the normal font.
				if ((MainCanvas.frameCounter % intConstants[17]) >intConstants[11]) {
				    BitmapFont.altFont6.drawText(g,
					    opt[k], xOffset + i * itemHeight
					    + itemHeight / intConstants[6]
					    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
				} else {
				    BitmapFont.altFont4.drawText(g, opt[k],
					    xOffset + i * itemHeight
					    + itemHeight / intConstants[6]
					    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
				}
			    } else {
				BitmapFont.altFont4.drawText(g, opt[k],
					xOffset + i * itemHeight + itemHeight
					/ intConstants[6] - intConstants[6], ty + k * intConstants[20],
					intConstants[6]);
			    }
			} else {
			    BitmapFont.altFont4.drawText(g, opt[k], xOffset
				    + i * itemHeight + itemHeight / intConstants[6]
				    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
			}
		    }
		}
	    } else {
		// The non-touch branch matches the touch one except that boxes and text are drawn higher
		// by a fixed amount.
		for (int i = intConstants[0]; i < items.size(); i++) {
		    // Draw item box
		    if (i == selectedIndex) {
			g.drawImage(selectedIcon, xOffset + i
				* itemHeight + intConstants[2], listY + intConstants[2]
				- intConstants[21], intConstants[0]);
		    } else {
			g.drawImage(normalIcon, xOffset + i
				* itemHeight + intConstants[2], listY + intConstants[2]
				- intConstants[21], intConstants[0]);
		    }

		    // Draw text
		    String[] opt = ((MenuItem) items.elementAt(i)).options;
		    if (opt == null) {
			opt = new String[intConstants[2]];
			opt[intConstants[0]] = ((MenuItem) items.elementAt(i)).text;
		    }
		    int ty = listY
			    + (itemAreaHeight - opt.length * intConstants[20]) / intConstants[6]
			    + intConstants[2] - intConstants[21];
		    for (int k = intConstants[0]; k < opt.length; k++) {
			if (World.highlightEntries) {
			    if (MenuNavigator.getInstance().hasOption(opt[k])) {
				if ((MainCanvas.frameCounter % intConstants[17]) >intConstants[11]) {
				    BitmapFont.altFont6.drawText(g,
					    opt[k], xOffset + i * itemHeight
					    + itemHeight / intConstants[6]
					    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
				} else {
				    BitmapFont.altFont4.drawText(g, opt[k],
					    xOffset + i * itemHeight
					    + itemHeight / intConstants[6]
					    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
				}
			    } else {
				BitmapFont.altFont4.drawText(g, opt[k],
					xOffset + i * itemHeight + itemHeight
					/ intConstants[6] - intConstants[6], ty + k * intConstants[20],
					intConstants[6]);
			    }
			} else {
			    BitmapFont.altFont4.drawText(g, opt[k], xOffset
				    + i * itemHeight + itemHeight / intConstants[6]
				    - intConstants[6], ty + k * intConstants[20], intConstants[6]);
			}
		    }
		}
	    }
	    g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
	} catch(Exception e) {
	}
    }
    
    /**
     * Handles only the remove action; any other id does nothing.
     */
    @Override
    public final void onEvent(int i, Object obj) {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	if (i == intConstants[14]) {
	    ChatLog nse = (ChatLog) obj;

	    // Remove all items
	    items.removeAllElements();
	    // Remove the entry's option
	    MenuNavigator.getInstance().removeOption(nse.title);
	    // Remove from entry list
	    MenuNavigator.getInstance().entries.removeElement(nse);

	    // Regenerate menu
	    for (int k = intConstants[0]; k < MenuNavigator.getInstance().entries.size(); k++) {
		nse = (ChatLog) MenuNavigator.getInstance().entries.elementAt(k);
		// Each remaining entry becomes an item whose data is its position in the entry list,
		// followed by one exit item.
		items.addElement(new MenuItem(nse.title, null, intConstants[25], Integer.valueOf(k)));
	    }
	    items.addElement(new MenuItem(StringTable.exitLabel, null, intConstants[26], null));

	    for (int j = intConstants[0]; j < items.size(); j++) {
		MenuItem item = (MenuItem) items.elementAt(j);
		// Labels wider than the box minus a margin are split into lines for paint.
		if (BitmapFont.altFont4.stringWidth(item.text) > itemHeight - intConstants[5]) {
		    item.options = BitmapFont.altFont4.splitText(
			    item.text, itemHeight - intConstants[5]);
		}
	    }

	    // Unlike setItems, this result is not raised to zero when the items fit on screen.
	    maxOffset = items.size() * itemHeight
		    - MainCanvas.screenWidth;

	    // Scroll to the selected item
	    scrollOffset = selectedIndex * itemHeight + itemHeight
		    - MainCanvas.screenWidth / intConstants[6];
	    // Re-centres on the current selection with the same clamp and end-snap rules as key
	    // navigation.
	    if (scrollOffset > maxOffset) {
		scrollOffset = maxOffset;
	    }
	    if (scrollOffset < 0) {
		scrollOffset = intConstants[0];
	    }
	    if (selectedIndex == items.size() - intConstants[2] || selectedIndex == 0) {
		scrollTarget = scrollOffset;
	    }
	}
    }
    
    /**
     * Resets busy and active, clears the speech bubble and tooltip, and recomputes the whole
     * layout for a new list.
     */
    public final void setItems(SyncVector items) {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	busy = intConstants[0] != 0;
	active = intConstants[0] != 0;
	SpeechBubble.current = null;
	Tooltip.reset();

	// An empty list leaves the previous items and layout untouched and does not show the menu.
	if (items.size() == 0) {
	    return;
	}
	// Change to the new item list
	this.items = items;
	itemHeight = intConstants[4];
	itemAreaHeight = intConstants[4];
	for (int j = intConstants[0]; j < items.size(); j++) {
	    MenuItem menuItem = (MenuItem) items.elementAt(j);
	    if (BitmapFont.altFont4.stringWidth(menuItem.text) > itemHeight - intConstants[5]) {
		menuItem.options = BitmapFont.altFont4.splitText(
			menuItem.text, itemHeight - intConstants[5]);
	    }
	}

	// Center items if they fit on the screen
	xOffset = (MainCanvas.screenWidth - items.size() * itemHeight) / intConstants[6];
	// When the items are wider than the screen, centring gives zero or less, so the strip starts
	// at a fixed small offset instead.
	if (xOffset <= 0) {
	    xOffset = intConstants[2];
	}

	// Pre-compute positions
	topY = MainCanvas.screenHeight - itemAreaHeight
		- (CommandBar.height + intConstants[2]);
	// Touch screens raise the strip further above the command bar.
	if (MainCanvas.hasTouch) {
	    topY -= intConstants[3];
	}
	// listY starts at topY, so the slide-in in animate only runs if listY is later set below it.
	listY = topY;

	// Show the menu
	dirty = intConstants[2] != 0;

	// Default selected on first item
	selectedIndex = intConstants[0];

	// Scroll limit for dragging
	maxOffset = this.items.size() * itemHeight
		- MainCanvas.screenWidth;
	// A list that fits on screen has no room to scroll.
	if (maxOffset < 0) {
	    maxOffset = intConstants[0];
	}

	// Reset scroll position
	scrollOffset = intConstants[0];
	scrollTarget = intConstants[0];

	fadeTimer = intConstants[7];
	
	// Width of the touch area
	scrollLimit = items.size() * itemHeight - intConstants[2];
	// The touch area covers the items but never more than the screen width less a margin.
	if(scrollLimit > MainCanvas.screenWidth - intConstants[6])
	    scrollLimit = MainCanvas.screenWidth - intConstants[6];
	    
	// Touch screens start without a selection
	if (MainCanvas.hasTouch) {
	    selectedIndex = intConstants[8];
	}
    }

    public final void animate() {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	// Fling scrolling with slow down
	if (scrollVelocity != 0 && !dragging) {
	    // A fling moves the logical position by a fraction of the velocity each tick; hitting an
	    // end clamps it and leaves the drawn position to ease over.
	    if ((scrollOffset += scrollVelocity / intConstants[19]) < 0) {
		scrollOffset = intConstants[0];
	    } else if (scrollOffset > maxOffset) {
		scrollOffset = maxOffset;
	    } else {
		scrollTarget = scrollOffset;
	    }
	    // Velocity decays by a fixed ratio each tick and is zeroed once it falls inside a small
	    // band, so the fling stops.
	    scrollVelocity = scrollVelocity * intConstants[22] / intConstants[17];
	    if (scrollVelocity < intConstants[19] && scrollVelocity > intConstants[23]) {
		scrollVelocity = intConstants[0];
	    }
	}

	// Ease the drawn position towards the scroll offset
	if (scrollTarget != scrollOffset && !dragging) {
	    // Shift binds more loosely than subtraction, so the gap itself is scaled; adding it to the
	    // remainder and shifting back moves the drawn position a fraction of the gap per tick.
	    scrollDelta = scrollOffset - scrollTarget << intConstants[6];
	    scrollRemainder += scrollDelta;
	    scrollTarget += scrollRemainder >> intConstants[9];
	    // Masking keeps only the fractional bits, so small gaps still add up over several ticks.
	    scrollRemainder &= intConstants[24];
	}

	// Slide the list up into place
	if (listY > topY) {
	    int step;
	    // The shift binds after the subtraction; when it yields zero or less a minimum step is
	    // used, so listY still reaches topY.
	    if ((step = listY - topY >> intConstants[2]) <= 0) {
		step = intConstants[2];
	    }
	    listY -= step;
	}
	// A right shift keeps a negative value negative forever, so negative results are reset.
	if (fadeTimer != 0 && (fadeTimer >>= intConstants[2]) < 0) {
	    fadeTimer = intConstants[0];
	}

	// Close the menu and run the selected item when the countdown ends
	if (stepCounter > 0) {
	    // While counting down, entry highlighting is switched off.
	    stepCounter -= intConstants[2];
	    World.highlightEntries = intConstants[0] != 0;
	    if (stepCounter == 0) {
		dirty = intConstants[0] != 0;
		MenuItem item;
		// Fires only when a real selection exists; the no-selection value left by a drag does not
		// fire anything.
		if (selectedIndex >= 0 && (item = (MenuItem) items.elementAt(selectedIndex)) != null) {
		    item.fireAction();
		}
	    }
	}
    }

    /**
     * Must run after initStrings, since it reads constantsData.
     */
    private static void initConstants() {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	String s = constantsData;
	// Every four chars make one int and any leftover chars are ignored.
	int count = s.length() / 4;
	intConstants = new int[count];
	for (int i = 0; i < count; i++) {
	    // Big-endian packing with the first char in the top byte: chars 0, 0, 1, 2 give 0x0102 =
	    // 258.
	    intConstants[i] = (s.charAt(i*4) << 8 * 3) | (s.charAt(i*4+1) << 8 * 2) | (s.charAt(i*4+2) << 8 * 1) | (s.charAt(i*4+3));
	}
    }

    // Decodes an obfuscated string; returns "" if the checksum does not match
    private static String decodeString(byte[] enc)
    {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	
        // The last two bytes hold a checksum and are not part of the text.
        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
	
	for (int i = 0; i < len; i++) {
            // Each output byte combines the input byte, a position term i * 13, and two key bytes
            // chosen by position, all taken modulo 256.
            result[i] = (byte)((((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[((i*7)+3)&0xf] & 0xff)) - (key[(i)&0xf] & 0xff)) & 0xff);
        }
	
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Polynomial checksum with multiplier 31, kept to 16 bits: decoded bytes 1, 2 give 1,
            // then 1 * 31 + 2 = 33.
            check = (((check * 0x1f) + (result[i] & 0xff)) & 0xffff);
        }
	
        // The stored checksum is big-endian, so 33 must be stored as 0x00, 0x21.
        if (check != (((enc[len] & 0xff) << 8) | (enc[len+1] & 0xff))) 
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
	// never true
	if (opaquePredicate != opaquePredicate) {
	}
	normalIconName = decodeString(new byte[] {
	   	 
	});

	selectedIconName = decodeString(new byte[] {
	   	 
	});

	constantsData = decodeString(new byte[] {
0x70, (byte)0xd7, 0x1e, (byte)0x84, (byte)0x86, 0x6b, (byte)0xfa, (byte)0x83, 
	(byte)0xae, (byte)0xaa, (byte)0x83, (byte)0x95, (byte)0x9f, 0x3c, (byte)0xbd, (byte)0xe0, 
	(byte)0xa0, 0x07, (byte)0xee, 0x28, (byte)0xb6, 0x3b, (byte)0xaa, (byte)0xac, 
	(byte)0xfe, (byte)0x9a, 0x53, 0x44, 0x6f, (byte)0xec, (byte)0x8d, (byte)0x8f, 
	(byte)0x97, 0x30, (byte)0xfd, (byte)0xa7, (byte)0xab, (byte)0x88, 0x19, (byte)0xab, 
	(byte)0xce, (byte)0xca, 0x23, 0x36, 0x3f, (byte)0xdc, 0x5d, 0x43, 
	0x00, (byte)0xa7, (byte)0x8e, 0x31, 0x16, (byte)0x9b, 0x0a, 0x48, 
	0x1e, 0x3a, (byte)0xf3, (byte)0xf9, 0x0f, (byte)0x8c, 0x30, (byte)0xd0, 
	(byte)0x98, (byte)0xd4, 0x21, 0x03, 0x07, (byte)0xe4, 0x7e, 0x6c, 
	0x6e, 0x6a, (byte)0xc3, (byte)0xc6, (byte)0xdf, 0x7c, (byte)0xfd, 0x27, 
	0x27, (byte)0x80, 0x6d, 0x57, 0x3b, 0x38, (byte)0xa9, 0x02, 
	(byte)0xbe, 0x5a, (byte)0x93, 0x66, (byte)0xaf, 0x2c, (byte)0xcd, (byte)0xeb, 
	(byte)0x90, 0x37, (byte)0xfe, (byte)0xbf, (byte)0xa6, 0x0b, (byte)0x9a, (byte)0xbd, 
	0x4b, 0x4b, 0x5c, 0x3b, (byte)0xba, 0x53, (byte)0xdf, 0x29, 
	(byte)0xc0, 0x67, (byte)0xce, 0x67, 0x56, (byte)0xdb, (byte)0xbc, 0x57, 
	0x7d, (byte)0xfa, 0x33, 0x18, (byte)0x8a, (byte)0x94, 0x19, (byte)0xd5, 
	});
    }
    
    static {
	    // Order matters: strings first, then constants parsed from one of them, then the icons
	    // named by the others.
	    initStrings();
	    initConstants();

	    normalIcon = MainCanvas.loadImage(normalIconName);
	    selectedIcon = MainCanvas.loadImage(selectedIconName);
    }
    public boolean visible;
    public boolean open;
}
