package game5;

public class Graphics2 {
    // ---- members its callers use (generated; see report)
    public static int imageWidth(Image arg0) { return 0; }
    public static int imageHeight(Image arg0) { return 0; }
    public int drawImage(Image arg0, int arg1, int arg2, int arg3) { return 0; }
    public void drawImage(int arg0, int arg1, int arg2, int arg3) { }
}
