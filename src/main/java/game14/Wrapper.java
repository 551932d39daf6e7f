package game14;

public class Wrapper {
}
