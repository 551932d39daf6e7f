package game17;

public class ActorData {
}
