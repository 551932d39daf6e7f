package unnamed;

public class ActionHelper {
    public static void execute() {}
}
