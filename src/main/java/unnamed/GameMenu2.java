/*
 * Runs the bottom soft-key bar that every scene shares. isPointerOver maps a pointer press in the
 * left, centre or right strip along the screen bottom to a button. handleButtons turns key flags
 * or those hits into dispatchAction calls, and render draws the bar, plus three status lines when
 * the current scene is a Game. All of them read a static constants table, the strip sizes
 * offsetX/offsetY and selectedIndex, which records the strip last touched. activate must run to
 * make an instance GameCanvas.currentScene, since the hit tests read that scene's buttons.
 */
package unnamed;

import java.util.Random;

public class GameMenu2
{
  // only ever compared with itself
  static private int opaqueSeed;
  public Button backButton;
  public static int offsetX;
  public static int offsetY;
  public Button nextButton;
  public static int baseWidth;
  public static int baseOffset;
  public static int selectedIndex;
  public Button prevButton;
  
  static
  {
    labelFirst = decodeString(new byte[]{});
    labelSecond = decodeString(new byte[]{});
    labelPath = decodeString(new byte[]{});
    constantsData = decodeString(new byte[]{});
  }
  
  private static int[] constants;
  private static String labelSecond;
  private static String constantsData;
  private static String labelPath;
  private static String labelFirst;
  
  static
  {
    // initConstants reads constantsData, so this block must follow the one that decodes it; every
    // later static line indexes constants.
    initConstants();
    new Random();
    
    baseOffset = constants[4];
    // baseWidth needs BitmapFont.fontO loaded before this class initializes.
    baseWidth = BitmapFont.fontO.getHeight() + constants[12];
    // Only the strip width is multiplied by ScaledGraphics.scale; offsetY is not scaled.
    offsetX = constants[13] * ScaledGraphics.scale;
    offsetY = constants[14];
    selectedIndex = constants[5];
  }
  
  // Decodes an embedded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] array)
  {
    if (opaqueSeed != opaqueSeed) {
    }
    int len = array.length;
    // The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
    // payload.
    int dataLen = len - 2;
    byte[] decoded = new byte[dataLen];
    byte[] key = {};
    for (int i = 0; i < dataLen; i++) {
      // Each byte is XORed with i*13 and one key byte, then has a second key byte subtracted, all
      // kept to 8 bits; both key indices are masked to 0..15, so for i=2 they are 1 and 2.
      decoded[i] = (byte)(((0xFF & array[i]) ^ (i * 13 & 0xFF) ^ (0xFF & key[(i * 7 + 3 & 0xF)])) - (0xFF & key[(i & 0xF)]) & 0xFF);
    }
    int sum = 0;
    for (int k = 0; k < dataLen; k++) {
      // A rolling hash, sum*31 plus the byte, truncated to 16 bits after each step so it can be
      // compared with the two stored bytes.
      sum = sum * 31 + (0xFF & decoded[k]) & 0xFFFF;
    }
    int storedSum = (0xFF & array[dataLen]) << 8 | 0xFF & array[(dataLen + 1)];
    if (sum != storedSum) {
      return "";
    }
    try
    {
      String str = new String(decoded, 0, dataLen, "UTF-8");
      return str;
    }
    catch (Exception localException) {}
    return "";
  }
  
  public void handleKey(int key) {
    if (opaqueSeed != opaqueSeed) {
    }
  }
  
  public void onHide() {
    if (opaqueSeed != opaqueSeed) {
    }
  }
  
  /**
   * The bottom strips in isPointerOver use offsetY, so this must run before hit testing when the
   * screen size changes.
   */
  public static void updateOffsetY() {
    if (opaqueSeed != opaqueSeed) {
    }
    if (GameCanvas.largeScreen) {
      offsetY = constants[1];
    } else {
      offsetY = constants[2];
    }
  }
  
  public void onEnter() {
    if (opaqueSeed != opaqueSeed) {
    }
  }
  
  public void activate()
  {
    if (opaqueSeed != opaqueSeed) {
    }
    // Clearing the flags and triggers keeps a press from the previous scene from firing here.
    GameCanvas.clearKeyFlags();
    GameCanvas.clearKeyTriggers();
    // The outgoing scene gets onHide before it is replaced.
    if (GameCanvas.currentScene != null) {
      GameCanvas.currentScene.onHide();
    }
    GameCanvas.currentScene = this;
    GameCanvas2.instance.setFullScreenMode(constants[0] != 0);
  }
  
  public void handleButtons()
  {
    if (opaqueSeed != opaqueSeed) {
    }
    // The hit test uses currentScene's buttons, but the action dispatched is this instance's own
    // button.
    if ((GameCanvas.stageFlags[constants[3]]) || (isPointerOver(GameCanvas.currentScene.nextButton)))
    {
      // The flag, selectedIndex and pointerHeld are reset so the same press does not fire again on
      // the next call.
      GameCanvas.stageFlags[constants[3]] = (constants[4] != 0);
      selectedIndex = constants[5];
      
      GameCanvas.pointerHeld = (constants[4] != 0);
      if (nextButton != null) {
        nextButton.dispatchAction();
      }
    }
    if ((GameCanvas.stageFlags[constants[6]]) || (isPointerOver(GameCanvas.currentScene.prevButton)))
    {
      GameCanvas.stageFlags[constants[6]] = (constants[4] != 0);
      selectedIndex = constants[5];
      
      GameCanvas.pointerHeld = (constants[4] != 0);
      // While MainMenu is visible, the prev slot drives MainMenu's backButton, and below the back
      // slot drives its sendButton.
      if (MainMenu.getInstance().visible)
      {
        if (MainMenu.getInstance().backButton != null) {
          MainMenu.getInstance().backButton.dispatchAction();
        }
      }
      else if (prevButton != null) {
        prevButton.dispatchAction();
      }
    }
    if ((GameCanvas.stageFlags[constants[7]]) || (isPointerOver(GameCanvas.currentScene.backButton)))
    {
      GameCanvas.stageFlags[constants[7]] = (constants[4] != 0);
      selectedIndex = constants[5];
      
      GameCanvas.pointerHeld = (constants[4] != 0);
      if (MainMenu.getInstance().visible)
      {
        if (MainMenu.getInstance().sendButton != null) {
          MainMenu.getInstance().sendButton.dispatchAction();
        }
      }
      else if (backButton != null) {
        backButton.dispatchAction();
      }
    }
  }
  
  // Packs every four chars of constantsData into one int.
  private static void initConstants()
  {
    if (opaqueSeed != opaqueSeed) {
    }
    String data = constantsData;
    
    // Characters past the last multiple of four are ignored; chars with codes 0,0,1,2 give
    // (1<<8)|2 = 258.
    int count = data.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++)
    {
      int byte1 = data.charAt(i * 4);
      int byte2 = data.charAt(i * 4 + 1);
      int byte3 = data.charAt(i * 4 + 2);
      int byte4 = data.charAt(i * 4 + 3);
      constants[i] = (byte1 << 24 | byte2 << 16 | byte3 << 8 | byte4);
    }
  }
  
  public static boolean isPointerOver(Button button)
  {
    if (opaqueSeed != opaqueSeed) {
    }
    // A null button returns constants[4] != 0, the same value returned after no strip matched.
    if (button == null) {
      return constants[4] != 0;
    }
    // A button with x or y at zero is treated as a soft-key slot and tested against the bottom
    // strips; any other button tests its own area.
    if ((button.x == 0) || (button.y == 0))
    {
      if (GameCanvas.activeScreen != null)
      {
        // Each strip starts offsetY+constants[3] above the bottom, is offsetX wide and
        // offsetY+constants[8] tall; the right strip starts at screenWidth-offsetX, so with width
        // 240 and offsetX 60 it covers 180 to 240.
        if ((GameCanvas.activeScreen.centerButton != null) && (GameCanvas.isPointInArea(GameCanvas.screenWidth - offsetX >> constants[0], GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          // selectedIndex changes as soon as the pointer is in the strip, but the method reports a
          // hit only when pointerMoved and pointerHeld are both set.
          selectedIndex = constants[0];
          if ((button == GameCanvas.activeScreen.centerButton) && (GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
        if ((GameCanvas.activeScreen.leftButton != null) && (GameCanvas.isPointInArea(constants[4], GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          selectedIndex = constants[4];
          if ((button == GameCanvas.activeScreen.leftButton) && (GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
        if ((GameCanvas.activeScreen.rightButton != null) && (GameCanvas.isPointInArea(GameCanvas.screenWidth - offsetX, GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          selectedIndex = constants[9];
          // The right strip also answers for MainMenu's sendButton.
          if (((button == GameCanvas.activeScreen.rightButton) || (button == MainMenu.getInstance().sendButton)) && (GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
      }
      else
      {
        if ((button == GameCanvas.currentScene.prevButton) && (GameCanvas.isPointInArea(constants[4], GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          selectedIndex = constants[4];
          if ((GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
        if ((button == GameCanvas.currentScene.backButton) && (GameCanvas.isPointInArea(GameCanvas.screenWidth - offsetX, GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          selectedIndex = constants[9];
          if ((GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
        // While a Banner is showing, any soft-key button passed in is matched by the centre strip.
        if (((button == GameCanvas.currentScene.nextButton) || (Banner.current != null)) && (GameCanvas.isPointInArea(GameCanvas.screenWidth - offsetX >> constants[0], GameCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])))
        {

          selectedIndex = constants[0];
          if ((GameCanvas.pointerMoved) && (GameCanvas.pointerHeld)) {
            return constants[0] != 0;
          }
        }
      }
    }
    else {
      return button.containsPointer();
    }
    return constants[4] != 0;
  }
  
 
  
  public void render(ScaledGraphics g)
  {
    if (opaqueSeed != opaqueSeed) {
    }
    // Undoing the current translation and clipping to the whole screen lets the bar draw in screen
    // coordinates from any scene.
    g.translate(-g.getOffsetX(), -g.getOffsetY());
    g.setClip(constants[4], constants[4], GameCanvas.screenWidth, GameCanvas.screenHeight + constants[0]);
    
    UiChrome.drawDividers(g);
    // A Banner takes precedence over a visible MainMenu, and this scene's own buttons are drawn
    // only when there is no activeScreen and the menu panel is inactive.
    if (Banner.current != null)
    {
      UiChrome.drawItemIcons(g, null, Banner.current.anim, null);
    }
    else if (MainMenu.getInstance().visible)
    {
      UiChrome.drawItemIcons(g, MainMenu.getInstance().backButton, MainMenu.getInstance().confirmButton, MainMenu.getInstance().sendButton);
    }
    else if ((GameCanvas.activeScreen == null) && (!GameCanvas.menuPanel.active)) {
      UiChrome.drawItemIcons(g, prevButton, nextButton, backButton);
    }
    // The three lines show TileMap.animMode, TileMap.modeByte and the local player's position as
    // "x/y", each after a decoded label and stacked at offsets from TileMap.timerG and timerA.
    if ((GameCanvas.currentScene instanceof Game))
    {
      BitmapFont.fontJ.drawString(g, labelFirst + TileMap.animMode, 
        TileMap.timerG + constants[3], TileMap.timerA + constants[3], constants[4], BitmapFont.fontK);
      BitmapFont.fontJ.drawString(g, labelSecond + TileMap.modeByte, 
        TileMap.timerG + constants[3], TileMap.timerA + constants[10], constants[4], BitmapFont.fontK);
      BitmapFont.fontJ.drawString(g, labelPath + Mob.getLocalPlayer().posX + "/" + Mob.getLocalPlayer().posY, 
        TileMap.timerG + constants[3], TileMap.timerA + constants[11], constants[4], BitmapFont.fontK);
    }
  }
}
