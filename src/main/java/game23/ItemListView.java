/*
 * Shows a horizontal row of text items near the bottom of the screen and lets the user pick one
 * with keys or with a pointer. The row supports dragging and flinging. setItems loads and lays out
 * the row. update turns key flags and pointer state into selection, scrolling or closing on each
 * tick. animate eases the scroll, slides the row into place and fires the chosen item's action
 * when its timer expires. paint draws the row. accept rebuilds the row after a chat entry is
 * removed. scrollOffset (target), lastScrollOffset (displayed) and maxOffset are static, so every
 * instance shares them. The constants table that all the arithmetic reads is built in the static
 * initializer before any instance exists.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class ItemListView implements Listener
{

    public void resetSelection()
    {
        // Only a pointer-mode row that already holds items has its selection reset; otherwise
        // selectedIndex keeps its value.
        if(GameScreen.hasPointerMode && items != null && items.size() > 0)
            selectedIndex = ItemListView.constants[0];
    }

    // Decodes an encoded UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        byte key[] = {};
        // The last two bytes of data carry a 16-bit checksum, so the payload is every byte before
        // them.
        int j = data.length - 2;
        byte decoded[] = new byte[j];
        int k = 0;
        do
        {
            if(k >= j)
                break;
            // Each payload byte is XORed with its index times 13 and with one key byte, then has a
            // second key byte subtracted; the key is indexed modulo 16.
            decoded[k] = (byte)((data[k] & 0xff ^ k * 13 & 0xff ^ key[k * 7 + 3 & 15] & 0xff) - (key[k & 15] & 0xff) & 0xff);
            k++;
        } while(true);
        int l = 0;
        int m = 0;
        do
        {
            if(m >= j)
                break;
            // Rolling hash over the decoded bytes: multiply by 31, add the byte, keep the low 16
            // bits.
            l = l * 31 + (decoded[m] & 0xff) & 0xffff;
            m++;
        } while(true);
        // The stored checksum is big-endian: data[j] is the high byte and data[j + 1] the low
        // byte.
        if(l != ((data[j] & 0xff) << 8 | data[j + 1] & 0xff))
            return "";
        try
        {
            return new String(decoded, 0, j, "UTF-8");
        }
        catch(Exception _ex)
        {
            return "";
        }
    }

    public ItemListView()
    {
        pendingItem = null;
        // positionHistory holds recent pointer X samples; update reads it to measure drag deltas
        // and fling speed.
        positionHistory = new int[ItemListView.constants[3]];
    }

    /**
     * Fills the two image names and the packed constants table; the static initializer must run
     * this before initConstants, which reads encodedTable.
     */
    private static void initStrings()
    {
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        byte data[] = new byte[128];
        data[0] = 112;
        data[1] = -41;
        data[2] = 30;
        data[3] = -124;
        data[4] = -122;
        data[5] = 107;
        data[6] = -6;
        data[7] = -125;
        data[8] = -82;
        data[9] = -86;
        data[10] = -125;
        data[11] = -107;
        data[12] = -97;
        data[13] = 60;
        data[14] = -67;
        data[15] = -32;
        data[16] = -96;
        data[17] = 7;
        data[18] = -18;
        data[19] = 40;
        data[20] = -74;
        data[21] = 59;
        data[22] = -86;
        data[23] = -84;
        data[24] = -2;
        data[25] = -102;
        data[26] = 83;
        data[27] = 68;
        data[28] = 111;
        data[29] = -20;
        data[30] = -115;
        data[31] = -113;
        data[32] = -105;
        data[33] = 48;
        data[34] = -3;
        data[35] = -89;
        data[36] = -85;
        data[37] = -120;
        data[38] = 25;
        data[39] = -85;
        data[40] = -50;
        data[41] = -54;
        data[42] = 35;
        data[43] = 54;
        data[44] = 63;
        data[45] = -36;
        data[46] = 93;
        data[47] = 67;
        data[49] = -89;
        data[50] = -114;
        data[51] = 49;
        data[52] = 22;
        data[53] = -101;
        data[54] = 10;
        data[55] = 72;
        data[56] = 30;
        data[57] = 58;
        data[58] = -13;
        data[59] = -7;
        data[60] = 15;
        data[61] = -116;
        data[62] = 48;
        data[63] = -48;
        data[64] = -104;
        data[65] = -44;
        data[66] = 33;
        data[67] = 3;
        data[68] = 7;
        data[69] = -28;
        data[70] = 126;
        data[71] = 108;
        data[72] = 110;
        data[73] = 106;
        data[74] = -61;
        data[75] = -58;
        data[76] = -33;
        data[77] = 124;
        data[78] = -3;
        data[79] = 39;
        data[80] = 39;
        data[81] = -128;
        data[82] = 109;
        data[83] = 87;
        data[84] = 59;
        data[85] = 56;
        data[86] = -87;
        data[87] = 2;
        data[88] = -66;
        data[89] = 90;
        data[90] = -109;
        data[91] = 102;
        data[92] = -81;
        data[93] = 44;
        data[94] = -51;
        data[95] = -21;
        data[96] = -112;
        data[97] = 55;
        data[98] = -2;
        data[99] = -65;
        data[100] = -90;
        data[101] = 11;
        data[102] = -102;
        data[103] = -67;
        data[104] = 75;
        data[105] = 75;
        data[106] = 92;
        data[107] = 59;
        data[108] = -70;
        data[109] = 83;
        data[110] = -33;
        data[111] = 41;
        data[112] = -64;
        data[113] = 103;
        data[114] = -50;
        data[115] = 103;
        data[116] = 86;
        data[117] = -37;
        data[118] = -68;
        data[119] = 87;
        data[120] = 125;
        data[121] = -6;
        data[122] = 51;
        data[123] = 24;
        data[124] = -118;
        data[125] = -108;
        data[126] = 25;
        data[127] = -43;
        encodedTable = decodeString(data);
    }

    // Unpacks the decoded table into ints, four chars per value.
    private static void initConstants()
    {
        String s = encodedTable;
        // Integer division drops any trailing chars that don't make a full group of four.
        int i = s.length() / 4;
        constants = new int[i];
        // Chars are shifted by 24, 16, 8 and 0 and ORed together, so chars 0, 0, 1, 2 give 1 << 8
        // | 2 = 258; a char above 0xff would overlap the bits of its neighbour.
        for(int j = 0; j < i; j++)
            constants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);

    }

    public void setItems(SyncVector newItems)
    {
        // These flags are reset even when newItems is empty, in which case the previous items and
        // layout stay as they were.
        busy = ItemListView.constants[0] != 0;
        needsRefresh = ItemListView.constants[0] != 0;
        DialogBubble.current = null;
        MessageOverlay.clear();
        if(newItems.size() != 0)
        {
            // The view keeps this same vector, so accept later mutates the caller's vector in
            // place.
            items = newItems;
            rowHeight = ItemListView.constants[4];
            itemHeight = ItemListView.constants[4];
            for(int i = ItemListView.constants[0]; i < newItems.size(); i++)
            {
                Widget widget = (Widget)newItems.elementAt(i);
                // Text wider than a row minus the margin constants[5] is split into lines stored
                // in widget.options; paint draws options when present and text otherwise.
                if(BitmapFont.fontJ.stringWidth(widget.text) > rowHeight - ItemListView.constants[5])
                    widget.options = BitmapFont.fontJ.wrapText(widget.text, rowHeight - ItemListView.constants[5]);
            }

            // Splits the spare screen width by constants[6]; for example, a 240-wide screen with 3
            // rows of 60 leaves 60, and originX is 60 / constants[6]. When the rows are wider than
            // the screen, originX falls back to constants[2].
            originX = (GameScreen.screenWidth - newItems.size() * rowHeight) / ItemListView.constants[6];
            if(originX <= 0)
                originX = ItemListView.constants[2];
            // bottomY is the row's resting Y; pointer mode lifts it further by constants[3].
            // animate slides itemY down to this value whenever it lies below it.
            bottomY = GameScreen.screenHeight - itemHeight - (WidgetRenderer.borderWidth + ItemListView.constants[2]);
            if(GameScreen.hasPointerMode)
                bottomY -= ItemListView.constants[3];
            itemY = bottomY;
            active = ItemListView.constants[2] != 0;
            selectedIndex = ItemListView.constants[0];
            // maxOffset is how far the row can scroll: 5 rows of 60 on a 240-wide screen give 60,
            // while 3 rows give -60, which is reset to constants[0].
            if((maxOffset = items.size() * rowHeight - GameScreen.screenWidth) < 0)
                maxOffset = ItemListView.constants[0];
            scrollOffset = ItemListView.constants[0];
            lastScrollOffset = ItemListView.constants[0];
            flingDecay = ItemListView.constants[7];
            // maxScroll is the width of the touch region used by isPointerInRegion, capped just
            // inside the screen width.
            maxScroll = newItems.size() * rowHeight - ItemListView.constants[2];
            if(maxScroll > GameScreen.screenWidth - ItemListView.constants[6])
                maxScroll = GameScreen.screenWidth - ItemListView.constants[6];
            if(GameScreen.hasPointerMode)
                selectedIndex = ItemListView.constants[8];
        }
    }

    public void update()
    {
        if(active)
        {
            if(cooldown > 0)
                cooldown -= ItemListView.constants[2];
            int i = ItemListView.constants[0];
            // Each branch handles a single key per tick, in this priority: previous, next,
            // confirm, cancel, close.
            if(GameScreen.chunkFlags[ItemListView.constants[6]] || GameScreen.chunkFlags[ItemListView.constants[9]])
            {
                i = ItemListView.constants[2];
                selectedIndex -= ItemListView.constants[2];
                // Moving before the first item wraps to the last, and moving past the last wraps
                // to constants[0]; i records that the keys moved the selection, so the scroll is
                // recentred below.
                if(selectedIndex < 0)
                    selectedIndex = items.size() - ItemListView.constants[2];
            } else
            if(GameScreen.chunkFlags[ItemListView.constants[5]] || GameScreen.chunkFlags[ItemListView.constants[10]])
            {
                i = ItemListView.constants[2];
                selectedIndex += ItemListView.constants[2];
                if(selectedIndex > items.size() - ItemListView.constants[2])
                    selectedIndex = ItemListView.constants[0];
            } else
            if(GameScreen.chunkFlags[ItemListView.constants[11]])
            {
                // pendingItem is still the one built on the previous tick, because it is cleared
                // and rebuilt further down in this tick.
                if(pendingItem != null)
                {
                    // An action belonging to the world handler is sent there; any other positive
                    // action is handled by this view's accept.
                    if(pendingItem.actionId > 0)
                        if(pendingItem.listener == World.getHandler())
                            World.getHandler().dispatch(pendingItem.actionId, pendingItem.payload);
                        else
                            accept(pendingItem.actionId, pendingItem.payload);
                } else
                {
                    // Without a pending item, confirm starts animTimer; when animate counts it to
                    // zero it closes the row and dispatches the selected widget's action.
                    animTimer = ItemListView.constants[6];
                }
            } else
            if(GameScreen.chunkFlags[ItemListView.constants[12]])
            {
                if(cancelItem.actionId > 0)
                    accept(cancelItem.actionId, cancelItem.payload);
                else
                    animTimer = ItemListView.constants[6];
            } else
            if(!busy && (GameScreen.chunkFlags[ItemListView.constants[13]] || MenuScreen2.canSelect(actionItem)))
            {
                active = ItemListView.constants[0] != 0;
                MessageOverlay.clear();
                // The message goes out once per setItems, because needsRefresh is cleared straight
                // after sending.
                if(needsRefresh)
                {
                    ServerSender.getInstance().sendFourBytes((byte)ItemListView.constants[2], Unit.getInstance().sprite.tile.code, ItemListView.constants[8], ItemListView.constants[0]);
                    needsRefresh = ItemListView.constants[0] != 0;
                }
            }
            pendingItem = null;
            // Rebuilds the pending action each tick: it appears only if the selected item's text
            // names a chat entry whose level equals constants[6].
            if(World.worldFlag && !GameScreen.hasPointerMode && selectedIndex != ItemListView.constants[8])
            {
                Widget widget = (Widget)items.elementAt(selectedIndex);
                ChatLog chatlog;
                if((chatlog = NavigationState.getInstance().findEntry(widget.text)) != null && chatlog.level == ItemListView.constants[6])
                    pendingItem = new Widget(EncodedStrings.viewLabel, this, ItemListView.constants[14], chatlog);
            }
            if(i != 0)
            {
                // Scrolls so the selected row sits relative to the screen's middle span, then
                // clamps the result to 0..maxOffset. At either end of the list the displayed
                // offset jumps at once; elsewhere animate eases toward it.
                scrollOffset = selectedIndex * rowHeight + rowHeight - GameScreen.screenWidth / ItemListView.constants[6];
                if(scrollOffset > maxOffset)
                    scrollOffset = maxOffset;
                if(scrollOffset < 0)
                    scrollOffset = ItemListView.constants[0];
                if(selectedIndex == items.size() - ItemListView.constants[2] || selectedIndex == 0)
                    lastScrollOffset = scrollOffset;
            }
            // A press released outside the row's region, after cooldown has run out and while not
            // busy or dragging, closes the row. The early return skips the key-state clearing at
            // the end of update.
            if(cooldown <= 0 && !busy && GameScreen.blockInput && !GameScreen.isPointerInRegion(originX, bottomY, maxScroll, itemHeight) && !dragging)
            {
                dragTicks = snapTarget = ItemListView.constants[0];
                dragging = ItemListView.constants[0] != 0;
                active = ItemListView.constants[0] != 0;
                GameScreen.blockInput = ItemListView.constants[0] != 0;
                return;
            } else
            if(GameScreen.pointerActive)
                if(!dragging && GameScreen.isPointerInRegion(originX, bottomY, maxScroll, itemHeight))
                {
                    // Filling the history with the press position makes the first drag deltas
                    // zero.
                    for(int j = ItemListView.constants[0]; j < positionHistory.length; j++)
                        positionHistory[j] = GameScreen.pointerX;

                    snapTarget = GameScreen.pointerX;
                    dragging = ItemListView.constants[2] != 0;
                    // A press that lands while the row is still flinging sets locked, so that
                    // press only stops the motion and cannot select.
                    locked = scrollVelocity != 0 ? (ItemListView.constants[2] & 1) != 0 : (ItemListView.constants[0] & 1) != 0;
                    scrollVelocity = ItemListView.constants[0];
                } else
                if(dragging)
                {
                    dragTicks += ItemListView.constants[2];
                    // Holding still past constants[11] ticks selects the row under the pointer.
                    // For example, scrollOffset 60, pointerX 100, originX 20 and rowHeight 60 give
                    // (60 + 100 - 20) / 60 = 2.
                    if(dragTicks > ItemListView.constants[11] && snapTarget == GameScreen.pointerX && !locked)
                    {
                        snapTarget = ItemListView.constants[15];
                        selectedIndex = (scrollOffset + GameScreen.pointerX - originX) / rowHeight;
                    }
                    int k = GameScreen.pointerX - positionHistory[ItemListView.constants[0]];
                    // Any movement cancels a selection by setting it to constants[8].
                    if(k != 0 && selectedIndex != ItemListView.constants[8])
                        selectedIndex = ItemListView.constants[8];
                    // Moves each older sample one slot further back and puts the current X in the
                    // head slot, so the head always holds the previous tick's position.
                    for(int l = positionHistory.length - ItemListView.constants[2]; l > 0; l--)
                        positionHistory[l] = positionHistory[l - ItemListView.constants[2]];

                    positionHistory[ItemListView.constants[0]] = GameScreen.pointerX;
                    // Dragging right lowers the offset. The target is clamped to 0..maxOffset, but
                    // the displayed offset is not clamped, so it can run past an end.
                    scrollOffset -= k;
                    if(scrollOffset < 0)
                        scrollOffset = ItemListView.constants[0];
                    if(scrollOffset > maxOffset)
                        scrollOffset = maxOffset;
                    // While the displayed offset lies outside 0..maxOffset, the movement is
                    // divided by constants[6] before being applied to it.
                    if(lastScrollOffset < 0 || lastScrollOffset > maxOffset)
                        k /= ItemListView.constants[6];
                    lastScrollOffset -= k;
                }
            // Pointer release while dragging: the result is a tap, a release after a long press,
            // or a fling.
            if(GameScreen.blockInput && dragging)
            {
                int delta = GameScreen.pointerX - positionHistory[ItemListView.constants[0]];
                GameScreen.blockInput = ItemListView.constants[0] != 0;
                // A tap moves little both in the last tick and since the press; it selects the row
                // under the pointer and starts animTimer with constants[17].
                if(Trig.abs(delta) < ItemListView.constants[16] && Trig.abs(GameScreen.pointerX - snapTarget) < ItemListView.constants[16] && !locked)
                {
                    scrollVelocity = ItemListView.constants[0];
                    scrollOffset = lastScrollOffset;
                    snapTarget = ItemListView.constants[15];
                    selectedIndex = (scrollOffset + GameScreen.pointerX - originX) / rowHeight;
                    dragTicks = ItemListView.constants[0];
                    animTimer = ItemListView.constants[17];
                } else
                if(selectedIndex != ItemListView.constants[8] && dragTicks > ItemListView.constants[11])
                {
                    dragTicks = ItemListView.constants[0];
                    animTimer = ItemListView.constants[2];
                } else
                if(selectedIndex == ItemListView.constants[8] && !locked)
                    if(lastScrollOffset < 0)
                        scrollOffset = ItemListView.constants[0];
                    else
                    if(lastScrollOffset > maxOffset)
                    {
                        scrollOffset = maxOffset;
                    } else
                    {
                        // The three differences telescope to pointerX -
                        // positionHistory[constants[6]], the distance moved over the last few
                        // samples.
                        int movement = (GameScreen.pointerX - positionHistory[ItemListView.constants[0]] + (positionHistory[ItemListView.constants[0]] - positionHistory[ItemListView.constants[2]])) + (positionHistory[ItemListView.constants[2]] - positionHistory[ItemListView.constants[6]]);
                        int direction;
                        // Only moves beyond constants[17] or below constants[18] produce a fling,
                        // with the speed set to that bound; moves between the two give a speed of
                        // zero.
                        if(movement > ItemListView.constants[17])
                            direction = ItemListView.constants[17];
                        else
                        if(movement < ItemListView.constants[18])
                            direction = ItemListView.constants[18];
                        else
                            direction = ItemListView.constants[0];
                        // The sign is negated because a rightward swipe must lower the offset.
                        // animate divides the speed back down by constants[19].
                        scrollVelocity = -direction * ItemListView.constants[19];
                    }
                dragging = ItemListView.constants[0] != 0;
                dragTicks = ItemListView.constants[0];
                GameScreen.blockInput = ItemListView.constants[0] != 0;
            }
            GameScreen.clearBlockedKeys();
            GameScreen.clearKeyStates();
        }
    }

    public void paint(ScaledGraphics graphics)
    {
        try
        {
            // Clears any earlier translation, then shifts by the displayed offset so items are
            // drawn at their unscrolled X positions.
            graphics.translate(-graphics.getTranslateXScaled(), -graphics.getTranslateYScaled());
            graphics.translate(-lastScrollOffset, ItemListView.constants[0]);
            if(GameScreen.hasPointerMode)
            {
                // Pointer mode draws the row at itemY; the other branch matches it except that the
                // row is raised by constants[21].
                for(int i = ItemListView.constants[0]; i < items.size(); i++)
                {
                    if(i == selectedIndex)
                        graphics.drawImage(selectedIcon, originX + i * rowHeight + ItemListView.constants[2], itemY + ItemListView.constants[2], ItemListView.constants[0]);
                    else
                        graphics.drawImage(itemImage, originX + i * rowHeight + ItemListView.constants[2], itemY + ItemListView.constants[2], ItemListView.constants[0]);
                    String lines[];
                    if((lines = ((Widget)items.elementAt(i)).options) == null)
                    {
                        String single[] = new String[ItemListView.constants[2]];
                        single[ItemListView.constants[0]] = ((Widget)items.elementAt(i)).text;
                        lines = single;
                    }
                    // Places the text block vertically within the item's height, based on its line
                    // count times the line height constants[20].
                    int textY = itemY + (itemHeight - lines.length * ItemListView.constants[20]) / ItemListView.constants[6] + ItemListView.constants[2];
                    for(int line = ItemListView.constants[0]; line < lines.length; line++)
                    {
                        if(World.worldFlag)
                        {
                            // Entries that NavigationState reports as selected alternate between
                            // fontL and fontJ depending on frameCounter, which makes them blink.
                            if(NavigationState.getInstance().hasSelection(lines[line]))
                            {
                                if(GameScreen.frameCounter % ItemListView.constants[17] > ItemListView.constants[11])
                                    BitmapFont.fontL.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                                else
                                    BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                            } else
                            {
                                BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                            }
                        } else
                        {
                            BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                        }
                    }
                }
            } else
            {
                // Same layout as the pointer branch, raised by constants[21].
                for(int i = ItemListView.constants[0]; i < items.size(); i++)
                {
                    if(i == selectedIndex)
                        graphics.drawImage(selectedIcon, originX + i * rowHeight + ItemListView.constants[2], itemY + ItemListView.constants[2] - ItemListView.constants[21], ItemListView.constants[0]);
                    else
                        graphics.drawImage(itemImage, originX + i * rowHeight + ItemListView.constants[2], itemY + ItemListView.constants[2] - ItemListView.constants[21], ItemListView.constants[0]);
                    String lines[];
                    if((lines = ((Widget)items.elementAt(i)).options) == null)
                    {
                        String single[] = new String[ItemListView.constants[2]];
                        single[ItemListView.constants[0]] = ((Widget)items.elementAt(i)).text;
                        lines = single;
                    }
                    int textY = itemY + (itemHeight - lines.length * ItemListView.constants[20]) / ItemListView.constants[6] + ItemListView.constants[2] - ItemListView.constants[21];
                    for(int line = ItemListView.constants[0]; line < lines.length; line++)
                    {
                        if(World.worldFlag)
                        {
                            if(NavigationState.getInstance().hasSelection(lines[line]))
                            {
                                if(GameScreen.frameCounter % ItemListView.constants[17] > ItemListView.constants[11])
                                    BitmapFont.fontL.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                                else
                                    BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                            } else
                            {
                                BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                            }
                        } else
                        {
                            BitmapFont.fontJ.drawString(graphics, lines[line], originX + i * rowHeight + rowHeight / ItemListView.constants[6] - ItemListView.constants[6], textY + line * ItemListView.constants[20], ItemListView.constants[6]);
                        }
                    }
                }
            }
            // Restores the untranslated origin for later drawing. An exception, such as items
            // still being null before a non-empty setItems, skips the rest of the frame, including
            // this reset.
            graphics.translate(-graphics.getTranslateXScaled(), -graphics.getTranslateYScaled());
        }
        catch(Exception _ex)
        {
        }
    }

    public void animate()
    {
        // Fling step: the target moves by the speed divided by constants[19]. The displayed offset
        // follows directly only while the target is inside its bounds.
        if(scrollVelocity != 0 && !dragging)
        {
            scrollOffset += scrollVelocity / ItemListView.constants[19];
            if(scrollOffset < 0)
                scrollOffset = ItemListView.constants[0];
            else
            if(scrollOffset > maxOffset)
                scrollOffset = maxOffset;
            else
                lastScrollOffset = scrollOffset;
            // The speed is scaled by constants[22] / constants[17] each tick and is zeroed once it
            // falls between constants[23] and constants[19].
            scrollVelocity = (scrollVelocity * ItemListView.constants[22]) / ItemListView.constants[17];
            if(scrollVelocity < ItemListView.constants[19] && scrollVelocity > ItemListView.constants[23])
                scrollVelocity = ItemListView.constants[0];
        }
        // Fixed-point easing: the gap is shifted left by constants[6] and added to
        // scrollRemainder. The whole part (shift right by constants[9]) moves the display, and the
        // mask constants[24] keeps the fraction for the next tick.
        if(lastScrollOffset != scrollOffset && !dragging)
        {
            offsetDelta = (scrollOffset - lastScrollOffset) << ItemListView.constants[6];
            scrollRemainder += offsetDelta;
            lastScrollOffset += scrollRemainder >> ItemListView.constants[9];
            scrollRemainder &= ItemListView.constants[24];
        }
        if(itemY > bottomY)
        {
            // The slide step is the gap to bottomY shifted right by constants[2]. It never drops
            // below constants[2], so the row keeps moving even when the shift rounds to zero.
            int i = (itemY - bottomY) >> ItemListView.constants[2];
            if(i <= 0)
                i = ItemListView.constants[2];
            itemY -= i;
        }
        if(flingDecay != 0)
        {
            flingDecay >>= ItemListView.constants[2];
            if(flingDecay < 0)
                flingDecay = ItemListView.constants[0];
        }
        // While animTimer runs it forces World.worldFlag off on every tick. At zero it closes the
        // row and dispatches the selected widget, but only if the index is non-negative.
        if(animTimer > 0)
        {
            animTimer -= ItemListView.constants[2];
            World.worldFlag = ItemListView.constants[0] != 0;
            if(animTimer == 0)
            {
                active = ItemListView.constants[0] != 0;
                Widget widget;
                if(selectedIndex >= 0 && (widget = (Widget)items.elementAt(selectedIndex)) != null)
                    widget.dispatchAction();
            }
        }
    }

    @Override
    public void accept(int i, Object obj)
    {
        // Handles only action constants[14], which the pending item uses with a ChatLog payload;
        // other action ids do nothing.
        if(i == ItemListView.constants[14])
        {
            ChatLog chatlog = (ChatLog)obj;
            items.removeAllElements();
            NavigationState.getInstance().removeSelection(chatlog.key);
            NavigationState.getInstance().entries.removeElement(chatlog);
            // Rebuilds one widget for each remaining entry, with action constants[25] and the
            // entry's index as payload, then appends a close widget with action constants[26].
            for(int j = ItemListView.constants[0]; j < NavigationState.getInstance().entries.size(); j++)
            {
                ChatLog entry = (ChatLog)NavigationState.getInstance().entries.elementAt(j);
                items.addElement(new Widget(entry.key, null, ItemListView.constants[25], Integer.valueOf(j)));
            }

            items.addElement(new Widget(EncodedStrings.closeLabel, null, ItemListView.constants[26], null));
            for(int k = ItemListView.constants[0]; k < items.size(); k++)
            {
                Widget widget = (Widget)items.elementAt(k);
                if(BitmapFont.fontJ.stringWidth(widget.text) > rowHeight - ItemListView.constants[5])
                    widget.options = BitmapFont.fontJ.wrapText(widget.text, rowHeight - ItemListView.constants[5]);
            }

            // Unlike in setItems, a negative maxOffset is kept here. The scroll is recentred on
            // the current selection and clamped as in update.
            maxOffset = items.size() * rowHeight - GameScreen.screenWidth;
            scrollOffset = selectedIndex * rowHeight + rowHeight - GameScreen.screenWidth / ItemListView.constants[6];
            if(scrollOffset > maxOffset)
                scrollOffset = maxOffset;
            if(scrollOffset < 0)
                scrollOffset = ItemListView.constants[0];
            if(selectedIndex == items.size() - ItemListView.constants[2] || selectedIndex == 0)
                lastScrollOffset = scrollOffset;
        }
    }

    /**
     * A chat-entry action offered for the selected item; update rebuilds it on every tick and runs
     * it on confirm.
     */
    private Widget pendingItem;
    /**
     * Widget whose positive action the cancel key runs; otherwise cancel starts animTimer.
     */
    private Widget cancelItem = new Widget(EncodedStrings.cancelLabel, ItemListView.constants[0]);
    /**
     * Soft-key widget that MenuScreen2.canSelect checks to close the row; in pointer mode it is
     * null.
     */
    private Widget actionItem = GameScreen.hasPointerMode ? null : new Widget(EncodedStrings.selectLabel, ItemListView.constants[0], GameScreen.screenWidth - ItemListView.constants[1], GameScreen.screenHeight - MenuScreen2.softkeyHeight + ItemListView.constants[2]);
    public boolean active;
    /**
     * Current Y of the row; animate moves it down to bottomY.
     */
    private int itemY;
    private int[] positionHistory;
    private boolean dragging;
    /**
     * Fractional part left over from the easing in animate.
     */
    private int scrollRemainder;
    private int offsetDelta;
    /**
     * Largest scroll target, shared by all instances because it is static.
     */
    private static int maxOffset;
    private int maxScroll;
    /**
     * Fling speed, scaled up by constants[19]; while it is non-zero, a new press becomes locked.
     */
    private int scrollVelocity;
    /**
     * Ticks the pointer has been held; compared with constants[11] to detect a long press.
     */
    private int dragTicks;
    /**
     * Set when a press stopped a fling; it blocks tap and long-press selection until the next
     * press.
     */
    private boolean locked;
    /**
     * X position of the press; set to constants[15] after a long-press selection.
     */
    private int snapTarget;
    private int bottomY;
    private int originX;
    /**
     * Displayed scroll offset used by paint; it may run past the bounds while dragging.
     */
    private static int lastScrollOffset;
    private SyncVector items;
    /**
     * Scroll target, kept within 0..maxOffset; animate eases lastScrollOffset toward it.
     */
    private static int scrollOffset;
    static int constants[];
    private static String encodedTable;
    private static int flingDecay;
    private static String firstLabel;
    private static String secondLabel;
    private static Image itemImage;
    private static Image selectedIcon;
    public int selectedIndex;
    /** How far the list is shifted up. */
    public int direction;
    /**
     * While set, closing the row sends one four-byte message to the server.
     */
    public boolean needsRefresh;
    /**
     * Blocks closing the row, both by key and by pressing outside it.
     */
    boolean busy;
    private int rowHeight;
    private int itemHeight;
    /**
     * Counts down once per update; closing by a press outside the row waits until it reaches zero.
     */
    public byte cooldown;
    /**
     * Ticks until the selected widget's action fires; zero means idle.
     */
    private int animTimer;

    static 
    {
        // Order matters: the constants table needs encodedTable, and the image names must exist
        // before the images load.
        initStrings();
        initConstants();
        itemImage = GameScreen.loadImage(firstLabel);
        selectedIcon = GameScreen.loadImage(secondLabel);
    }
    public int highlightedIndex;
    public boolean lowMemMode;
    public boolean visible;
}
