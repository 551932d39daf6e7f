package game3;

public class WalkRouteTask {
}
