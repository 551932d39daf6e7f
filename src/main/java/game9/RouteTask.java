package game9;
public class RouteTask {
}
