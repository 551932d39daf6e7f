package game5;

public class PlayerApproachTask extends BaseTask {
}
