package game22;

public class Behavior {
}
