package game11;

public class TitleScreen extends BattleTargetMenu {
    public static javax.microedition.lcdui.Image logoImage;
    public static String rmsKey;
}
