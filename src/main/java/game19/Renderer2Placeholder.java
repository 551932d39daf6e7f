package game19;

public class Renderer2Placeholder {
    public static int barHeight;
}
