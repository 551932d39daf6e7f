package game13;

public class Resources {
    public static javax.microedition.lcdui.Image sheet;
}
