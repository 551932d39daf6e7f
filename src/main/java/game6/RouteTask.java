package game6;

public class RouteTask extends BaseTask {

}
