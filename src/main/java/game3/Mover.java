package game3;

public class Mover {
    public int moving;  // PatrolAction.java:137
    public int targetX;  // PatrolAction.java:139
    public int targetY;  // PatrolAction.java:140
    public int template;  // PatrolAction.java:138
    public int x;  // PatrolAction.java:143
}
