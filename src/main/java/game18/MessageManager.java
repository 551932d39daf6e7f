package game18;

public class MessageManager {
    public static int languageCode;
    public static String tooFewSelected;

}
