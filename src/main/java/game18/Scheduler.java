package game18;

public class Scheduler {
}
