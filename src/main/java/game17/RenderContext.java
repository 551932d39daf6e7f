package game17;

public class RenderContext {
    public static int actionCode;
}
