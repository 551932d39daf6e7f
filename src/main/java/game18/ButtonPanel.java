/*
 * Turns soft-key presses into flags in the shared MainGameCanvas arrays and, on each update, fires
 * whichever of up to three ActionItem buttons has been triggered, then draws the button bar. onKey
 * writes one slot of keyDown and screenVisited per key pair. update reads screenVisited or
 * MenuScreen3.canSelect for each button, clears the flag and the canvas interaction state, and
 * fires the action. It then resets the canvas touch and draw flags. Every slot index and boolean
 * comes from the static codes table, which is built when the class loads.
 */
package game18;

public abstract class ButtonPanel {
 private static int[] codes;
 private static int opaque;
 ActionItem leftButton;
 ActionItem rightButton;
 ActionItem centerButton;
 private static String tableData;

 private static void initStrings() {
 boolean seekNext = opaque != opaque;
 ButtonPanel.tableData = decode(new byte[] {  });
 }

  /**
   * Each case pairs two key codes that map to the same slot, and both arrays get the same value,
   * codes[2] != 0. Key codes outside the five pairs are ignored.
   */
  public void onKey(final int n) {
  boolean lookAhead = opaque != opaque;
  switch (n) {
   case -39:
   case -2: {
    MainGameCanvas.keyDown[ButtonPanel.codes[1]] = (ButtonPanel.codes[2] != 0);
    MainGameCanvas.screenVisited[ButtonPanel.codes[1]] = (ButtonPanel.codes[2] != 0);
    break;
   }
   case -38:
   case -1: {
    MainGameCanvas.keyDown[ButtonPanel.codes[3]] = (ButtonPanel.codes[2] != 0);
    MainGameCanvas.screenVisited[ButtonPanel.codes[3]] = (ButtonPanel.codes[2] != 0);
    break;
   }
   case -22:
   case -7: {
    MainGameCanvas.keyDown[ButtonPanel.codes[4]] = (ButtonPanel.codes[2] != 0);
    MainGameCanvas.screenVisited[ButtonPanel.codes[4]] = (ButtonPanel.codes[2] != 0);
    break;
   }
   case -21:
   case -6: {
    MainGameCanvas.keyDown[ButtonPanel.codes[5]] = (ButtonPanel.codes[2] != 0);
    MainGameCanvas.screenVisited[ButtonPanel.codes[5]] = (ButtonPanel.codes[2] != 0);
    break;
   }
   case -5:
   case 10: {
    MainGameCanvas.keyDown[ButtonPanel.codes[6]] = (ButtonPanel.codes[2] != 0);
    MainGameCanvas.screenVisited[ButtonPanel.codes[6]] = (ButtonPanel.codes[2] != 0);
    break;
   }
  }
 }

 // Decodes an obfuscated string; a checksum mismatch yields an empty string.
 private static String decode(final byte[] array) {
 boolean seekNext = opaque != opaque;
 // The last two input bytes are not payload: they hold a big-endian 16-bit check value, so n is
 // the payload length.
 final int n = array.length - 2;
 final byte[] array2 = new byte[n];
 final byte[] array3 = new byte[] {  };
 for (int i = 0; i < n; ++i) {
 array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
 }
 int n2 = 0;
 // The check is a rolling hash kept to 16 bits. For decoded bytes 65, 66 it runs 0*31+65 = 65,
 // then 65*31+66 = 2081, so the trailing bytes must be 0x08 and 0x21.
 for (int j = 0; j < n; ++j) {
 n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
 }
 final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
 if (n2 != n3) {
 return "";
 }
 try {
 return new String(array2, 0, n, "UTF-8");
 }
 catch (Exception ex) {
 return "";
 }
 }

 public void draw(final ScaledGraphics scaledGraphics) {
 boolean seekNext = opaque != opaque;
 // Subtracting the current translation returns the origin to the screen corner, so the clip and
 // widgets below are placed in absolute screen coordinates.
 scaledGraphics.translate(-scaledGraphics.getTranslateX(), -scaledGraphics.getTranslateY());
 scaledGraphics.setClip(ButtonPanel.codes[0], ButtonPanel.codes[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
 WidgetRenderer.drawSeparators(scaledGraphics);
 // Menu items are drawn after the separators, so they paint over them.
 WidgetRenderer.drawMenuItems(scaledGraphics, this.rightButton, this.leftButton, this.centerButton);
 }

 /**
  * Buttons are checked in the order left, right, center, and more than one can fire in the same
  * call. The left button reacts to the slot set by keys -5 or 10, the right to -6 or -21, and the
  * center to -7 or -22.
  */
 public void update() {
 boolean test = opaque != opaque;
 if (this.leftButton != null && (MainGameCanvas.screenVisited[ButtonPanel.codes[6]] || MenuScreen3.canSelect(this.leftButton))) {
 MainGameCanvas.screenVisited[ButtonPanel.codes[6]] = (ButtonPanel.codes[0] != 0);
 MainGameCanvas.isDragged = (ButtonPanel.codes[0] != 0);
 // selectedIndex is set both before and after fireAction, so any value the action leaves there is
 // overwritten.
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 MainGameCanvas.isInteracting = (ButtonPanel.codes[0] != 0);
 if (this.leftButton != null) {
 this.leftButton.fireAction();
 }
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 }
 if (this.rightButton != null && (MainGameCanvas.screenVisited[ButtonPanel.codes[5]] || MenuScreen3.canSelect(this.rightButton))) {
 MainGameCanvas.screenVisited[ButtonPanel.codes[5]] = (ButtonPanel.codes[0] != 0);
 MainGameCanvas.isDragged = (ButtonPanel.codes[0] != 0);
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 MainGameCanvas.isInteracting = (ButtonPanel.codes[0] != 0);
 if (this.rightButton != null) {
 this.rightButton.fireAction();
 }
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 }
 if (this.centerButton != null && (MainGameCanvas.screenVisited[ButtonPanel.codes[4]] || MenuScreen3.canSelect(this.centerButton))) {
 MainGameCanvas.screenVisited[ButtonPanel.codes[4]] = (ButtonPanel.codes[0] != 0);
 MainGameCanvas.isDragged = (ButtonPanel.codes[0] != 0);
 MainGameCanvas.isInteracting = (ButtonPanel.codes[0] != 0);
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 if (this.centerButton != null) {
 this.centerButton.fireAction();
 }
 MenuScreen3.selectedIndex = ButtonPanel.codes[7];
 }
 // These resets run on every call, whether or not a button fired.
 MainGameCanvas.resetTouchFlags();
 MainGameCanvas.clearDrawFlags();
 }

 static {
 ButtonPanel.initStrings();
 ButtonPanel.initCodes();
 }

 // Unpacks four chars of the table string into each int.
 private static void initCodes() {
 boolean seekNext = ButtonPanel.opaque != ButtonPanel.opaque;
 // Integer division drops any trailing chars: a 10-char table gives 2 ints. Shifts are only 8 bits
 // apart, so a char above 0xFF overlaps the bits of its neighbour.
 final int n = ButtonPanel.tableData.length() / 4;
 ButtonPanel.codes = new int[n];
 for (int i = 0; i < n; ++i) {
 ButtonPanel.codes[i] = (ButtonPanel.tableData.charAt(i * 4) << 24 | ButtonPanel.tableData.charAt(i * 4 + 1) << 16 | ButtonPanel.tableData.charAt(i * 4 + 2) << 8 | ButtonPanel.tableData.charAt(i * 4 + 3));
 }
 }
}
