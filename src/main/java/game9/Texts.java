package game9;
public class Texts {
    public static String rightButtonText;
    public static String upButtonText;
    public static String markerHintText;
}
