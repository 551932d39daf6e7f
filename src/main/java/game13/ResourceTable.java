package game13;

public class ResourceTable {

}
