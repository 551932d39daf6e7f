package game19;

public class Messages {
    public static String notEnoughUnits;
}
