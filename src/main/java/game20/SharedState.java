package game20;

/** State all actors share. Actor only holds it; nothing reads its members. */
public class SharedState {
}
