package common;

/**
 * What a note offers: a property that is AVAILABLE, or one its agent is LOOKING for. ALL stands for
 * both in queries. Stored in parcels by ordinal, so the order stays.
 */
public enum NoteType {
    AVAILABLE, LOOKING, ALL
}
