package game11;

public class Wrapper {
}
