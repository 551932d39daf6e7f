package game17;

public class QuestScreen {
    public static Displayable getInstance() { return null; }
}
