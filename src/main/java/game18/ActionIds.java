package game18;

public class ActionIds {
    public static int noticeAction;

}
