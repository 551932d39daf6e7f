package game5;

public class PlayerApproachTask {
}
