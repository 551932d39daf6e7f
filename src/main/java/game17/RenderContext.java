package game17;

public class RenderContext {
    public static Object actionCode;
}
