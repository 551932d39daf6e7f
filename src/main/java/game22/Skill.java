package game22;

public class Skill {
    public int actionCode;
    public int attackType;
}
