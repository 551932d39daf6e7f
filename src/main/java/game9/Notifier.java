package game9;
public class Notifier {
    public static String lastError;
}
