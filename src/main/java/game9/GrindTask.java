package game9;
public class GrindTask extends BaseTask {
}
