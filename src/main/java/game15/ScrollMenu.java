/*
 * Shows a horizontal strip of UiElement items that the player can step through with keys or drag,
 * fling and tap by touch, and fires the chosen item's action. setItems lays out the strip and
 * resets state. After that, update reads input flags and pointer state once per tick,
 * animateScroll advances inertia, easing and the delayed action, and paint draws the strip shifted
 * by targetOffset. scrollOffset, targetOffset, maxScrollOffset and decayTimer are static, so every
 * instance shares one scroll position. All layout numbers come from keyTable, which the static
 * initializer builds before any instance exists.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class ScrollMenu implements Receiver {

  /**
   * Fired through handleEvent when the flag at clearedFlags[keyTable[12]] is set and its actionId
   * is positive.
   */
  private UiElement backItem = new UiElement(EncodedStrings.ct, keyTable[0]);
  public int selectedIndex;
  /**
   * Recent pointer X samples, newest at index 0; the drag delta and the fling speed are measured
   * against them.
   */
  private int[] history;
  public byte cooldown;
  private SyncVector items;
  /**
   * Goal scroll position in pixels, kept within 0..maxScrollOffset; paint does not use it
   * directly.
   */
  private static int scrollOffset;
  /**
   * Drawn scroll position that paint translates by; it follows scrollOffset through easing and may
   * run past either end during a drag.
   */
  private static int targetOffset;
  private boolean animating;
  private boolean scrolling;
  private int lastOffset;
  /**
   * Sub-pixel remainder carried between easing steps so that small gaps still close.
   */
  private int scrollRemainder;
  public boolean active;
  private int yOffset;
  private int bottomY;
  private int itemsHeight;
  /**
   * Used as the horizontal pitch of each item: item i starts at originX + i * itemHeight.
   */
  private int itemHeight;
  private int originX;
  private static Image normalIcon;
  private static Image highlightIcon;
  private int scrollDelta;
  private static int decayTimer;
  /**
   * Item fired by the flag at clearedFlags[keyTable[11]]; update rebuilds it each tick, so the
   * fire check sees the value from the previous tick.
   */
  private UiElement pendingItem = null;
  public boolean pendingRefresh;
  /**
   * Fling speed scaled up by keyTable[19]; animateScroll divides it back when applying it.
   */
  private int scrollVelocity;
  private static int maxScrollOffset;
  private int holdTicks;
  /**
   * Built only on small screens and placed from the bottom-right corner; hovering it closes the
   * menu the same way as the close flag.
   */
  private UiElement backButton = (GameScreen.largeScreen ? null : new UiElement(EncodedStrings.aO, keyTable[0],
      GameScreen.screenWidth - keyTable[1],
      GameScreen.screenHeight - MenuScreen4.itemHeight + keyTable[2]));
  private int pauseTicks;
  /**
   * Width of the touch hit area: the row width minus keyTable[2], capped near the screen width.
   */
  private int maxScroll;
  boolean locked;
  private static String encodedNormal;
  private static String encodedSelected;
  private static String encodedKeys;
  static int[] keyTable;
  
  private static int unusedCounter;

  static {
    // initEncodedStrings must run first because initKeyTable reads encodedKeys. keyTable must be
    // filled before any instance is built, since the field initializers index it.
    initEncodedStrings();
    initKeyTable();
    normalIcon = GameScreen.loadImage(encodedNormal);
    highlightIcon = GameScreen.loadImage(encodedSelected);
  }

  public final void resetSelection() {
    if (unusedCounter != unusedCounter) {
    }
    // Only large screens with a non-empty list go back to the first slot; otherwise the selection
    // is left as it is.
    if (GameScreen.largeScreen && items != null && items.size() > 0) {
      selectedIndex = keyTable[0];
    }
  }

  public ScrollMenu() {
    pendingItem = null;
    // The pointer history length is fixed per instance by keyTable[3].
    history = new int[keyTable[3]];
  }

  private static String decodeString(byte[] encoded) {
    if (unusedCounter != unusedCounter) {
    }
    // The last two bytes hold a checksum, and everything before them is payload.
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int j = 0; j < len; j++) {
      // Each payload byte is XORed with a position term and a key byte, then another key byte is
      // subtracted, all kept to 8 bits.
      decoded[j] = (byte) ((encoded[j] & 0xFF ^ (j * 13) & 0xFF ^ key[(j * 7 + 3) & 15] & 0xFF)
          - (key[j & 15] & 0xFF) & 0xFF);
    }
    int checksum = 0;
    for (int k = 0; k < len; k++) {
      // Rolling hash h = h * 31 + b, truncated to 16 bits; for payload bytes 1, 2 it gives 1, then
      // 31 + 2 = 33.
      checksum = checksum * 31 + (decoded[k] & 0xFF) & 65535;
    }
    // The stored checksum is read big-endian from the two trailing bytes. A mismatch returns an
    // empty string instead of text.
    if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
      return "";
    } else {
      try {
        return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
        return "";
      }
    }
  }

  @Override
  public final void handleEvent(int eventType, Object data) {
    if (unusedCounter != unusedCounter) {
    }
    // Only the keyTable[14] event is handled here: pendingItem in update sends it with the ChatLog
    // entry to remove.
    if (eventType == keyTable[14]) {
      ChatLog entry = (ChatLog) data;
      // The strip is rebuilt from Navigator's remaining entries, so item indices stay in step with
      // Navigator.items after the removal.
      items.removeAllElements();
      Navigator.getInstance().removeFlag(entry.name);
      Navigator.getInstance().items.removeElement(entry);
      for (int index = keyTable[0]; index < Navigator.getInstance().items.size(); index++) {
        ChatLog nextEntry = (ChatLog) Navigator.getInstance().items.elementAt(index);
        // Each rebuilt item carries its Navigator index as boxed data and the action keyTable[25].
        items.addElement(new UiElement(nextEntry.name, null, keyTable[25], Integer.valueOf(index)));
      }
      // A fixed final item with action keyTable[26] is appended after the entries.
      items.addElement(new UiElement(EncodedStrings.X, null, keyTable[26], null));

      for (int index = keyTable[0]; index < items.size(); index++) {
        UiElement item = (UiElement) items.elementAt(index);
        // Labels wider than the item pitch minus the margin keyTable[5] are pre-wrapped into
        // options, which paint draws line by line.
        if (BitmapFont.fontVariantJ.textWidth(item.text) > itemHeight - keyTable[5]) {
          item.options = BitmapFont.fontVariantJ.wrapText(item.text, itemHeight - keyTable[5]);
        }
      }

      maxScrollOffset = items.size() * itemHeight - GameScreen.screenWidth;
      // Only screenWidth is divided by keyTable[6], so the selected item's right edge is placed at
      // that fraction of the screen. For example, with pitch 60, selection 3 and screenWidth /
      // keyTable[6] equal to 120, the result is 180 + 60 - 120 = 120, then clamped.
      if ((scrollOffset = selectedIndex * itemHeight + itemHeight - GameScreen.screenWidth / keyTable[6])
          > maxScrollOffset) {
        scrollOffset = maxScrollOffset;
      }
      if (scrollOffset < 0) {
        scrollOffset = keyTable[0];
      }
      // At either end of the list the drawn offset jumps straight to the goal instead of easing.
      if (selectedIndex == items.size() - keyTable[2] || selectedIndex == 0) {
        targetOffset = scrollOffset;
      }
    }
  }

  private static void initKeyTable() {
    if (unusedCounter != unusedCounter) {
    }
    String keys = encodedKeys;
    // Each int is built from four chars, and leftover chars past a multiple of four are ignored.
    int count = keys.length() / 4;
    keyTable = new int[count];
    for (int j = 0; j < count; j++) {
      // Chars are packed high first; chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
      keyTable[j] = keys.charAt(j * 4) << 24 | keys.charAt(j * 4 + 1) << 16 | keys.charAt(j * 4 + 2) << 8
          | keys.charAt(j * 4 + 3);
    }
  }

  public final void setItems(SyncVector newItems) {
    if (unusedCounter != unusedCounter) {
    }
    // Every call resets locked and pendingRefresh and clears the speech bubble and banner, even
    // when the new list is empty.
    locked = keyTable[0] != 0;
    pendingRefresh = keyTable[0] != 0;
    SpeechBubble.current = null;
    BannerDisplay.reset();
    // An empty list leaves the previous items, layout and active state untouched.
    if (newItems.size() != 0) {
      items = newItems;
      itemHeight = keyTable[4];
      itemsHeight = keyTable[4];

      for (int index = keyTable[0]; index < newItems.size(); index++) {
        UiElement item = (UiElement) newItems.elementAt(index);
        if (BitmapFont.fontVariantJ.textWidth(item.text) > itemHeight - keyTable[5]) {
          item.options = BitmapFont.fontVariantJ.wrapText(item.text, itemHeight - keyTable[5]);
        }
      }

      // Centres the row horizontally; when the row is wider than the screen, originX drops to zero
      // or below and the row starts at keyTable[2].
      originX = (GameScreen.screenWidth - newItems.size() * itemHeight) / keyTable[6];
      if (originX <= 0) {
        originX = keyTable[2];
      }

      // Places the strip above the bottom edge by its height plus the widget corner size, and
      // higher still on large screens.
      bottomY = GameScreen.screenHeight - itemsHeight - (WidgetRenderer.cornerSize + keyTable[2]);
      if (GameScreen.largeScreen) {
        bottomY -= keyTable[3];
      }
      yOffset = bottomY;
      active = keyTable[2] != 0;

      selectedIndex = keyTable[0];
      // maxScrollOffset is how far the row overflows the screen, floored so that a short row
      // cannot scroll.
      if ((maxScrollOffset = this.items.size() * itemHeight - GameScreen.screenWidth) < 0) {
        maxScrollOffset = keyTable[0];
      }
      scrollOffset = keyTable[0];
      targetOffset = keyTable[0];
      decayTimer = keyTable[7];
      maxScroll = this.items.size() * itemHeight - keyTable[2];
      if (maxScroll > GameScreen.screenWidth - keyTable[6]) {
        maxScroll = GameScreen.screenWidth - keyTable[6];
      }
      if (GameScreen.largeScreen) {
        selectedIndex = keyTable[8];
      }
    }
  }

  public final void update() {
    if (unusedCounter != unusedCounter) {
    }
    // An inactive menu ignores all input; animateScroll still runs its own countdowns.
    if (active) {
      if (cooldown > 0) {
        cooldown -= keyTable[2];
      }
      int moved = keyTable[0];

      // Flags are checked in priority order: the previous-item pair, the next-item pair, fire,
      // back, then close. Only the first match acts in a tick.
      if (!GameScreen.clearedFlags[keyTable[6]] && !GameScreen.clearedFlags[keyTable[9]]) {
        if (!GameScreen.clearedFlags[keyTable[5]] && !GameScreen.clearedFlags[keyTable[10]]) {
          if (GameScreen.clearedFlags[keyTable[11]]) {
            if (pendingItem != null) {
              if (pendingItem.actionId > 0) {
                if (pendingItem.listener == World.getInstance()) {
                  // A pending item whose listener is the World goes to World.handleCommand; any
                  // other listener is handled by this menu.
                  World.getInstance().handleCommand(pendingItem.actionId, pendingItem.data);
                } else {
                  handleEvent(pendingItem.actionId, pendingItem.data);
                }
              }
            } else {
              // Without a pending item, fire starts the countdown that makes animateScroll run the
              // selected item's action.
              pauseTicks = keyTable[6];
            }
          } else if (GameScreen.clearedFlags[keyTable[12]]) {
            if (backItem.actionId > 0) {
              handleEvent(backItem.actionId, backItem.data);
            } else {
              pauseTicks = keyTable[6];
            }
          } else if (!locked
              && (GameScreen.clearedFlags[keyTable[13]] || MenuScreen4.isHovered(backButton))) {
            // Closing the menu sends the refresh packet with the local player's profile id once,
            // then clears pendingRefresh.
            active = keyTable[0] != 0;
            BannerDisplay.reset();
            if (pendingRefresh) {
              PacketSender.getInstance().sendFourBytes((byte) keyTable[2],
                  Unit.getLocalPlayer().account.profile.id, keyTable[8], keyTable[0]);
              pendingRefresh = keyTable[0] != 0;
            }
          }
        } else {
          moved = keyTable[2];
          // Stepping past the last item wraps to index keyTable[0].
          selectedIndex += keyTable[2];
          if (selectedIndex > items.size() - keyTable[2]) {
            selectedIndex = keyTable[0];
          }
        }
      } else {
        moved = keyTable[2];
        selectedIndex -= keyTable[2];
        if (selectedIndex < 0) {
          // Stepping back from the start wraps to the last item.
          selectedIndex = items.size() - keyTable[2];
        }
      }

      // pendingItem is cleared and rebuilt only after the fire check above, so fire acts on the
      // item built in the previous tick.
      pendingItem = null;
      if (World.highlightMode && !GameScreen.largeScreen && selectedIndex != keyTable[8]) {
        UiElement item = (UiElement) items.elementAt(selectedIndex);
        ChatLog entry;
        // A remove item is offered only when Navigator has an entry named like the selected label
        // and its index equals keyTable[6].
        if ((entry = Navigator.getInstance().findItem(item.text)) != null
            && entry.index == keyTable[6]) {
          pendingItem = new UiElement(EncodedStrings.aP, this, keyTable[14], entry);
        }
      }

      // Keyboard moves recentre the view on the new selection, using the same formula as
      // handleEvent.
      if (moved != 0) {
        if ((scrollOffset = selectedIndex * itemHeight + itemHeight - GameScreen.screenWidth
            / keyTable[6]) > maxScrollOffset) {
          scrollOffset = maxScrollOffset;
        }
        if (scrollOffset < 0) {
          scrollOffset = keyTable[0];
        }
        if (selectedIndex == items.size() - keyTable[2] || selectedIndex == 0) {
          targetOffset = scrollOffset;
        }
      }

      // A release outside the strip while no drag is running closes the menu and consumes the
      // touch. The early return also skips the flag clearing at the end of this method.
      if (cooldown <= 0 && !locked && GameScreen.touchActive
          && !GameScreen.isTapIn(originX, bottomY, maxScroll, itemsHeight) && !scrolling) {
        holdTicks = lastOffset = keyTable[0];
        scrolling = keyTable[0] != 0;
        active = keyTable[0] != 0;
        GameScreen.touchActive = keyTable[0] != 0;
        return;
      }

      if (GameScreen.pointerDown) {
        if (!scrolling
            && GameScreen.isTapIn(originX, bottomY, maxScroll, itemsHeight)) {
          // touch started inside scroll area
          for (int j = keyTable[0]; j < history.length; j++) {
            history[j] = GameScreen.pointerX;
          }
          lastOffset = GameScreen.pointerX;
          scrolling = keyTable[2] != 0;
          // animating is chosen by whether scrollVelocity was non-zero, read before the next line
          // clears it. Later checks use !animating to decide whether a tap or hold may select.
          animating = scrollVelocity != 0 ? (keyTable[2] & 1) != 0 : (keyTable[0] & 1) != 0;
          scrollVelocity = keyTable[0];
        } else if (scrolling) {
          holdTicks += keyTable[2];
          // A still pointer held past keyTable[11] ticks selects the item under it. For example,
          // scroll 40, pointer 130, originX 10 and pitch 60 give (40 + 130 - 10) / 60 = 2.
          if (holdTicks > keyTable[11] && lastOffset == GameScreen.pointerX && !animating) {
            lastOffset = keyTable[15];
            selectedIndex = (scrollOffset + GameScreen.pointerX - originX) / itemHeight;
          }
          int delta;
          // Any movement switches the selection to the keyTable[8] marker, which turns the gesture
          // into a drag.
          if ((delta = GameScreen.pointerX - history[keyTable[0]]) != 0 && selectedIndex != keyTable[8]) {
            selectedIndex = keyTable[8];
          }
          for (int k = history.length - keyTable[2]; k > 0; k--) {
            history[k] = history[k - keyTable[2]];
          }
          history[keyTable[0]] = GameScreen.pointerX;
          // scrollOffset follows the finger clamped to the ends, while targetOffset follows it
          // unclamped so the drawn strip can overshoot.
          if ((scrollOffset -= delta) < 0) {
            scrollOffset = keyTable[0];
          }
          if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
          }
          // dragging past either end moves the view more slowly
          if (targetOffset < 0 || targetOffset > maxScrollOffset) {
            delta /= keyTable[6];
          }
          targetOffset -= delta;
        }
      }

      // Release handling. It is a tap when the pointer barely moved since the last sample and
      // since the press, it is a long hold when the selection survived past keyTable[11] ticks,
      // and otherwise it is a drag that ends.
      if (GameScreen.touchActive && scrolling) {
        int delta = GameScreen.pointerX - history[keyTable[0]];
        GameScreen.touchActive = keyTable[0] != 0;
        if (Trig.absolute(delta) < keyTable[16]
            && Trig.absolute(GameScreen.pointerX - lastOffset) < keyTable[16] && !animating) {
          scrollVelocity = keyTable[0];
          // The goal snaps to the drawn position, so the strip stops where the user tapped before
          // the tapped item is chosen.
          scrollOffset = targetOffset;
          lastOffset = keyTable[15];
          selectedIndex = (scrollOffset + GameScreen.pointerX - originX) / itemHeight;
          holdTicks = keyTable[0];
          // The tapped item fires after keyTable[17] ticks; a long hold uses a wait of only
          // keyTable[2] ticks.
          pauseTicks = keyTable[17];
        } else if (selectedIndex != keyTable[8] && holdTicks > keyTable[11]) {
          holdTicks = keyTable[0];
          pauseTicks = keyTable[2];
        } else if (selectedIndex == keyTable[8] && !animating) {
          // A drag released past an end sets the goal to that end, and the easing in animateScroll
          // pulls the strip back.
          if (targetOffset < 0) {
            scrollOffset = keyTable[0];
          } else if (targetOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
          } else {
            int sum;
            int step;
            // The three differences telescope to pointerX - history[keyTable[6]]; for a pointer at
            // 96 and that sample at 110, sum is -14.
            if ((sum = GameScreen.pointerX - history[keyTable[0]]
                + (history[keyTable[0]] - history[keyTable[2]])
                + (history[keyTable[2]] - history[keyTable[6]])) > keyTable[17]) {
              step = keyTable[17];
            } else if (sum < keyTable[18]) {
              step = keyTable[18];
            } else {
              step = keyTable[0];
            }
            // The fling speed is clamped to keyTable[17] or keyTable[18] outside that range and
            // set to keyTable[0] inside it. It is negated because dragging left scrolls the
            // content right.
            scrollVelocity = -step * keyTable[19];
          }
        }
        scrolling = keyTable[0] != 0;
        holdTicks = keyTable[0];
        GameScreen.touchActive = keyTable[0] != 0;
      }
      // Input flags are consumed here so that the same press is not handled again next tick.
      GameScreen.clearFlags();
      GameScreen.resetFlags();
    }
  }

  public final void paint(ScaledGraphics graphics) {
    if (unusedCounter != unusedCounter) {
    }
    try {
      // Resets any translation left by earlier drawing, then shifts left by the drawn offset so
      // items use row coordinates.
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
      graphics.translate(-targetOffset, keyTable[0]);
      if (GameScreen.largeScreen) {
        for (int index = keyTable[0]; index < items.size(); index++) {
          if (index == selectedIndex) {
            graphics.drawImage(highlightIcon, originX + index * itemHeight + keyTable[2],
                yOffset + keyTable[2], keyTable[0]);
          } else {
            graphics.drawImage(normalIcon, originX + index * itemHeight + keyTable[2],
                yOffset + keyTable[2], keyTable[0]);
          }

          String[] lines;
          // Items without pre-wrapped lines are drawn as a single line of their text.
          if ((lines = ((UiElement) items.elementAt(index)).options) == null) {
            String[] single = new String[keyTable[2]];
            single[keyTable[0]] = ((UiElement) items.elementAt(index)).text;
            lines = single;
          }

          // Centres the block of lines vertically in the strip, using keyTable[20] as the line
          // height.
          int textY = yOffset + (itemsHeight - lines.length * keyTable[20]) / keyTable[6]
              + keyTable[2];
          for (int line = keyTable[0]; line < lines.length; line++) {
            if (World.highlightMode) {
              if (Navigator.getInstance().hasFlag(lines[line])) {
                // Lines flagged in Navigator blink between the highlight and normal fonts as
                // frameCounter cycles modulo keyTable[17].
                if (GameScreen.frameCounter % keyTable[17] > keyTable[11]) {
                  BitmapFont.highlightFont.drawText(graphics, lines[line],
                      originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                      textY + line * keyTable[20], keyTable[6]);
                } else {
                  BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                      originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                      textY + line * keyTable[20], keyTable[6]);
                }
              } else {
                BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                    originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                    textY + line * keyTable[20], keyTable[6]);
              }
            } else {
              BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                  originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                  textY + line * keyTable[20], keyTable[6]);
            }
          }
        }
      } else {
        // Small screens draw the same layout raised by keyTable[21].
        for (int index = keyTable[0]; index < items.size(); index++) {
          if (index == selectedIndex) {
            graphics.drawImage(highlightIcon, originX + index * itemHeight + keyTable[2],
                yOffset + keyTable[2] - keyTable[21], keyTable[0]);
          } else {
            graphics.drawImage(normalIcon, originX + index * itemHeight + keyTable[2],
                yOffset + keyTable[2] - keyTable[21], keyTable[0]);
          }

          String[] lines;
          if ((lines = ((UiElement) items.elementAt(index)).options) == null) {
            String[] single = new String[keyTable[2]];
            single[keyTable[0]] = ((UiElement) items.elementAt(index)).text;
            lines = single;
          }

          int textY = yOffset + (itemsHeight - lines.length * keyTable[20]) / keyTable[6]
              + keyTable[2] - keyTable[21];
          for (int line = keyTable[0]; line < lines.length; line++) {
            if (World.highlightMode) {
              if (Navigator.getInstance().hasFlag(lines[line])) {
                if (GameScreen.frameCounter % keyTable[17] > keyTable[11]) {
                  BitmapFont.highlightFont.drawText(graphics, lines[line],
                      originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                      textY + line * keyTable[20], keyTable[6]);
                } else {
                  BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                      originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                      textY + line * keyTable[20], keyTable[6]);
                }
              } else {
                BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                    originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                    textY + line * keyTable[20], keyTable[6]);
              }
            } else {
              BitmapFont.fontVariantJ.drawText(graphics, lines[line],
                  originX + index * itemHeight + itemHeight / keyTable[6] - keyTable[6],
                  textY + line * keyTable[20], keyTable[6]);
            }
          }
        }
      }
      // Restores the untranslated origin for whatever draws next.
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
    } catch (Exception e) {
      return;
    }
  }

  private static void initEncodedStrings() {
    if (unusedCounter != unusedCounter) {
    }
    // The decoded strings supply the two icon image names and the packed text that initKeyTable
    // turns into keyTable.
    encodedNormal = decodeString(new byte[]{});
    encodedSelected = decodeString(new byte[]{});
    byte[] keysData = new byte[128];
    keysData[0] = 112;
    keysData[1] = -41;
    keysData[2] = 30;
    keysData[3] = -124;
    keysData[4] = -122;
    keysData[5] = 107;
    keysData[6] = -6;
    keysData[7] = -125;
    keysData[8] = -82;
    keysData[9] = -86;
    keysData[10] = -125;
    keysData[11] = -107;
    keysData[12] = -97;
    keysData[13] = 60;
    keysData[14] = -67;
    keysData[15] = -32;
    keysData[16] = -96;
    keysData[17] = 7;
    keysData[18] = -18;
    keysData[19] = 40;
    keysData[20] = -74;
    keysData[21] = 59;
    keysData[22] = -86;
    keysData[23] = -84;
    keysData[24] = -2;
    keysData[25] = -102;
    keysData[26] = 83;
    keysData[27] = 68;
    keysData[28] = 111;
    keysData[29] = -20;
    keysData[30] = -115;
    keysData[31] = -113;
    keysData[32] = -105;
    keysData[33] = 48;
    keysData[34] = -3;
    keysData[35] = -89;
    keysData[36] = -85;
    keysData[37] = -120;
    keysData[38] = 25;
    keysData[39] = -85;
    keysData[40] = -50;
    keysData[41] = -54;
    keysData[42] = 35;
    keysData[43] = 54;
    keysData[44] = 63;
    keysData[45] = -36;
    keysData[46] = 93;
    keysData[47] = 67;
    keysData[49] = -89;
    keysData[50] = -114;
    keysData[51] = 49;
    keysData[52] = 22;
    keysData[53] = -101;
    keysData[54] = 10;
    keysData[55] = 72;
    keysData[56] = 30;
    keysData[57] = 58;
    keysData[58] = -13;
    keysData[59] = -7;
    keysData[60] = 15;
    keysData[61] = -116;
    keysData[62] = 48;
    keysData[63] = -48;
    keysData[64] = -104;
    keysData[65] = -44;
    keysData[66] = 33;
    keysData[67] = 3;
    keysData[68] = 7;
    keysData[69] = -28;
    keysData[70] = 126;
    keysData[71] = 108;
    keysData[72] = 110;
    keysData[73] = 106;
    keysData[74] = -61;
    keysData[75] = -58;
    keysData[76] = -33;
    keysData[77] = 124;
    keysData[78] = -3;
    keysData[79] = 39;
    keysData[80] = 39;
    keysData[81] = -128;
    keysData[82] = 109;
    keysData[83] = 87;
    keysData[84] = 59;
    keysData[85] = 56;
    keysData[86] = -87;
    keysData[87] = 2;
    keysData[88] = -66;
    keysData[89] = 90;
    keysData[90] = -109;
    keysData[91] = 102;
    keysData[92] = -81;
    keysData[93] = 44;
    keysData[94] = -51;
    keysData[95] = -21;
    keysData[96] = -112;
    keysData[97] = 55;
    keysData[98] = -2;
    keysData[99] = -65;
    keysData[100] = -90;
    keysData[101] = 11;
    keysData[102] = -102;
    keysData[103] = -67;
    keysData[104] = 75;
    keysData[105] = 75;
    keysData[106] = 92;
    keysData[107] = 59;
    keysData[108] = -70;
    keysData[109] = 83;
    keysData[110] = -33;
    keysData[111] = 41;
    keysData[112] = -64;
    keysData[113] = 103;
    keysData[114] = -50;
    keysData[115] = 103;
    keysData[116] = 86;
    keysData[117] = -37;
    keysData[118] = -68;
    keysData[119] = 87;
    keysData[120] = 125;
    keysData[121] = -6;
    keysData[122] = 51;
    keysData[123] = 24;
    keysData[124] = -118;
    keysData[125] = -108;
    keysData[126] = 25;
    keysData[127] = -43;
    encodedKeys = decodeString(keysData);
  }

  public final void animateScroll() {
    if (unusedCounter != unusedCounter) {
    }
    // Fling motion runs only when no drag is in progress. While it stays inside the range, the
    // drawn offset tracks the goal directly.
    if (scrollVelocity != 0 && !scrolling) {
      if ((scrollOffset += scrollVelocity / keyTable[19]) < 0) {
        scrollOffset = keyTable[0];
      } else if (scrollOffset > maxScrollOffset) {
        scrollOffset = maxScrollOffset;
      } else {
        targetOffset = scrollOffset;
      }
      // Velocity decays by the ratio keyTable[22] / keyTable[17] each tick and is zeroed once it
      // falls between keyTable[23] and keyTable[19].
      scrollVelocity = scrollVelocity * keyTable[22] / keyTable[17];
      if (scrollVelocity < keyTable[19] && scrollVelocity > keyTable[23]) {
        scrollVelocity = keyTable[0];
      }
    }

    // ease the drawn offset toward the scroll offset, keeping the fractional rest
    if (targetOffset != scrollOffset && !scrolling) {
      // The gap is scaled up by keyTable[6] bits and added to the remainder. Shifting down by
      // keyTable[9] bits moves the drawn offset part of the way, and the mask keeps the fractional
      // bits for the next tick.
      scrollDelta = scrollOffset - targetOffset << keyTable[6];
      scrollRemainder += scrollDelta;
      targetOffset += scrollRemainder >> keyTable[9];
      scrollRemainder &= keyTable[24];
    }

    if (yOffset > bottomY) {
      int step;
      // The gap to bottomY is shifted right by keyTable[2] bits, and the step is kept to at least
      // keyTable[2] so the motion always ends.
      if ((step = yOffset - bottomY >> keyTable[2]) <= 0) {
        step = keyTable[2];
      }
      yOffset -= step;
    }

    if (decayTimer != 0) {
      // Arithmetic shifts never bring a negative value to zero, since it stops at -1, so a
      // negative value is reset directly.
      if ((decayTimer >>= keyTable[2]) < 0) {
        decayTimer = keyTable[0];
      }
    }

    if (pauseTicks > 0) {
      pauseTicks -= keyTable[2];
      // While an action waits to fire, World.highlightMode is switched off on every tick.
      World.highlightMode = keyTable[0] != 0;
      if (pauseTicks == 0) {
        // When the countdown reaches zero the menu closes and the selected item fires; a negative
        // selection, such as a drag marker, fires nothing.
        active = keyTable[0] != 0;
        UiElement item;
        if (selectedIndex >= 0
            && (item = (UiElement) items.elementAt(selectedIndex)) != null) {
          item.fireAction();
        }
      }
    }
  }

	public boolean lowMemory;
	public int selectedItem;
	public int selection;

	// The new items are shown from the first.
	public void show() {
		// Goes through resetSelection, which changes the selection only on large screens with a
		// non-empty list.
		resetSelection();
	}

	public void updateItems() {
		// One input tick; nothing happens while the menu is inactive.
		update();
	}

	public void updateScroll() {
		// One animation tick; it runs even when the menu is inactive, so an action whose countdown
		// began before the menu closed still fires.
		animateScroll();
	}
}
