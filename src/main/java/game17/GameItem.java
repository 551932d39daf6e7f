package game17;

public class GameItem {
    public Object template;
}
