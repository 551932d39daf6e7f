package game13;

public class PickupSettings {
    public static int linesValue;
    public static int marginValue;
    public int maxCount;
    public static int rowsValue;
    public static int spacingValue;
}
