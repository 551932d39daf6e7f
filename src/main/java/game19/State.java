package game19;

public class State {
}
