package game12;

public class RouteState extends BaseTask {
}
