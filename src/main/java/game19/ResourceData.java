package game19;

public class ResourceData {

    public static void init() {
    }
}
