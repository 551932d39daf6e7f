package unnamed;

public class HuntTask {
    public static boolean active;
}
