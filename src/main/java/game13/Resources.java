package game13;

public class Resources {
// GEN-BEGIN
    public static javax.microedition.lcdui.Image sheet;
// GEN-END
}
