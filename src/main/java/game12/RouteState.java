package game12;

public class RouteState {
}
