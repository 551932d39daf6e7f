package game22;

public class GatherItemsTask {
}
