package multiselect;

/**
 * One row of a MultiSelectDialog: the id reported when it is picked and the name shown.
 */
public class MultiSelectItem {
    final int id;
    final String name;

    public MultiSelectItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
