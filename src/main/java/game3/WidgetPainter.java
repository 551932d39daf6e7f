package game3;

public class WidgetPainter {
    public static void drawBevelFrame(int p0, int p1, int p2, int p3, ScaledGraphics p4) { }  // MenuScreen.java:113
    public static void drawBevelFrame(int p0, int p1, int p2, int p3, ScaledGraphics p4) { }  // GameMenuScreen.java:309
    public static void drawDividers(ScaledGraphics p0) { }  // BattleScreen2.java:238
    public static void drawFocusFrame(int p0, int p1, int p2, int p3, ScaledGraphics p4) { }  // LevelMenu.java:377
    public static void drawHighlightFrame(int p0, int p1, int p2, int p3, ScaledGraphics p4) { }  // LevelSelectScreen.java:413
    public static void drawItemSlots(ScaledGraphics p0, MenuItem p1, MenuItem p2, MenuItem p3) { }  // MenuScreen.java:140
    public static void drawItemSlots(ScaledGraphics p0, MenuItem p1, MenuItem p2, MenuItem p3) { }  // BattleScreen2.java:242
    public static void drawSelectionFrame(int p0, int p1, int p2, int p3, ScaledGraphics p4) { }  // LevelSelectScreen.java:415
    public static boolean isTargetInRange(MenuItem p0) { return false; }  // MenuList.java:106
    public static int highlightColor;  // LevelMenu.java:379
    public static int inset;  // MainCanvas.java:172
    public static int labelGap;  // LevelMenu.java:375
    public int drawMessageBox(ScaledGraphics p0, int p1, int p2, int p3, int p4, String[] p5, Object p6) { return 0; }  // ChoiceDialog.java:257
    public static int drawLabeledPanel(ScaledGraphics p0, boolean p1, int p2, int p3, int p4, int p5, int p6, String p7) { return 0; }  // InputField.java:204
    public static int drawTitledPanel(ScaledGraphics p0, boolean p1, int p2, int p3, int p4, int p5, int p6, int p7, String p8) { return 0; }  // InputField.java:181
}
