package game17;

public class FilterForm {
}
