package common;

/**
 * Where a local note stands with the server. Stored by name in the notes table and by ordinal in
 * parcels.
 */
public enum SendStatus {
    NONE, SENDING, COMPLETED, SAVE_ERROR, EDIT_ERROR
}
