package ui;

/**
 * An item that a list or picker dialog shows by its title.
 */
public interface TitledItem {
    String getTitle();
}
