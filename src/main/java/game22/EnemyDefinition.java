package game22;

public class EnemyDefinition {
    public Object[] frames;
}
