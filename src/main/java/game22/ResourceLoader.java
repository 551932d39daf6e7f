package game22;

public class ResourceLoader {
    public static void load() {}
}
