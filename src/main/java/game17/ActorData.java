package game17;

public class ActorData {

    public int kind;
    public int skillId;
}
