package game14;

public class ObjectTask {
}
