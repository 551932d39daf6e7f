package game6;

public class ActionState extends BaseTask {

}
