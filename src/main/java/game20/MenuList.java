/*
 * Shows a horizontal row of menu items along the bottom of the screen and drives it from keys or a
 * pointer. setItems lays the row out and resets scrolling, and updateInput turns key presses,
 * taps, long presses, drags and flings into a selection or a scroll velocity. updateScroll runs
 * each frame to coast the fling, ease the drawn offset toward the target offset and fire the
 * chosen item after a short countdown, and paint draws the row at the drawn offset. All tuning
 * numbers come from the constants table, which the static block fills before any icon is loaded.
 * The scroll offsets are static, so every instance shares them.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class MenuList
  implements Callback2
{
  /**
   * Its action is run through onEvent when the key checked against constants[12] is pressed.
   */
  private MenuItem focusItem = new MenuItem(StringConstants.focusLabel, constants[0]);
  /**
   * Built only when there is no pointer, anchored from the bottom-right corner; updateInput passes
   * it to BattleScreen.canTarget as a second way to close the menu.
   */
  private MenuItem scrollThumb = MainCanvas.hasPointer ? null : new MenuItem(StringConstants.backLabel, constants[0], MainCanvas.screenWidth - constants[1], MainCanvas.screenHeight - BattleScreen.offsetY + constants[2]);
  /**
   * Rebuilt at the end of each updateInput call and consumed by the fire key on the next call.
   */
  private MenuItem pendingSelection = null;
  /**
   * Each item is one column rowHeight wide; column i starts at x = leftMargin + i * rowHeight.
   */
  private SynchronizedVector items;
  boolean busy;
  public boolean active;
  public boolean dirty;
  private boolean animating;
  private boolean locked;
  public byte cooldown;
  public int selectedIndex;
  private int rowHeight;
  private int visibleHeight;
  private int leftMargin;
  private int bottomY;
  private int itemY;
  /**
   * Fling speed in fixed point: updateScroll adds scrollVelocity / constants[19] to scrollOffset
   * each frame.
   */
  private int scrollVelocity;
  /**
   * Holds the pointer X at press time, then constants[15] once a long press has selected or a tap
   * has been handled.
   */
  private int targetScroll;
  private int scrollDelta;
  /**
   * Keeps the fractional bits of the easing step between frames, so small gaps still close.
   */
  private int scrollRemainder;
  private int maxScroll;
  private int idleCounter;
  /**
   * Frames left until updateScroll fires the selected item's action.
   */
  private int pauseCounter;
  /**
   * Recent pointer X samples, newest at index 0, used for drag deltas and fling speed.
   */
  private int[] history;
  /**
   * Target horizontal offset of the row; savedScrollOffset below is the offset paint actually
   * draws with, and it eases toward this one.
   */
  private static int scrollOffset;
  private static int savedScrollOffset;
  private static int maxScrollOffset;
  private static int fadeAmount;
  private static int[] constants;
  private static String encodedConstants;
  private static String normalIconName;
  private static String selectedIconName;
  private static Image normalIcon;
  private static Image selectedIcon;

  public MenuList()
  {
    // Depends on constants already being filled, which the static block does before any instance
    // exists.
    this.history = new int[constants[3]];
  }

  public final void resetSelection() {
    // Has an effect only on pointer devices with a non-empty list.
    if (MainCanvas.hasPointer)
      if (this.items != null)
        if (this.items.size() > 0)
          this.selectedIndex = constants[0];
  }

  // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
  private static String decodeString(byte[] encoded) {
    int i = encoded.length - 2;
    byte[] decoded = new byte[i];
    byte[] key = new byte[0];
    for (int j = 0; j < i; j++)
      decoded[j] = ((byte)((encoded[j] & 0xFF ^ j * 13 & 0xFF ^ key[(j * 7 + 3 & 0xF)] & 0xFF) - (key[(j & 0xF)] & 0xFF) & 0xFF));
    // Rolling hash, times 31 plus each byte, kept to 16 bits.
    int j = 0;
    for (int k = 0; k < i; k++)
      j = j * 31 + (decoded[k] & 0xFF) & 0xFFFF;
    int k = (encoded[i] & 0xFF) << 8 | encoded[(i + 1)] & 0xFF;
    // A checksum mismatch, like an encoding failure below, yields "" instead of an exception.
    if (j != k)
      return "";
    try {
      return new String(decoded, 0, i, "UTF-8");
    } catch (Exception e) {
    }
    return "";
  }

  @Override
  public final void onEvent(int eventId, Object data)
  {
    // Removal event: data is the MessageLog to drop, and the list is rebuilt from what
    // MenuController still holds.
    if (eventId == constants[14]) {
      MessageLog removed = (MessageLog)data;
      this.items.removeAllElements();
      MenuController.getInstance().removeSelection(removed.text);
      MenuController.getInstance().items.removeElement(removed);
      for (int i = constants[0]; i < MenuController.getInstance().items.size(); i++) {
        MessageLog message = (MessageLog)MenuController.getInstance().items.elementAt(i);
        // Each rebuilt item carries its position in the controller list as an Integer.
        this.items.addElement(new MenuItem(message.text, null, constants[25], Integer.valueOf(i)));
      }
      // A fixed trailing item always follows the messages.
      this.items.addElement(new MenuItem(StringConstants.moreLabel, null, constants[26], null));

      // Rebuilt items need the same line wrapping as setItems applies.
      for (int i = constants[0]; i < this.items.size(); i++) {
        MenuItem item = (MenuItem)this.items.elementAt(i);
        if (BitmapFont.fontCaption.measureWidth(item.text) > this.rowHeight - constants[5]) {
          item.options = BitmapFont.fontCaption.splitLines(item.text, this.rowHeight - constants[5]);
        }
      }
      // Not clamped at zero here, unlike setItems, so the clamps below decide the final offset.
      maxScrollOffset = this.items.size() * this.rowHeight - MainCanvas.screenWidth;
      scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - MainCanvas.screenWidth / constants[6];
      if (scrollOffset > maxScrollOffset)
        scrollOffset = maxScrollOffset;
      if (scrollOffset < 0)
        scrollOffset = constants[0];
      // The drawn offset jumps straight to the target only when the selection is at either end;
      // otherwise updateScroll eases it there.
      if ((this.selectedIndex != this.items.size() - constants[2]) && (this.selectedIndex != 0))
        return;
      savedScrollOffset = scrollOffset;
    }
  }

  // Unpacks four chars of the encoded string into each int.
  private static void initConstants() {
    String strConstants = encodedConstants;
    // Characters beyond the last full group of four are ignored.
    int len = strConstants.length() / 4;
    constants = new int[len];
    // The four chars go into bits 24, 16, 8 and 0; e.g. chars 0, 0, 1, 2 give 0x0102 = 258.
    for (int i = 0; i < len; i++)
      constants[i] = (strConstants.charAt(i * 4) << '\030' | strConstants.charAt(i * 4 + 1) << '\020' | strConstants.charAt(i * 4 + 2) << '\b' | strConstants.charAt(i * 4 + 3));
  }

  public final void setItems(SynchronizedVector itemList)
  {
    this.busy = (constants[0] != 0);
    this.dirty = (constants[0] != 0);
    SpeechBubble.current = null;
    Subtitle.reset();
    // An empty list returns here with the old items, layout and active state left as they were.
    if (itemList.size() == 0)
      return;
    this.items = itemList;
    this.rowHeight = constants[4];
    this.visibleHeight = constants[4];
    for (int i = constants[0]; i < itemList.size(); i++) {
      MenuItem item = (MenuItem)itemList.elementAt(i);
      // Text wider than a column minus the constants[5] margin is split into lines kept in
      // options, which paint draws in place of text.
      if (BitmapFont.fontCaption.measureWidth(item.text) > this.rowHeight - constants[5]) {
        item.options = BitmapFont.fontCaption.splitLines(item.text, this.rowHeight - constants[5]);
      }
    }
    // Centres the row; when the row is wider than the screen the result is zero or less and the
    // margin falls back to constants[2].
    this.leftMargin = ((MainCanvas.screenWidth - itemList.size() * this.rowHeight) / constants[6]);
    if (this.leftMargin <= 0)
      this.leftMargin = constants[2];
    // Keeps the row above the frame edge, and higher still on pointer devices.
    this.bottomY = (MainCanvas.screenHeight - this.visibleHeight - (FrameRenderer.edgeWidth + constants[2]));
    if (MainCanvas.hasPointer) {
      this.bottomY -= constants[3];
    }
    this.itemY = this.bottomY;
    this.active = (constants[2] != 0);
    this.selectedIndex = constants[0];
    // E.g. 8 items 40 wide on a 240-pixel screen can scroll 80 pixels; a row narrower than the
    // screen gives a negative value, reset below.
    maxScrollOffset = this.items.size() * this.rowHeight - MainCanvas.screenWidth;
    if (maxScrollOffset < 0)
      maxScrollOffset = constants[0];
    scrollOffset = constants[0];
    savedScrollOffset = constants[0];
    fadeAmount = constants[7];
    // Width of the touch area, capped to the screen width minus constants[6].
    this.maxScroll = (itemList.size() * this.rowHeight - constants[2]);
    if (this.maxScroll > MainCanvas.screenWidth - constants[6])
      this.maxScroll = (MainCanvas.screenWidth - constants[6]);
    if (MainCanvas.hasPointer)
      this.selectedIndex = constants[8];
  }

  public final void updateInput() {
    if (!this.active)
      return;
    if (this.cooldown > 0) {
      this.cooldown = ((byte)(this.cooldown - constants[2]));
    }

    // Set only by the four movement keys; it decides below whether the target offset follows the
    // selection.
    boolean moved = constants[0] != 0;
    if (MainCanvas.keyAllowed[constants[6]]) {
      moved = (constants[2] != 0);
      this.selectedIndex -= constants[2];
      // Moving back from the first item wraps to the last.
      if (this.selectedIndex < 0)
        this.selectedIndex = (this.items.size() - constants[2]);
    } else if (MainCanvas.keyAllowed[constants[9]]) {
      moved = (constants[2] != 0);
      this.selectedIndex -= constants[2];
      if (this.selectedIndex < 0)
        this.selectedIndex = (this.items.size() - constants[2]);
    } else if (MainCanvas.keyAllowed[constants[5]]) {
      moved = (constants[2] != 0);
      this.selectedIndex += constants[2];
      // Moving forward from the last item wraps to the first.
      if (this.selectedIndex > this.items.size() - constants[2])
        this.selectedIndex = constants[0];
    } else if (MainCanvas.keyAllowed[constants[10]]) {
      moved = (constants[2] != 0);
      this.selectedIndex += constants[2];
      if (this.selectedIndex > this.items.size() - constants[2])
        this.selectedIndex = constants[0];
    } else if (MainCanvas.keyAllowed[constants[11]])
    {
      // A pending selection, built by the previous call, routes its action to World or back to
      // this list's onEvent.
      if (this.pendingSelection != null) {
        if (this.pendingSelection.actionId > 0) {
          if (this.pendingSelection.listener == World.getInstance())
            World.getInstance().onEvent(this.pendingSelection.actionId, this.pendingSelection.data);
          else {
            onEvent(this.pendingSelection.actionId, this.pendingSelection.data);
          }
        }
      }
      else this.pauseCounter = constants[6];
    } else if (MainCanvas.keyAllowed[constants[12]]) {
      if (this.focusItem.actionId > 0) {
        onEvent(this.focusItem.actionId, this.focusItem.data);
      } else
        this.pauseCounter = constants[6];
    }
    else if (!this.busy)
    {
      // Closing is checked only when no other key acted and the list is not busy.
      if ((MainCanvas.keyAllowed[constants[13]]) || (BattleScreen.canTarget(this.scrollThumb)))
      {
        this.active = (constants[0] != 0);
        Subtitle.reset();
        if (this.dirty) {
          // Pending changes are sent once as the menu closes, then the flag is cleared.
          PacketSender.getInstance().sendThreeBytes((byte)constants[2], Actor.getLocalPlayer().stats.info.id, constants[8], constants[0]);
          this.dirty = (constants[0] != 0);
        }
      }
    }

    this.pendingSelection = null;
    // constants[8] is the marker for no selection, so no item is looked up for it.
    if ((World.worldActive) && (!MainCanvas.hasPointer) && (this.selectedIndex != constants[8])) {
      MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
      MessageLog message;
      if (((message = MenuController.getInstance().findItem(item.text)) != null) && (message.priority == constants[6])) {
        // Pressing the fire key next frame makes this list's onEvent remove that message.
        this.pendingSelection = new MenuItem(StringConstants.pendingLabel, this, constants[14], message);
      }
    }
    int i;
    if (moved) {
      // Brings the selected column into view, clamped to the scroll range; e.g. a target of -30
      // becomes the constants[0] floor.
      i = this.selectedIndex * this.rowHeight + this.rowHeight - MainCanvas.screenWidth / constants[6];
      if (i > this.maxScrollOffset)
        i = this.maxScrollOffset;
      if (i < 0)
        i = constants[0];
      scrollOffset = i;
      if ((this.selectedIndex == this.items.size() - constants[2]) || (this.selectedIndex == 0))
        savedScrollOffset = scrollOffset;
    }
    // A pointer release outside the touch area while not dragging closes the menu and clears the
    // drag state.
    if ((this.cooldown <= 0) && (!this.busy) && (MainCanvas.pointerHeld) && (!MainCanvas.isPointerInside(this.leftMargin, this.bottomY, this.maxScroll, this.visibleHeight)) && (!this.animating)) {
      this.idleCounter = (this.targetScroll = constants[0]);
      this.animating = (constants[0] != 0);
      this.active = (constants[0] != 0);
      MainCanvas.pointerHeld = (constants[0] != 0);
      return;
    }
    if (MainCanvas.pointerDown)
    {
      // A press inside the touch area starts a drag.
      if ((!this.animating) && (MainCanvas.isPointerInside(this.leftMargin, this.bottomY, this.maxScroll, this.visibleHeight))) {
        // Seed the drag history with the press position
        for (int index = constants[0]; index < this.history.length; index++)
          this.history[index] = MainCanvas.pointerX;

        this.targetScroll = MainCanvas.pointerX;
        this.animating = (constants[2] != 0);
        // Pressing while a fling is still coasting locks the drag, so that press stops the fling
        // without selecting anything.
        this.locked = ((this.scrollVelocity != 0 ? constants[2] : constants[0]) & 0x1) != 0;
        this.scrollVelocity = constants[0];
      } else if (this.animating) {
        this.idleCounter += constants[2];
        // A long press: held still past constants[11] frames at the press point selects the column
        // under the pointer.
        if ((this.idleCounter > constants[11]) && (this.targetScroll == MainCanvas.pointerX) && (!this.locked)) {
          this.targetScroll = constants[15];
          // E.g. offset 80, pointer at 130, margin 10 and width 40 give column (80 + 130 - 10) /
          // 40 = 5.
          this.selectedIndex = ((this.scrollOffset + MainCanvas.pointerX - this.leftMargin) / this.rowHeight);
        }
        int delta;
        // Any movement since the last sample drops the selection, so a drag never fires an item.
        if (((delta = MainCanvas.pointerX - this.history[constants[0]]) != 0) && (this.selectedIndex != constants[8])) {
          this.selectedIndex = constants[8];
        }
        // Shift the drag history by one sample
        for (int index = this.history.length - constants[2]; index > 0; index--) {
          this.history[index] = this.history[(index - constants[2])];
        }
        this.history[constants[0]] = MainCanvas.pointerX;
        // The target offset follows the finger and stays within the scroll range.
        this.scrollOffset -= delta;
        if (this.scrollOffset < 0)
          this.scrollOffset = constants[0];
        if (this.scrollOffset > this.maxScrollOffset) {
          this.scrollOffset = this.maxScrollOffset;
        }
        // Past either end the drawn offset moves by the delta divided by constants[6], so dragging
        // beyond the row meets resistance.
        if ((this.savedScrollOffset < 0) || (this.savedScrollOffset > this.maxScrollOffset))
          delta /= constants[6];
        this.savedScrollOffset -= delta;
      }

    }

    if ((MainCanvas.pointerHeld) && (this.animating)) {
      int delta = MainCanvas.pointerX - this.history[constants[0]];
      MainCanvas.pointerHeld = (constants[0] != 0);
      int step;
      // A release close to both the last sample and the press point counts as a tap: the drawn
      // offset snaps to the target and the tapped column is chosen.
      if ((TrigMath.abs(delta) < constants[16]) && (TrigMath.abs(MainCanvas.pointerX - this.targetScroll) < constants[16]) && (!this.locked)) {
        this.scrollVelocity = constants[0];
        this.scrollOffset = this.savedScrollOffset;
        this.targetScroll = constants[15];
        this.selectedIndex = ((this.scrollOffset + MainCanvas.pointerX - this.leftMargin) / this.rowHeight);
        this.idleCounter = constants[0];
        // The tapped item fires after constants[17] frames; a long press, handled next, waits
        // constants[2].
        this.pauseCounter = constants[17];
      } else if ((this.selectedIndex != constants[8]) && (this.idleCounter > constants[11])) {
        this.idleCounter = constants[0];
        this.pauseCounter = constants[2];
      } else if ((this.selectedIndex == constants[8]) && (!this.locked)) {
        // Released past an end: the target snaps to that bound and updateScroll eases the drawn
        // row back.
        if (this.savedScrollOffset < 0) {
          this.scrollOffset = constants[0];
        } else if (this.savedScrollOffset > this.maxScrollOffset) {
          this.scrollOffset = this.maxScrollOffset;
        } else {
          int sum = 0;
          // Sums the three latest sample-to-sample moves; above constants[17] or below
          // constants[18] the step is capped to that bound, otherwise the step is constants[0].
          if ((sum = MainCanvas.pointerX - this.history[constants[0]] + (this.history[constants[0]] - this.history[constants[2]]) + (this.history[constants[2]] - this.history[constants[6]])) > constants[17])
            step = constants[17];
          else if (sum < constants[18])
            step = constants[18];
          else {
            step = constants[0];
          }

          // Negated because dragging right moves the row toward lower offsets.
          this.scrollVelocity = (-step * constants[19]);
        }
      }
      this.animating = (constants[0] != 0);
      this.idleCounter = constants[0];
      MainCanvas.pointerHeld = (constants[0] != 0);
    }
    MainCanvas.clearFlags();
    MainCanvas.resetFlags();
  }

  public final void paint(ScaledGraphics g) {
    try {
      // Starts from the screen origin, then shifts left by the drawn offset, not the target
      // offset.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.translate(-savedScrollOffset, constants[0]);
      if (MainCanvas.hasPointer) {
        for (int i = constants[0]; i < this.items.size(); i++) {
          if (i == this.selectedIndex)
            g.drawImage(selectedIcon, this.leftMargin + i * this.rowHeight + constants[2], this.itemY + constants[2], constants[0]);
          else {
            g.drawImage(normalIcon, this.leftMargin + i * this.rowHeight + constants[2], this.itemY + constants[2], constants[0]);
          }
          String[] lines;
          if ((lines = ((MenuItem)this.items.elementAt(i)).options) == null)
          {
            String[] single = new String[constants[2]]; single[constants[0]] = ((MenuItem)this.items.elementAt(i)).text; lines = single;
          }int textY = this.itemY + (this.visibleHeight - lines.length * constants[20]) / constants[6] + constants[2];
          for (int line = constants[0]; line < lines.length; line++)
            if (World.worldActive) {
              if (MenuController.getInstance().isSelected(lines[line]))
              {
                // In the world view, lines that MenuController reports as selected switch font
                // with the frame count, so they blink.
                if (MainCanvas.frameCounter % constants[17] > constants[11])
                  BitmapFont.fontDefault.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                else
                  BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
              }
              else BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);

            }
            else BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
        }
      } else for (int i = constants[0]; i < this.items.size(); i++) {
          if (i == this.selectedIndex)
            g.drawImage(selectedIcon, this.leftMargin + i * this.rowHeight + constants[2], this.itemY + constants[2] - constants[21], constants[0]);
          else {
            g.drawImage(normalIcon, this.leftMargin + i * this.rowHeight + constants[2], this.itemY + constants[2] - constants[21], constants[0]);
          }
          String[] lines;
          if ((lines = ((MenuItem)this.items.elementAt(i)).options) == null)
          {
            String[] single = new String[constants[2]]; single[constants[0]] = ((MenuItem)this.items.elementAt(i)).text; lines = single;
          }int textY = this.itemY + (this.visibleHeight - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];
          for (int line = constants[0]; line < lines.length; line++)
            if (World.worldActive) {
              if (MenuController.getInstance().isSelected(lines[line]))
              {
                if (MainCanvas.frameCounter % constants[17] > constants[11])
                  BitmapFont.fontDefault.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                else
                  BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
              }
              else BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);

            }
            else BitmapFont.fontCaption.drawText(g, lines[line], this.leftMargin + i * this.rowHeight + this.rowHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
        }
      // Puts the translation back at the origin; any exception while drawing skips the rest of the
      // frame.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
    } catch (Exception e) {
    }
  }

  private static void initStrings() {
    normalIconName = decodeString(new byte[] {});
    selectedIconName = decodeString(new byte[] {});
    encodedConstants = decodeString(new byte[] {
      112, -41, 30, -124, -122, 107, -6, -125, 
      -82, -86, -125, -107, -97, 60, -67, -32, 
      -96, 7, -18, 40, -74, 59, -86, -84, 
      -2, -102, 83, 68, 111, -20, -115, -113, 
      -105, 48, -3, -89, -85, -120, 25, -85, 
      -50, -54, 35, 54, 63, -36, 93, 67, 
      0, -89, -114, 49, 22, -101, 10, 72, 
      30, 58, -13, -7, 15, -116, 48, -48, 
      -104, -44, 33, 3, 7, -28, 126, 108, 
      110, 106, -61, -58, -33, 124, -3, 39, 
      39, -128, 109, 87, 59, 56, -87, 2, 
      -66, 90, -109, 102, -81, 44, -51, -21, 
      -112, 55, -2, -65, -90, 11, -102, -67, 
      75, 75, 92, 59, -70, 83, -33, 41, 
      -64, 103, -50, 103, 86, -37, -68, 87, 
      125, -6, 51, 24, -118, -108, 25, -43
    });
  }

  public final void updateScroll() {
    // Fling coasting runs only while no drag is in progress.
    if ((this.scrollVelocity != 0) && (!this.animating)) {
      this.scrollOffset += this.scrollVelocity / constants[19];
      if (this.scrollOffset < 0)
        this.scrollOffset = constants[0];
      else if (this.scrollOffset > this.maxScrollOffset)
        this.scrollOffset = this.maxScrollOffset;
      else {
        // Inside the range the drawn offset follows the fling exactly; at a bound only the target
        // is clamped and easing brings the drawn offset there.
        this.savedScrollOffset = this.scrollOffset;
      }
      // Friction scales speed by constants[22] / constants[17] each frame, and speed between
      // constants[23] and constants[19] is set to zero.
      this.scrollVelocity = (this.scrollVelocity * constants[22] / constants[17]);
      if ((this.scrollVelocity < constants[19]) && (this.scrollVelocity > constants[23])) {
        this.scrollVelocity = constants[0];
      }
    }
    int i;
    if ((this.savedScrollOffset != this.scrollOffset) && (!this.animating))
    {
      // Eases in fixed point: the gap, shifted left by constants[6], builds up in scrollRemainder,
      // its bits above constants[9] move the drawn offset, and the mask keeps the rest.
      this.scrollDelta = (this.scrollOffset - this.savedScrollOffset << constants[6]);
      this.scrollRemainder += this.scrollDelta;
      this.savedScrollOffset += this.scrollRemainder >> constants[9];
      this.scrollRemainder &= constants[24];
    }

    if (this.itemY > this.bottomY) {
      // Slides the row toward bottomY by a shifted part of the gap, at least constants[2] per
      // frame so it always arrives.
      i = this.itemY - this.bottomY >> constants[2];
      if (i <= 0) {
        i = constants[2];
      }
      this.itemY -= i;
    }
    if (fadeAmount != 0) {
      fadeAmount >>= constants[2];
      if (fadeAmount < 0) {
        fadeAmount = constants[0];
      }
    }
    if (this.pauseCounter > 0) {
      this.pauseCounter -= constants[2];
      // The world stays inactive for every frame of the countdown.
      World.worldActive = (constants[0] != 0);
      if (this.pauseCounter == 0) {
        this.active = (constants[0] != 0);
        MenuItem item;
        // A negative selection, or a missing item, ends the countdown without any action.
        if ((this.selectedIndex < 0) || (
          ((item = (MenuItem)this.items.elementAt(this.selectedIndex)) == null)))
          return;
        item.fireAction();
      }
    }
  }

  static
  {
    // The strings must be decoded before the constants are unpacked, and both must come before the
    // icons load.
    initStrings();
    initConstants();
    normalIcon = MainCanvas.loadImage(normalIconName);
    selectedIcon = MainCanvas.loadImage(selectedIconName);
  }

    public int direction;
    public boolean selectionLocked;
}
