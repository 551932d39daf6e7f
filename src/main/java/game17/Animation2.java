package game17;

public class Animation2 {
    public int amount;
    public ActorData data;
}
