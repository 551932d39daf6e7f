package game13;

public class RenderHelper {
// GEN-BEGIN
    public int direction;
// GEN-END
}
