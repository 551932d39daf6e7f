package game22;

public class TaskStates {
    public static Object animState;
    public static Object fadeLevel;
}
