package game20;

/** A template Actor builds actors from. Actor only holds it; nothing reads its members. */
public class ActorTemplate {
}
