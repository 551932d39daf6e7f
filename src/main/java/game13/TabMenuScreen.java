package game13;

public class TabMenuScreen {
// GEN-BEGIN
    public static TabMenuScreen current;
    public Object renderer;
// GEN-END
}
