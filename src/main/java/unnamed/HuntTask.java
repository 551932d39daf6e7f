package unnamed;

public class HuntTask extends BaseTask2 {
    public static boolean active;
}
