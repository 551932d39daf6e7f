package game20;

/** The timeline an actor plays its moves on. Actor only holds it; nothing reads its members. */
public class Timeline {
}
