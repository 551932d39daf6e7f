package game23;

public class Graphics2 {
// GEN-BEGIN
    public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
    }
    public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
    }
    public void setColor(int a0) {
    }
// GEN-END
}
