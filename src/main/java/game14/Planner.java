package game14;

public class Planner {
}
