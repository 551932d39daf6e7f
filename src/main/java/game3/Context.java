package game3;

public class Context {
}
