package game3;

public class Wrapper {
}
