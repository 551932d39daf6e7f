package game14;

public class Gate {
}
