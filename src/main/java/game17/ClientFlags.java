package game17;

public class ClientFlags {
    public static boolean suppressPlaceholder;
}
