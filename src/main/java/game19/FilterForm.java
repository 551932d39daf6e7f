package game19;

public class FilterForm {
}
