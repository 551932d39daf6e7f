package game10;

public class Skill {
// GEN-BEGIN
    public Skill info;
    public Level2 level;
// GEN-END
}
