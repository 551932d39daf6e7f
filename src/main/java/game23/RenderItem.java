package game23;

public class RenderItem {

}
