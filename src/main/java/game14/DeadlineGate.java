package game14;

public class DeadlineGate {
}
