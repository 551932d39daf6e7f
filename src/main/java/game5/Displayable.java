package game5;

public class Displayable {
}
