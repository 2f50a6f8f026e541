package enums;

/**
 * Which related rows NoteDao.queryNotes joins to the notes it reads.
 */
public enum NoteRelation {
    NONE, AREA_IDS, RELATION_WITH_AREA, RELATION_WITH_CATEGORY, RELATION_WITH_AREA_AND_CATEGORY
}
