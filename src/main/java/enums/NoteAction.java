package enums;

/**
 * Whether NoteDao has just inserted or updated a note.
 */
public enum NoteAction {
    INSERT, UPDATE
}
