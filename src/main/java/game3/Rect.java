package game3;

public class Rect {
    public int bottom;  // GameScreen2.java:793
    public int left;  // GameScreen2.java:792
    public int right;  // GameScreen2.java:792
    public int top;  // GameScreen2.java:793
}
