package game22;

public class LayoutState {
    public static byte layoutIndex;
}
