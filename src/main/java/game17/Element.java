package game17;

public class Element {
}
