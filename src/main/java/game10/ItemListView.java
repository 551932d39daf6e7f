/*
 * Shows a horizontal strip of menu items near the bottom of the screen, which the user browses
 * with keys or by dragging and tapping. The static initializer runs first: it decodes two image
 * keys and a constant table, unpacks that table into ints, and loads the item images. setItems
 * installs a list and resets layout and scroll state, and update and paint do nothing useful until
 * it has run. Each frame, update turns input into selection and scroll goals, updateScroll eases
 * the drawn offset toward those goals and fires any pending activation, and paint draws the strip
 * at the eased offset. Scroll offsets and images are static, so every instance shares them.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class ItemListView implements Listener
{
    /**
     * The SyncVector passed to setItems, held by reference, so rebuilding it in onEvent changes
     * the caller's list too.
     */
    private SyncVector items;
    /**
     * Recent pointer x samples with the newest at index 0, used to measure per-frame drag motion
     * and the release fling.
     */
    private int[] offsetHistory;
    /**
     * Scroll goal in pixels, kept within 0..maxScroll by key moves and drags.
     */
    private static int scrollOffset;
    private static Image itemImage;
    private static Image selectedImage;
    private static int flashTimer;
    public boolean active;
    public int selectedIndex;
    private int listX;
    private int listY;
    private int rowHeight;
    private int itemSpacing;
    /**
     * Resting y of the strip; listY slides up toward it in updateScroll.
     */
    private int targetY;
    /**
     * Set when a press lands while a fling is still running, so that press only stops the fling
     * and cannot select by tap or hold.
     */
    private boolean locked;
    /**
     * True while a pointer drag is in progress; updateScroll suspends easing and flinging during
     * it.
     */
    private boolean settling;
    private int scrollDelta;
    private int frameCounter;
    /**
     * X where the current press began, compared with later positions to tell a tap or hold from a
     * drag.
     */
    private int phase;
    /**
     * Fling speed in fixed point scaled by constants[19]; updateScroll adds scrollVelocity /
     * constants[19] to scrollOffset each frame.
     */
    private int scrollVelocity;
    /**
     * Strip width minus screen width, the largest valid scroll goal.
     */
    private static int maxScroll;
    /**
     * Width of the touchable strip area, capped just below the screen width.
     */
    private int scrollLimit;
    public boolean busy;
    public boolean pressed;
    /**
     * Frames left before the selected item is activated; updateScroll dispatches it when the count
     * reaches zero.
     */
    private int moveTimer;
    private MenuItem defaultItem;
    private MenuItem exitItem;
    /**
     * Context entry rebuilt on each update, present only while the selection names a matching
     * ChatLog.
     */
    private MenuItem pendingItem;
    public byte pauseTicks;
    /**
     * Offset actually used by paint, eased toward scrollOffset, and allowed past the ends while
     * dragging.
     */
    private static int targetScrollOffset;
    /**
     * Low bits carried between frames by the fixed-point easing in updateScroll.
     */
    private int scrollRemainder;
    private static String itemImageKey;
    private static String selectedImageKey;
    private static String constantTableData;
    private static int[] constants;
    private static int unusedCounter;

    public ItemListView()
    {
        // Relies on the static initializer having filled constants, and Java runs that initializer
        // before any constructor.
        defaultItem = new MenuItem(StringTable.defaultLabel, constants[0]);
        // A visible exit entry is made only for devices without a pointer, placed at the bottom
        // right of the screen.
        exitItem = GameCanvas.hasPointer ? null : new MenuItem(StringTable.exitLabel, constants[0], GameCanvas.screenWidth - constants[1], GameCanvas.screenHeight - MenuScreen3.boxHeight + constants[2]);
        pendingItem = null;
        offsetHistory = new int[constants[3]];
    }

    public final void resetSelection()
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // With a pointer, a non-empty list gets its selection reset to index constants[0];
        // otherwise the selection is left alone.
        if(GameCanvas.hasPointer && items != null && items.size() > 0)
            selectedIndex = constants[0];
    }

    private static String decodeString(byte data[])
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // The last two bytes of data hold a big-endian 16-bit checksum, and every byte before them
        // is payload.
        int j = data.length - 2;
        byte decoded[] = new byte[j];
        byte key[] = {};
        for(int k = 0; k < j; k++)
            decoded[k] = (byte)(((data[k] & 0xff) ^ (k * 13 & 0xff) ^ key[(k * 7 + 3) & 0xf] & 0xff) - (key[k & 0xf] & 0xff) & 0xff);

        // Hash of the decoded bytes: multiply by 31, add each byte, keep 16 bits.
        int checksum = 0;
        for(int k = 0; k < j; k++)
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;

        // A checksum mismatch yields an empty string instead of throwing, and so does a failed
        // UTF-8 conversion below.
        if(checksum != ((data[j] & 0xff) << 8 | data[j + 1] & 0xff))
            return "";
        try
        {
            return new String(decoded, 0, j, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    @Override
    public final void onEvent(int i, Object obj)
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // Only the context action built in update is handled: it removes that ChatLog and rebuilds
        // the strip from PageNavigator's remaining entries.
        if(i == constants[14])
        {
            ChatLog messageEntry = (ChatLog)obj;
            items.removeAllElements();
            PageNavigator.getInstance().removeName(messageEntry.name);
            PageNavigator.getInstance().items.removeElement(messageEntry);
            for(int j = constants[0]; j < PageNavigator.getInstance().items.size(); j++)
            {
                ChatLog messageEntry1 = (ChatLog)PageNavigator.getInstance().items.elementAt(j);
                // Each rebuilt entry carries its index in PageNavigator's list as data, and one
                // add entry is appended after them.
                items.addElement(new MenuItem(messageEntry1.name, null, constants[25], Integer.valueOf(j)));
            }

            items.addElement(new MenuItem(StringTable.addLabel, null, constants[26], null));
            for(int k = constants[0]; k < items.size(); k++)
            {
                MenuItem menuItem = (MenuItem)items.elementAt(k);
                // Labels wider than a slot minus a margin are wrapped into lines that paint stacks
                // vertically.
                if(BitmapFont.fontGlyphJ.measureWidth(menuItem.text) > rowHeight - constants[5])
                    menuItem.labels = BitmapFont.fontGlyphJ.wrapLines(menuItem.text, rowHeight - constants[5]);
            }

            // Unlike in setItems, maxScroll is not clamped here, but the clamp order below still
            // lands scrollOffset at 0 when the strip is narrower than the screen. For example, 10
            // slots of 40 on a 240-wide screen give 160.
            maxScroll = items.size() * rowHeight - GameCanvas.screenWidth;
            scrollOffset = selectedIndex * rowHeight + rowHeight - GameCanvas.screenWidth / constants[6];
            if(scrollOffset > maxScroll)
                scrollOffset = maxScroll;
            if(scrollOffset < 0)
                scrollOffset = constants[0];
            if(selectedIndex == items.size() - constants[2] || selectedIndex == 0)
                targetScrollOffset = scrollOffset;
        }
    }

    private static void initConstants()
    {
        if(unusedCounter != unusedCounter)
        {
        }
        String s = constantTableData;
        // Every four chars form one int, first char in the top byte: chars 0,0,1,44 give 256 + 44
        // = 300.
        int count = s.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    static
    {
        // Order matters here: initStrings produces constantTableData, which initConstants parses,
        // and the image keys must exist before the images load.
        initStrings();
        initConstants();
        itemImage = GameCanvas.loadImage(itemImageKey);
        selectedImage = GameCanvas.loadImage(selectedImageKey);
    }



    public final void setItems(SyncVector list)
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // Clears both flags whether or not the list turns out to be empty.
        busy = constants[0] != 0;
        pressed = constants[0] != 0;
        Bubble.current = null;
        CaptionOverlay.clear();
        // An empty list returns early and leaves the previous items and layout in place.
        if(list.size() == 0)
            return;
        items = list;
        rowHeight = constants[4];
        itemSpacing = constants[4];
        for(int i = constants[0]; i < list.size(); i++)
        {
            MenuItem menuItem = (MenuItem)list.elementAt(i);
            if(BitmapFont.fontGlyphJ.measureWidth(menuItem.text) > rowHeight - constants[5])
                menuItem.labels = BitmapFont.fontGlyphJ.wrapLines(menuItem.text, rowHeight - constants[5]);
        }

        // Centers the strip horizontally. For example, 4 slots of 40 on a 240-wide screen leave 80
        // spare pixels, divided by constants[6]. A strip wider than the screen falls back to a
        // fixed left margin.
        listX = (GameCanvas.screenWidth - list.size() * rowHeight) / constants[6];
        if(listX <= 0)
            listX = constants[2];
        // Pins the strip above the bottom border, raised further on pointer devices; listY starts
        // at the target, so no slide-in happens.
        targetY = GameCanvas.screenHeight - itemSpacing - (MenuRenderer.borderWidth + constants[2]);
        if(GameCanvas.hasPointer)
            targetY -= constants[3];
        listY = targetY;
        active = constants[2] != 0;
        selectedIndex = constants[0];
        maxScroll = items.size() * rowHeight - GameCanvas.screenWidth;
        if(maxScroll < 0)
            maxScroll = constants[0];
        scrollOffset = constants[0];
        targetScrollOffset = constants[0];
        flashTimer = constants[7];
        scrollLimit = list.size() * rowHeight - constants[2];
        if(scrollLimit > GameCanvas.screenWidth - constants[6])
            scrollLimit = GameCanvas.screenWidth - constants[6];
        // Pointer devices start with the no-selection value constants[8], so nothing is
        // highlighted until a tap.
        if(GameCanvas.hasPointer)
            selectedIndex = constants[8];
    }



    public final void update()
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // An inactive list skips all input handling here, including the key clearing at the end.
        if(!active)
            return;
        if(pauseTicks > 0)
            pauseTicks -= constants[2];
        int moved = 0;
        if(GameCanvas.keyLatched[constants[6]] || GameCanvas.keyLatched[constants[9]])
        {
            moved = constants[2];
            selectedIndex -= constants[2];
            // Stepping back from index 0 wraps around to the last item.
            if(selectedIndex < 0)
                selectedIndex = items.size() - constants[2];
        } else
        if(GameCanvas.keyLatched[constants[5]] || GameCanvas.keyLatched[constants[10]])
        {
            moved = constants[2];
            selectedIndex += constants[2];
            // Stepping forward past the last item wraps back to index constants[0].
            if(selectedIndex > items.size() - constants[2])
                selectedIndex = constants[0];
        } else
        if(GameCanvas.keyLatched[constants[11]])
        {
            // The fire key runs the context entry when one exists, sending it to Board when Board
            // is its handler and to onEvent otherwise. With no context entry, it starts the
            // activation countdown instead.
            if(pendingItem != null)
            {
                if(pendingItem.actionId > 0)
                    if(pendingItem.handler == Board.getInstance())
                        Board.getInstance().dispatch(pendingItem.actionId, pendingItem.data);
                    else
                        onEvent(pendingItem.actionId, pendingItem.data);
            } else
            {
                moveTimer = constants[6];
            }
        } else
        if(GameCanvas.keyLatched[constants[12]])
        {
            // Runs the default entry's action when it has one; otherwise it starts the same
            // activation countdown.
            if(defaultItem.actionId > 0)
                onEvent(defaultItem.actionId, defaultItem.data);
            else
                moveTimer = constants[6];
        } else
        if(!busy && (GameCanvas.keyLatched[constants[13]] || MenuScreen3.canTarget(exitItem)))
        {
            // Closing is refused while busy. When pressed is set, a four-byte message carrying the
            // unit's item id is sent once and pressed is cleared.
            active = constants[0] != 0;
            CaptionOverlay.clear();
            if(pressed)
            {
                GameSender.getInstance().sendFourBytes((byte)constants[2], Unit.getInstance().animation.data.itemId, constants[8], constants[0]);
                pressed = constants[0] != 0;
            }
        }
        // Rebuilt every frame, so the context entry follows the current selection, and it is
        // offered only for key-driven lists with labels shown.
        pendingItem = null;
        if(Board.labelsVisible && !GameCanvas.hasPointer && selectedIndex != constants[8])
        {
            MenuItem menuItem = (MenuItem)items.elementAt(selectedIndex);
            ChatLog messageEntry = PageNavigator.getInstance().findItem(menuItem.text);
            if(messageEntry != null && messageEntry.width == constants[6])
                pendingItem = new MenuItem(StringTable.contextLabel, this, constants[14], messageEntry);
        }
        if(moved != 0)
        {
            // Puts the selected slot near the screen center, then clamps to 0..maxScroll. The
            // maxScroll clamp comes first, so a negative maxScroll still ends at 0.
            scrollOffset = selectedIndex * rowHeight + rowHeight - GameCanvas.screenWidth / constants[6];
            if(scrollOffset > maxScroll)
                scrollOffset = maxScroll;
            if(scrollOffset < 0)
                scrollOffset = constants[0];
            // At either end, as after a wrap, the drawn offset snaps to the goal rather than
            // easing across the whole strip.
            if(selectedIndex == items.size() - constants[2] || selectedIndex == 0)
                targetScrollOffset = scrollOffset;
        }
        // a release outside the list closes it
        if(pauseTicks <= 0 && !busy && GameCanvas.keyPressed && !GameCanvas.isPointerInRect(listX, targetY, scrollLimit, itemSpacing) && !settling)
        {
            // Closing also resets the drag state and consumes the release, so the release handling
            // below does not run.
            frameCounter = phase = constants[0];
            settling = constants[0] != 0;
            active = constants[0] != 0;
            GameCanvas.keyPressed = constants[0] != 0;
            return;
        }
        if(GameCanvas.pointerPressed)
        {
            if(!settling && GameCanvas.isPointerInRect(listX, targetY, scrollLimit, itemSpacing))
            {
                // Fills the history with the press position so the first frame's deltas start at
                // zero.
                for(int k = constants[0]; k < offsetHistory.length;)
                {
                    offsetHistory[k] = GameCanvas.pointerX;
                    k++;
                }

                phase = GameCanvas.pointerX;
                settling = constants[2] != 0;
                // A press during a fling sets locked from the running velocity, and zeroing the
                // velocity stops the fling.
                locked = scrollVelocity != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                scrollVelocity = constants[0];
            } else
            if(settling)
            {
                frameCounter += constants[2];
                // After more than constants[11] frames held still at the start x, the slot under
                // the pointer is selected, and phase is overwritten so the hold does not fire
                // again. For example, scrollOffset 100, pointer 50 and listX 10 with rowHeight 40
                // give index 140 / 40 = 3.
                if(frameCounter > constants[11] && phase == GameCanvas.pointerX && !locked)
                {
                    phase = constants[15];
                    selectedIndex = (scrollOffset + GameCanvas.pointerX - listX) / rowHeight;
                }
                int delta;
                // Any motion since the last sample turns the hold into a drag and clears the
                // selection.
                if((delta = GameCanvas.pointerX - offsetHistory[constants[0]]) != 0 && selectedIndex != constants[8])
                    selectedIndex = constants[8];
                for(int k = offsetHistory.length - constants[2]; k > 0; k--)
                    offsetHistory[k] = offsetHistory[k - constants[2]];

                offsetHistory[constants[0]] = GameCanvas.pointerX;
                // The goal follows the finger, clamped to 0..maxScroll, while the drawn offset
                // moves by the same delta unclamped. Past either end, that delta is divided by
                // constants[6], which makes dragging stiffer there.
                if((scrollOffset -= delta) < 0)
                    scrollOffset = constants[0];
                if(scrollOffset > maxScroll)
                    scrollOffset = maxScroll;
                if(targetScrollOffset < 0 || targetScrollOffset > maxScroll)
                    delta /= constants[6];
                targetScrollOffset -= delta;
            }
        }
        if(GameCanvas.keyPressed && settling)
        {
            int delta = GameCanvas.pointerX - offsetHistory[constants[0]];
            GameCanvas.keyPressed = constants[0] != 0;
            // A release with little motion, both since the last sample and since the press, counts
            // as a tap: it selects the slot under the pointer and starts the countdown.
            if(TrigTables.absValue(delta) < constants[16] && TrigTables.absValue(GameCanvas.pointerX - phase) < constants[16] && !locked)
            {
                scrollVelocity = constants[0];
                scrollOffset = targetScrollOffset;
                phase = constants[15];
                selectedIndex = (scrollOffset + GameCanvas.pointerX - listX) / rowHeight;
                frameCounter = constants[0];
                moveTimer = constants[17];
            } else
            if(selectedIndex != constants[8] && frameCounter > constants[11])
            {
                frameCounter = constants[0];
                moveTimer = constants[2];
            } else
            if(selectedIndex == constants[8] && !locked)
                if(targetScrollOffset < 0)
                {
                    scrollOffset = constants[0];
                } else
                if(targetScrollOffset > maxScroll)
                {
                    scrollOffset = maxScroll;
                } else
                {
                    int sum;
                    // The three differences telescope to pointerX minus
                    // offsetHistory[constants[6]], so only the total travel over the sampled
                    // frames counts. The fling uses one of three fixed steps, not a speed
                    // proportional to that travel.
                    int step = (sum = (GameCanvas.pointerX - offsetHistory[constants[0]]) + (offsetHistory[constants[0]] - offsetHistory[constants[2]]) + (offsetHistory[constants[2]] - offsetHistory[constants[6]])) > constants[17] ? constants[17] : sum < constants[18] ? constants[18] : constants[0];
                    // Negated because dragging right lowers the scroll offset.
                    scrollVelocity = -step * constants[19];
                }
            settling = constants[0] != 0;
            frameCounter = constants[0];
            GameCanvas.keyPressed = constants[0] != 0;
        }
        // Consumes this frame's input, so each press is acted on only once.
        GameCanvas.clearKeys();
        GameCanvas.clearActionFlags();
    }

    public final void paint(ScaledGraphics graphics)
    {
        if(unusedCounter != unusedCounter)
        {
        }
        try
        {
            // Resets any existing translation, then shifts left by the eased offset, so slot i is
            // drawn at listX + i * rowHeight in strip coordinates.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.translate(-targetScrollOffset, constants[0]);
            if(GameCanvas.hasPointer)
            {
                for(int i = constants[0]; i < items.size(); i++)
                {
                    if(i == selectedIndex)
                        graphics.drawImage(selectedImage, listX + i * rowHeight + constants[2], listY + constants[2], constants[0]);
                    else
                        graphics.drawImage(itemImage, listX + i * rowHeight + constants[2], listY + constants[2], constants[0]);
                    String lines[] = ((MenuItem)items.elementAt(i)).labels;
                    if(lines == null)
                    {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem)items.elementAt(i)).text;
                    }
                    // Centers the block of label lines in the slot. For example, itemSpacing 40
                    // and two lines of height 12 leave 16 spare pixels, divided by constants[6]
                    // for the top margin.
                    int k = listY + (itemSpacing - lines.length * constants[20]) / constants[6] + constants[2];
                    for(int j = constants[0]; j < lines.length; j++)
                        if(Board.labelsVisible)
                        {
                            if(PageNavigator.getInstance().containsName(lines[j]))
                            {
                                // Labels that PageNavigator knows as names alternate between two
                                // fonts on frameTick, which makes them blink.
                                if(GameCanvas.frameTick % constants[17] > constants[11])
                                    BitmapFont.fontSmall.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                                else
                                    BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                            } else
                            {
                                BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                            }
                        } else
                        {
                            BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                        }

                }

            } else
            {
                // The key-driven branch matches the pointer branch except that everything is
                // raised by constants[21].
                for(int i = constants[0]; i < items.size(); i++)
                {
                    if(i == selectedIndex)
                        graphics.drawImage(selectedImage, listX + i * rowHeight + constants[2], (listY + constants[2]) - constants[21], constants[0]);
                    else
                        graphics.drawImage(itemImage, listX + i * rowHeight + constants[2], (listY + constants[2]) - constants[21], constants[0]);
                    String lines[] = ((MenuItem)items.elementAt(i)).labels;
                    if(lines == null)
                    {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem)items.elementAt(i)).text;
                    }
                    int k = (listY + (itemSpacing - lines.length * constants[20]) / constants[6] + constants[2]) - constants[21];
                    for(int j = constants[0]; j < lines.length; j++)
                        if(Board.labelsVisible)
                        {
                            if(PageNavigator.getInstance().containsName(lines[j]))
                            {
                                if(GameCanvas.frameTick % constants[17] > constants[11])
                                    BitmapFont.fontSmall.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                                else
                                    BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                            } else
                            {
                                BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                            }
                        } else
                        {
                            BitmapFont.fontGlyphJ.drawText(graphics, lines[j], (listX + i * rowHeight + rowHeight / constants[6]) - constants[6], k + j * constants[20], constants[6]);
                        }

                }

            }
            // Restores the origin so later painting is not shifted. Any exception in the block is
            // discarded, so a missing list draws nothing.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        }
        catch(Exception e) { }
    }

    private static void initStrings()
    {
        if(unusedCounter != unusedCounter)
        {
        }
        itemImageKey = decodeString(new byte[] {});
        selectedImageKey = decodeString(new byte[] {});
        // The table goes through decodeString, so its final two bytes serve as the checksum for
        // the rest.
        byte table[] = new byte[128];
        table[0] = 112;
        table[1] = -41;
        table[2] = 30;
        table[3] = -124;
        table[4] = -122;
        table[5] = 107;
        table[6] = -6;
        table[7] = -125;
        table[8] = -82;
        table[9] = -86;
        table[10] = -125;
        table[11] = -107;
        table[12] = -97;
        table[13] = 60;
        table[14] = -67;
        table[15] = -32;
        table[16] = -96;
        table[17] = 7;
        table[18] = -18;
        table[19] = 40;
        table[20] = -74;
        table[21] = 59;
        table[22] = -86;
        table[23] = -84;
        table[24] = -2;
        table[25] = -102;
        table[26] = 83;
        table[27] = 68;
        table[28] = 111;
        table[29] = -20;
        table[30] = -115;
        table[31] = -113;
        table[32] = -105;
        table[33] = 48;
        table[34] = -3;
        table[35] = -89;
        table[36] = -85;
        table[37] = -120;
        table[38] = 25;
        table[39] = -85;
        table[40] = -50;
        table[41] = -54;
        table[42] = 35;
        table[43] = 54;
        table[44] = 63;
        table[45] = -36;
        table[46] = 93;
        table[47] = 67;
        table[49] = -89;
        table[50] = -114;
        table[51] = 49;
        table[52] = 22;
        table[53] = -101;
        table[54] = 10;
        table[55] = 72;
        table[56] = 30;
        table[57] = 58;
        table[58] = -13;
        table[59] = -7;
        table[60] = 15;
        table[61] = -116;
        table[62] = 48;
        table[63] = -48;
        table[64] = -104;
        table[65] = -44;
        table[66] = 33;
        table[67] = 3;
        table[68] = 7;
        table[69] = -28;
        table[70] = 126;
        table[71] = 108;
        table[72] = 110;
        table[73] = 106;
        table[74] = -61;
        table[75] = -58;
        table[76] = -33;
        table[77] = 124;
        table[78] = -3;
        table[79] = 39;
        table[80] = 39;
        table[81] = -128;
        table[82] = 109;
        table[83] = 87;
        table[84] = 59;
        table[85] = 56;
        table[86] = -87;
        table[87] = 2;
        table[88] = -66;
        table[89] = 90;
        table[90] = -109;
        table[91] = 102;
        table[92] = -81;
        table[93] = 44;
        table[94] = -51;
        table[95] = -21;
        table[96] = -112;
        table[97] = 55;
        table[98] = -2;
        table[99] = -65;
        table[100] = -90;
        table[101] = 11;
        table[102] = -102;
        table[103] = -67;
        table[104] = 75;
        table[105] = 75;
        table[106] = 92;
        table[107] = 59;
        table[108] = -70;
        table[109] = 83;
        table[110] = -33;
        table[111] = 41;
        table[112] = -64;
        table[113] = 103;
        table[114] = -50;
        table[115] = 103;
        table[116] = 86;
        table[117] = -37;
        table[118] = -68;
        table[119] = 87;
        table[120] = 125;
        table[121] = -6;
        table[122] = 51;
        table[123] = 24;
        table[124] = -118;
        table[125] = -108;
        table[126] = 25;
        table[127] = -43;
        constantTableData = decodeString(table);
    }

    public final void updateScroll()
    {
        if(unusedCounter != unusedCounter)
        {
        }
        // Flinging runs only after release. The goal moves by the whole-pixel part of the
        // velocity, and the drawn offset is synced with it except when a clamp hits an end.
        if(scrollVelocity != 0 && !settling)
        {
            scrollOffset += scrollVelocity / constants[19];
            if(scrollOffset < 0)
                scrollOffset = constants[0];
            else
            if(scrollOffset > maxScroll)
                scrollOffset = maxScroll;
            else
                targetScrollOffset = scrollOffset;
            // The velocity decays by the ratio constants[22] / constants[17] each frame and is
            // zeroed once it falls inside the small band between constants[23] and constants[19].
            scrollVelocity = (scrollVelocity * constants[22]) / constants[17];
            if(scrollVelocity < constants[19] && scrollVelocity > constants[23])
                scrollVelocity = constants[0];
        }
        if(targetScrollOffset != scrollOffset && !settling)
        {
            // Fixed-point easing: the scaled gap piles up in scrollRemainder, its shifted whole
            // part moves the drawn offset, and the masked low bits carry into the next frame, so
            // small gaps still close.
            scrollDelta = (scrollOffset - targetScrollOffset) << constants[6];
            scrollRemainder += scrollDelta;
            targetScrollOffset += scrollRemainder >> constants[9];
            scrollRemainder &= constants[24];
        }
        if(listY > targetY)
        {
            // The strip slides up by a fraction of the remaining gap, falling back to a fixed step
            // when that fraction rounds to zero or below.
            int i = (listY - targetY) >> constants[2];
            if(i <= 0)
                i = constants[2];
            listY -= i;
        }
        if(flashTimer != 0)
        {
            flashTimer >>= constants[2];
            if(flashTimer < 0)
                flashTimer = constants[0];
        }
        if(moveTimer > 0)
        {
            moveTimer -= constants[2];
            // Labels stay hidden for the whole countdown. At zero the list closes and the selected
            // item's action runs, but only when selectedIndex is not negative.
            Board.labelsVisible = constants[0] != 0;
            if(moveTimer == 0)
            {
                active = constants[0] != 0;
                if(selectedIndex >= 0)
                {
                    MenuItem menuItem = (MenuItem)items.elementAt(selectedIndex);
                    if(menuItem != null)
                        menuItem.dispatchAction();
                }
            }
        }
    }
}
