package game14;

public class ActorFrames {
}
