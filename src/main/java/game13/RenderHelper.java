package game13;

public class RenderHelper {
    public int direction;
}
