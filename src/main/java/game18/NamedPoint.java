package game18;

public class NamedPoint {
}
