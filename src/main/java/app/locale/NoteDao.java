/*
 * Stores notes in a local notes table and links each note to one or more areas through the
 * note_area table. insertNote and updateNote write the note row, rewrite its area links through
 * insertNoteArea, and then pass the note to prepareNoteInfo, which attaches area and category
 * details and, after an insert, starts a background service with the note's app id. The mark
 * methods and updateColumn change single status or error columns. Most reads go through
 * queryNotes, which adds area and category joins as the NoteRelation asks, pages by note, and
 * folds the one-row-per-area results back into one NoteInfo per note using readNote. Writes are
 * bracketed by beginWrite/endWrite and reads by beginRead/endRead, and insertNote and updateNote
 * skip that bracketing when lock is false.
 */
package app.locale;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppUtils;

import enums.NoteAction;
import enums.NoteRelation;
import common.NoteType;
import common.SendStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Class For note table manipulation
 *
 */
public class NoteDao extends BaseDao
{
    /**
     * Shared instance handed out by getInstance; created on the first call and never reset here.
     */
    private static NoteDao instance = null;

    public NoteDao( Context obj )
    {
        super( obj );
    }

    /**
     * The list must hold only NoteInfo objects or the casts throw ClassCastException; when two
     * notes share a server id, the later one in the list wins because put overwrites.
     */
    public HashMap mapByServerId( ArrayList notes )
    {
        HashMap result = new HashMap<>();
        for ( int i = 0; i < notes.size(); i++ )
        {
            result.put(
                    ( ( NoteInfo ) notes.get( i ) ).serverId, ( NoteInfo ) notes.get( i ) );
        }

        return result;
    }

    /**
     * Delete note from notes table
     *
     * @param appId note application id
     * @return true if a row was deleted
     */
    public boolean deleteNote( String appId )
    {
        beginWrite();
        // String.valueOf turns a null appId into the text "null", so a null id matches no row
        // instead of binding null; the same holds for every id lookup in this class.
        boolean result = database.delete(
                "notes",
                "id= ?",
                new String[]{ String.valueOf( appId ) }
        ) > 0;
        endWrite();
        return result;
    }

    /**
     * Method for insertion Note into Notes table
     *
     * @param obj   note info object
     * @param lock  boolean
     * @return NoteInfo object if done successfully
     */
    public NoteInfo insertNote( NoteInfo obj, boolean lock )
    {
        // A note with neither a non-zero areaId nor any areasIds is refused before any write
        // bracket is opened, so the caller simply gets null.
        if ( ! AppUtils.isNonZeroInt( obj.areaId ) && ! AppUtils.hasItems( obj.areasIds ) )
        {
            return null;
        }
        // With lock false no beginWrite/endWrite happens in this method, so the caller must
        // already be inside its own write bracket; each exit below repeats the lock check so begin
        // and end stay paired.
        if ( lock )
        {
            beginWrite();
        }
        String appID = null;
        // A caller-supplied appId is kept; otherwise a random UUID string becomes the id that
        // every other method here queries by.
        if ( AppUtils.hasText( obj.appId ) )
        {
            appID = obj.appId;
        }
        else
        {
            appID = UUID.randomUUID().toString();
        }

        ContentValues values = new ContentValues();
        values.put( "a", obj.serverId );
        values.put( "id", appID );
        values.put( "b", obj.categoryId );
        values.put( "c", obj.type.toString() );
        values.put( "d", obj.myDescription );
        values.put( "e", obj.agentDescription );
        values.put( "f", obj.bedroom );
        values.put( "g", obj.bathroom );
        values.put( "h", obj.size );
        values.put( "i", obj.minSize );
        values.put( "j", obj.maxSize );
        values.put( "k", obj.price );
        values.put( "l", obj.minPrice );
        values.put( "m", obj.maxPrice );
        values.put( "n", obj.commission );
        // Status falls back to 1 when zero or unset, and getNotes only lists rows with o = 1, so a
        // new note without a status still shows up there.
        values.put( "o", AppUtils.isNonZeroInt( obj.status ) ? obj.status : 1 );
        // q holds the local insert time; queryNotes orders by it newest first, and updateNote
        // never rewrites it, so edits do not move a note in the list.
        values.put( "q", AppUtils.formatTimestamp( new Date() ) );
        values.put( "p", AppUtils.formatTimestamp( obj.createdAt ) );
        values.put( "s", AppUtils.formatTimestamp( obj.sendNotificationTime ) );
        values.put( "t", AppUtils.formatTimestamp( obj.sendTelegramTime ) );

        // A note without a send status starts as SENDING; markCompleted, markSaveError and
        // markEditError later replace this value.
        SendStatus sendStatus = ( null == obj.typeSendToServer ) ?
                SendStatus.SENDING : obj.typeSendToServer;

        values.put( "w", sendStatus.toString() );
        try
        {
            // insertOrThrow raises on failure, such as a duplicate id, instead of returning -1, so
            // the catch block below handles every failed insert.
            database.insertOrThrow( "notes", null, values );
            // The id is copied onto the object only after the row exists, so after a failed insert
            // obj.appId keeps whatever it had.
            obj.appId = appID;
            List< Integer > updatedAreas = null;
            if ( AppUtils.hasItems( obj.areasIds ) || AppUtils.isNonZeroInt( obj.areaId ) )
            {
                // areasIds takes precedence over the single areaId: with areasIds [3, 8] and
                // areaId 5, only areas 3 and 8 are linked.
                if ( AppUtils.hasItems( obj.areasIds ) )
                {
                    updatedAreas = new ArrayList<>( obj.areasIds );
                }
                else if ( AppUtils.isNonZeroInt( obj.areaId ) )
                {
                    updatedAreas = new ArrayList< Integer >()
                    {{
                        add( obj.areaId );
                    }};
                }
            }

            if ( AppUtils.hasItems( updatedAreas ) )
            {
                // Each area becomes one note_area row; the first link that fails ends the method
                // with null.
                for ( int ai = 0; ai < updatedAreas.size(); ai++ )
                {
                    if ( ! insertNoteArea( appID, updatedAreas.get( ai ) ) )
                    {
                        if ( lock )
                        {
                            endWrite();
                        }
                        return null;
                    }
                }
            }

            // The write bracket closes before prepareNoteInfo, so the area and category lookups
            // and the service start run after it, with the same lock flag forwarded to those DAOs.
            if ( lock )
            {
                endWrite();
            }

            return prepareNoteInfo( obj, updatedAreas, NoteAction.INSERT, lock );
        }
        catch ( Exception ex )
        {
            // An exception from the inserts is only printed; control falls through to close the
            // bracket and return null.
            ex.printStackTrace();
        }

        if ( lock )
        {
            endWrite();
        }

        return null;
    }

    /**
     * Method for update Note into Notes table
     *
     * @param obj   note info object
     * @param lock  boolean
     * @return NoteInfo object if done successfully
     */
    public NoteInfo updateNote( NoteInfo obj, boolean lock )
    {
        if ( ! AppUtils.isNonZeroInt( obj.areaId ) && ! AppUtils.hasItems( obj.areasIds ) )
        {
            return null;
        }
        if ( lock )
        {
            beginWrite();
        }

        // Only descriptive columns are rewritten; a (server id), id, q (local insert time) and w
        // (send status) keep their stored values.
        ContentValues values = new ContentValues();
        values.put( "b", obj.categoryId );
        values.put( "c", obj.type.toString() );
        values.put( "d", obj.myDescription );
        values.put( "e", obj.agentDescription );
        values.put( "f", obj.bedroom );
        values.put( "g", obj.bathroom );
        values.put( "h", obj.size );
        values.put( "i", obj.minSize );
        values.put( "j", obj.maxSize );
        values.put( "k", obj.price );
        values.put( "l", obj.minPrice );
        values.put( "m", obj.maxPrice );
        values.put( "n", obj.commission );
        // Unlike insertNote, status is written as given with no fallback to 1, so a zero status
        // drops the note out of getNotes.
        values.put( "o", obj.status );
        values.put( "p", AppUtils.formatTimestamp( obj.createdAt ) );
        values.put( "s", AppUtils.formatTimestamp( obj.sendNotificationTime ) );
        values.put( "t", AppUtils.formatTimestamp( obj.sendTelegramTime ) );

        try
        {
            // update returns the number of matched rows; 0 means no note has this appId, and the
            // method then returns null without touching the area links.
            long result = database.update(
                    "notes", values, "id= ?", new String[]{ String.valueOf( obj.appId ) } );

            if ( result > 0 )
            {
                // The copy leaves the caller's list unchanged; an empty or missing list falls back
                // to the single areaId, the same rule insertNote uses.
                List< Integer > updatedAreas = obj.areasIds != null ?
                        new ArrayList<>( obj.areasIds ) : new ArrayList<>();
                if ( ! AppUtils.hasItems( updatedAreas ) && AppUtils.isNonZeroInt( obj.areaId ) )
                {
                    updatedAreas = new ArrayList< Integer >()
                    {{
                        add( obj.areaId );
                    }};

                }

                if ( AppUtils.hasItems( updatedAreas ) )
                {
                    // Area links are replaced as a whole: every existing note_area row for the
                    // note is dropped and the current list is inserted again, so areas taken off
                    // the note disappear.
                    deleteNoteAreas( obj.appId );
                    for ( int ai = 0; ai < updatedAreas.size(); ai++ )
                    {
                        if ( ! insertNoteArea( obj.appId, updatedAreas.get( ai ) ) )
                        {
                            if ( lock )
                            {
                                endWrite();
                            }
                            return null;
                        }
                    }
                    if ( lock )
                    {
                        endWrite();
                    }

                    // UPDATE makes prepareNoteInfo fill in area and category details without
                    // starting the background service.
                    return prepareNoteInfo( obj, updatedAreas, NoteAction.UPDATE, lock );
                }
            }

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        if ( lock )
        {
            endWrite();
        }

        return null;
    }

    /**
     * Method for deleting areas of one item
     *
     * @param noteAppId note application id
     * @return true if any area link was deleted
     */
    private boolean deleteNoteAreas( String noteAppId )
    {
        // Has no write bracket of its own and relies on the caller's; the result is false when the
        // note had no links, and updateNote ignores it.
        return database.delete(
                "note_area",
                "a= ?",
                new String[]{ String.valueOf( noteAppId ) }
        ) > 0;
    }

    /**
     * Mark note as deleted
     *
     * @param appId note application id
     * @return true if done successfully
     */
    public boolean markDeleted( String appId )
    {
        // Soft delete: r becomes 1 so getNotes hides the note unless withDeleted is true, while
        // getNoteByAppId, which does not filter on r, still finds it.
        beginWrite();
        boolean result = updateNoteColumn( appId, "r", "1" );
        endWrite();
        return result;
    }

    /**
     * Set complete status for note
     *
     * @param appId     note application id
     * @param serverId  server id of note
     * @param timestamp creation time to store
     * @return true if done successfully
     */
    public boolean markCompleted( String appId, int serverId, String timestamp )
    {
        // Records a successful server save: the server id goes to a, the given timestamp to p
        // (read back as createdAt), and w becomes COMPLETED.
        beginWrite();

        ContentValues values = new ContentValues();
        values.put( "a", serverId );
        values.put( "p", timestamp );
        values.put( "w", SendStatus.COMPLETED.toString() );
        // The note is on the server now: an earlier failure (v) no longer marks it for a retry.
        values.putNull( "v" );

        try
        {
            // Returns true whenever update does not throw, even if no row has this appId, because
            // the row count is not checked.
            database.update( "notes", values, "id= ?", new String[]{ String.valueOf( appId ) } );
            endWrite();
            return true;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        endWrite();
        return false;
    }

    /**
     * Stores the given error in u and the current time in v, and marks the note SAVE_ERROR.
     * The return value follows the same rule as markCompleted.
     */
    public boolean markSaveError( String appId, String error )
    {
        beginWrite();

        ContentValues values = new ContentValues();
        values.put( "u", error );
        values.put( "w", SendStatus.SAVE_ERROR.toString() );
        values.put( "v", AppUtils.formatTimestamp( new Date() ) );

        try
        {
            database.update( "notes", values, "id= ?", new String[]{ String.valueOf( appId ) } );
            endWrite();
            return true;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        endWrite();
        return false;
    }

    /**
     * Same as markSaveError but writes EDIT_ERROR to w, so a failed edit can be told apart from a
     * failed first save; returns true unless the update throws.
     */
    public boolean markEditError( String appId, String error )
    {
        beginWrite();

        ContentValues values = new ContentValues();
        values.put( "u", error );
        values.put( "w", SendStatus.EDIT_ERROR.toString() );
        values.put( "v", AppUtils.formatTimestamp( new Date() ) );

        try
        {
            database.update( "notes", values, "id= ?", new String[]{ String.valueOf( appId ) } );
            endWrite();
            return true;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        endWrite();
        return false;
    }


    /**
     * Update column status in notes table
     *
     * @param appId  application id
     * @param column column to update
     * @param status status value to set
     */
    public boolean updateColumn( String appId, String column, String status )
    {
        // column is used as a column name, so it must name an existing notes column or update
        // throws and false is returned; unlike updateNoteColumn, this opens its own write bracket
        // and reports true even when no row matched.
        beginWrite();

        ContentValues values = new ContentValues();
        values.put( column, status );

        try
        {
            database.update( "notes", values, "id= ?", new String[]{ String.valueOf( appId ) } );
            endWrite();
            return true;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        endWrite();
        return false;
    }

    /**
     * Method for connect note to a note area
     *
     * @param noteAppId note application id
     * @param areaId    area id
     * @return true if done successfully
     */
    private boolean insertNoteArea( String noteAppId, int areaId )
    {
        // Has no write bracket of its own, so it is only called from insertNote and updateNote
        // inside theirs; an exception, such as a constraint failure, is printed and turned into
        // false.
        ContentValues values = new ContentValues();
        values.put( "a", noteAppId );
        values.put( "b", areaId );
        try
        {
            database.insertOrThrow( "note_area", null, values );

            return true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Get all available note from notes table
     *
     * @param noteType information about note type
     * @param withDeleted boolean
     * @param limit limit query output
     * @param page page number
     *
     * @return ArrayList<NoteInfo>
     */
    public ArrayList getNotes(
            NoteType noteType,
            boolean withDeleted,
            Integer limit,
            Integer page )
    {
        // A fresh list is built on every call because queryNotes appends its own conditions to the
        // list it receives.
        List< String > conditions = new ArrayList<>();
        if ( ! withDeleted )
        {
            conditions.add( "notes.r = 0" );
        }
        conditions.add( "notes.o = 1" );

        // With a limit, paging counts notes: limit 10 and page 2 skip the first 10 notes whatever
        // their number of areas.
        return queryNotes(
                noteType,
                NoteRelation.RELATION_WITH_AREA_AND_CATEGORY,
                conditions,
                null,
                limit,
                page
        );
    }

    /**
     * Get note by application id
     *
     * @param appId application id of note
     * @return NoteInfo object
     */
    public NoteInfo getNoteByAppId( String appId )
    {
        List< String > customConditions = new ArrayList<>();
        // The id is quoted with DatabaseUtils.sqlEscapeString because custom conditions are
        // spliced into the SQL text, not bound; neither r nor o is filtered, so soft-deleted and
        // inactive notes are still found.
        customConditions.add( "notes.id= " + DatabaseUtils.sqlEscapeString( String.valueOf( appId ) ) );

        ArrayList result = queryNotes(
                NoteType.ALL,
                NoteRelation.RELATION_WITH_AREA_AND_CATEGORY,
                customConditions,
                null,
                null,
                null
        );

        // The area rows of one note are folded into a single entry, so index 0 is the match; no
        // match gives null.
        return AppUtils.hasItems( result ) ? ( NoteInfo ) result.get( 0 ): null;
    }

    /**
     * Get note by server id
     *
     * @param serverId server id of note
     * @return NoteInfo object
     */
    public NoteInfo getNoteByServerId( int serverId )
    {
        List< String > customConditions = new ArrayList<>();
        // serverId is an int, so it is spliced in without quoting; if several notes share it, the
        // one with the newest q comes first and is returned.
        customConditions.add( "notes.a = " + serverId );

        List< NoteInfo > result = queryNotes(
                NoteType.ALL,
                NoteRelation.RELATION_WITH_AREA_AND_CATEGORY,
                customConditions,
                null,
                null,
                null
        );

        return AppUtils.hasItems( result ) ? result.get( 0 ) : null;
    }

    /**
     * Reads the category_* aliases that queryNotes adds only for RELATION_WITH_AREA_AND_CATEGORY
     * and RELATION_WITH_CATEGORY, so it must only be given cursors from those relations.
     */
    protected CategoryLocaleInfo readCategoryLocale( Cursor cursor )
    {
        CategoryLocaleInfo categoryInfo = new CategoryLocaleInfo();
        categoryInfo.parentId = cursor.getInt(
                cursor.getColumnIndex( "category_parent_id" ) );
        categoryInfo.name = cursor.getString(
                cursor.getColumnIndex( "category_name" ) );
        categoryInfo.status = cursor.getInt(
                cursor.getColumnIndex( "category_status" ) );
        categoryInfo.arrange = cursor.getInt(
                cursor.getColumnIndex( "category_arrange" ) );
        categoryInfo.hasBathroom = cursor.getInt(
                cursor.getColumnIndex( "category_has_bathroom" ) );
        categoryInfo.hasBedroom = cursor.getInt(
                cursor.getColumnIndex( "category_has_bedroom" ) );
        categoryInfo.icon = cursor.getString(
                cursor.getColumnIndex( "category_icon" ) );

        return categoryInfo;
    }

    /**
     * Get server ids of all notes that have one
     *
     * @return list of server ids
     */
    public ArrayList< Integer > getServerIds()
    {
        beginRead();

        // Only notes with a server id are returned; soft-deleted rows are included because r is
        // not filtered, and no ORDER BY is given.
        Cursor cursor = database.rawQuery( "SELECT notes.a as a FROM notes WHERE a IS NOT NULL ", null );

        ArrayList< Integer > list = new ArrayList<>();
        for ( int i = 0; i < cursor.getCount(); i++ )
        {
            cursor.moveToPosition( i );

            list.add( cursor.getInt(
                    cursor.getColumnIndex( "a" ) ) );
        }

        // The cursor is closed before endRead so the read bracket covers the whole traversal.
        cursor.close();

        endRead();

        return list;
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return it whatever context
     * they pass.
     */
    public static NoteDao getInstance( Context context )
    {
        if ( instance == null )
        {
            instance = new NoteDao( context );
        }
        return instance;
    }

    /**
     * Maps one cursor row to a NoteInfo using the same column letters insertNote writes, e.g. k to
     * price and q to createdAtLocal; area and category fields are left to queryNotes.
     */
    private NoteInfo readNote( Cursor cursor )
    {
        NoteInfo noteInfo = new NoteInfo();

        noteInfo.appId = cursor.getString(
                cursor.getColumnIndex( "id" ) );
        noteInfo.serverId = cursor.getInt(
                cursor.getColumnIndex( "a" ) );
        noteInfo.categoryId = cursor.getInt(
                cursor.getColumnIndex( "b" ) );
        // NoteType.valueOf needs c to hold an exact constant name, which the writes supply via
        // type.toString(); any other text throws IllegalArgumentException.
        noteInfo.type = NoteType.valueOf( cursor.getString(
                cursor.getColumnIndex( "c" ) ) );
        noteInfo.myDescription = cursor.getString(
                cursor.getColumnIndex( "d" ) );
        noteInfo.agentDescription = cursor.getString(
                cursor.getColumnIndex( "e" ) );
        noteInfo.bedroom = cursor.getString(
                cursor.getColumnIndex( "f" ) );
        noteInfo.bathroom = cursor.getString(
                cursor.getColumnIndex( "g" ) );
        noteInfo.size = cursor.getString(
                cursor.getColumnIndex( "h" ) );
        noteInfo.minSize = cursor.getString(
                cursor.getColumnIndex( "i" ) );
        noteInfo.maxSize = cursor.getString(
                cursor.getColumnIndex( "j" ) );
        noteInfo.price = cursor.getString(
                cursor.getColumnIndex( "k" ) );
        noteInfo.minPrice = cursor.getString(
                cursor.getColumnIndex( "l" ) );
        noteInfo.maxPrice = cursor.getString(
                cursor.getColumnIndex( "m" ) );
        noteInfo.commission = cursor.getString(
                cursor.getColumnIndex( "n" ) );
        noteInfo.status = cursor.getInt(
                cursor.getColumnIndex( "o" ) );
        noteInfo.createdAt = AppUtils.parseTimestamp(
                cursor.getString( cursor.getColumnIndex( "p" ) ), false );
        noteInfo.sendNotificationTime = AppUtils.parseTimestamp(
                cursor.getString( cursor.getColumnIndex( "s" ) ), false );
        noteInfo.sendTelegramTime = AppUtils.parseTimestamp(
                cursor.getString( cursor.getColumnIndex( "t" ) ), false );
        // q, the local insert time, is the only timestamp parsed with the flag set to true.
        noteInfo.createdAtLocal = AppUtils.parseTimestamp(
                cursor.getString( cursor.getColumnIndex( "q" ) ), true );
        noteInfo.deleted = cursor.getInt(
                cursor.getColumnIndex( "r" ) );

        // The text columns bathroom, commission and bedroom are also parsed into integer lists,
        // the same step prepareNoteInfo takes for notes returned from a write.
        noteInfo.bathroomArray = AppUtils.parseIntList( noteInfo.bathroom );
        noteInfo.commissionArray = AppUtils.parseIntList( noteInfo.commission );
        noteInfo.bedroomArray = AppUtils.parseIntList( noteInfo.bedroom );

        noteInfo.saveError = cursor.getString( cursor.getColumnIndex( "u" ) );
        noteInfo.saveErrorTime = AppUtils.parseTimestamp(
                cursor.getString( cursor.getColumnIndex( "u" ) ), false );

        // Like c, w must hold a SendStatus constant name; insertNote and the mark methods write it
        // with toString().
        noteInfo.typeSendToServer = SendStatus.valueOf( cursor.getString(
                cursor.getColumnIndex( "w" ) ) );

        return noteInfo;
    }

    /**
     * Has no write bracket of its own, so markDeleted supplies it; returns true only when at least
     * one row changed, unlike updateColumn.
     */
    private boolean updateNoteColumn( String appId, String column, String status )
    {
        ContentValues values = new ContentValues();
        values.put( column, status );

        return database.update(
                "notes", values, "id= ?", new String[]{ String.valueOf( appId ) }
        ) > 0;
    }

    /**
     * customConditions is used directly, not copied, so the type filter and paging condition added
     * below end up in the caller's list; pass a new list on each call.
     */
    public ArrayList queryNotes(
            NoteType type,
            NoteRelation relation,
            List customConditions,
            List customParams,
            Integer limit,
            Integer page
    )
    {
        // prepare queries and params
        List< String > conditions = customConditions == null ?
                new ArrayList<>() : customConditions;
        List< String > params = customParams == null ?
                new ArrayList<>() : customParams;

        beginRead();

        // Every notes column is selected under its own name so readNote can find it with
        // getColumnIndex; joined columns get aliases so they do not clash with these.
        String columns = "";

        // all columns
        columns += "notes.id " +
                ",notes.a " +
                ",notes.b " +
                ",notes.c " +
                ",notes.d " +
                ",notes.e " +
                ",notes.f " +
                ",notes.g " +
                ",notes.h " +
                ",notes.i " +
                ",notes.j " +
                ",notes.k " +
                ",notes.l " +
                ",notes.m " +
                ",notes.n " +
                ",notes.o " +
                ",notes.p " +
                ",notes.q " +
                ",notes.r " +
                ",notes.t " +
                ",notes.u " +
                ",notes.v " +
                ",notes.w " +
                ",notes.s";

        String joins = "";

        // AREA_IDS adds only the linked area ids, RELATION_WITH_AREA adds area names too,
        // RELATION_WITH_AREA_AND_CATEGORY adds the category fields as well, and
        // RELATION_WITH_CATEGORY adds only the category; NONE or null selects the note columns
        // alone.
        if ( relation != null && relation != NoteRelation.NONE )
        {
            if ( relation == NoteRelation.AREA_IDS )
            {
                columns += " ,note_area.b as note_area_id";
                joins += buildJoin( "note_area", "note_area.a = notes.id" );
            }
            else if ( relation == NoteRelation.RELATION_WITH_AREA )
            {
                columns += " ,note_area.b as note_area_id";
                columns += " ,area.b as note_area_name";
                joins += buildJoin( "note_area", "note_area.a = notes.id" );
                joins += buildJoin( "area", "area.id = note_area.b" );
            }
            else if ( relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
            {
                columns += " ,note_area.b as note_area_id";
                columns += " ,area.b as note_area_name";
                columns += " ,category.a as category_parent_id";
                columns += " ,category.b as category_name";
                columns += " ,category.c as category_status";
                columns += " ,category.d as category_arrange";
                columns += " ,category.e as category_has_bathroom";
                columns += " ,category.f as category_has_bedroom";
                columns += " ,category.g as category_icon";
                joins += buildJoin( "note_area", "note_area.a = notes.id" );
                joins += buildJoin( "area", "area.id = note_area.b" );
                joins += buildJoin( "category", "category.id = notes.b" );
            }
            else if ( relation == NoteRelation.RELATION_WITH_CATEGORY )
            {
                columns += " ,category.a as category_parent_id";
                columns += " ,category.b as category_name";
                columns += " ,category.c as category_status";
                columns += " ,category.d as category_arrange";
                columns += " ,category.e as category_has_bathroom";
                columns += " ,category.f as category_has_bedroom";
                columns += " ,category.g as category_icon";
                joins += buildJoin( "category", "category.id = notes.b" );
            }
        }

        // NoteType.ALL or null applies no type filter; any other type matches c against the type's
        // text.
        if ( type != null && ! Objects.equals( NoteType.ALL, type ) )
        {
            conditions.add( "notes.c LIKE '" + type + "'" );
        }

        String order = "";
        // Newest local insert comes first; the paging subquery uses the same order, so pages
        // follow the list order.
        order = order + " ORDER BY notes.q DESC";
        String[] window = null;
        // Without a limit the window stays null and every matching note is returned.
        if ( limit != null )
        {
            // The two values bind the LIMIT ? OFFSET ? of the id subquery below, which is built
            // from the conditions gathered so far and no joins, before its own IN condition is
            // appended.
            window = new String[]{ String.valueOf( limit ), "0" };
            if ( AppUtils.isNonZeroInt( page ) )
            {
                // With limit 20 and page 3 the offset is (3 - 1) * 20 = 40; a page of null or 0
                // keeps offset 0.
                window[ 1 ] = String.valueOf( ( page - 1 ) * limit );
            }
            // The area join gives a note one row per area, so the window picks notes, not rows.
            conditions.add( "notes.id IN (" + buildQuery( "notes.id", "notes", conditions, params, "", order ) + " LIMIT ? OFFSET ?)" );
        }
        String query = buildQuery( columns, "notes", conditions, params, joins, order );

        Cursor cursor = database.rawQuery( query, window );

        ArrayList result = new ArrayList<>();
        for ( int i = 0; i < cursor.getCount(); i++ )
        {
            cursor.moveToPosition( i );
            String currentId = cursor.getString( cursor.getColumnIndex( "id" ) );
            // the area join yields one row per area, so further rows of the same note extend the previous entry
            if ( AppUtils.hasItems( result ) &&
                    ( ( NoteInfo ) result.get( result.size() - 1 ) ).appId
                            .equals( currentId ) &&
                    relation != null && relation != NoteRelation.NONE )
            {
                // Only the area relations add data on a repeated row; for RELATION_WITH_CATEGORY
                // the category is already on the entry, so the row is just skipped.
                if ( relation == NoteRelation.AREA_IDS ||
                        relation == NoteRelation.RELATION_WITH_AREA ||
                        relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
                {
                    // A missing or empty list is replaced with a new one before the extra area id
                    // is added.
                    if ( ! AppUtils.hasItems(
                            ( ( NoteInfo ) result.get( result.size() - 1) ).areasIds ) )
                    {
                        ( ( NoteInfo ) result.get( result.size() - 1 ) ).areasIds =
                                new ArrayList<>();
                    }

                    // A non-LOOKING note started with a single areaId; on its second row that id
                    // moves into areasIds and areaId is cleared, so a note with areas 5 and 7 ends
                    // with areasIds [5, 7] and areaId null.
                    if ( AppUtils.isNonZeroInt( ( ( NoteInfo ) result.get( result.size() - 1) ).areaId ) )
                    {
                        ( ( NoteInfo ) result.get( result.size() - 1 ) ).areasIds.add(
                                ( ( NoteInfo ) result.get( result.size() - 1) ).areaId );
                        ( ( NoteInfo ) result.get( result.size() - 1) ).areaId = null;
                    }

                    int areaId = cursor.getInt( cursor.getColumnIndex( "note_area_id" ) );
                    ( ( NoteInfo ) result.get( result.size() - 1) ).areasIds.add( areaId );

                    if ( relation == NoteRelation.RELATION_WITH_AREA ||
                            relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
                    {
                        // The name from this row is appended beside the id, so
                        // areaLocaleInformation stays in the same order as areasIds.
                        AreaLocaleInformation info = new AreaLocaleInformation();
                        info.id = areaId;
                        info.name = cursor.getString( cursor.getColumnIndex( "note_area_name" ) );
                        ( ( NoteInfo ) result.get( result.size() - 1) ).areaLocaleInformation.add( info );
                    }
                }

                continue;
            }

            // First row of a note: all note fields come from it, and later rows of the same note
            // only add areas.
            NoteInfo noteInfo = readNote( cursor );

            if ( relation != null && relation != NoteRelation.NONE )
            {
                if ( relation == NoteRelation.AREA_IDS ||
                        relation == NoteRelation.RELATION_WITH_AREA ||
                        relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
                {
                    // LOOKING notes always get areasIds, even with one area; other types keep a
                    // single areaId until a second row for the same note arrives.
                    if ( noteInfo.type == NoteType.LOOKING )
                    {
                        noteInfo.areasIds = new ArrayList<>();
                        noteInfo.areasIds.add(
                                cursor.getInt( cursor.getColumnIndex( "note_area_id" ) ) );
                    }
                    else
                    {
                        noteInfo.areaId = cursor.getInt(
                                cursor.getColumnIndex( "note_area_id" ) );
                    }

                    if ( relation == NoteRelation.RELATION_WITH_AREA ||
                            relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
                    {
                        // A new list is created for each note so that the merge branch above can
                        // append to it.
                        noteInfo.areaLocaleInformation = new ArrayList<>();
                        AreaLocaleInformation info = new AreaLocaleInformation();
                        info.id = cursor.getInt( cursor.getColumnIndex( "note_area_id" ) );
                        info.name = cursor.getString( cursor.getColumnIndex( "note_area_name" ) );
                        noteInfo.areaLocaleInformation.add( info );
                    }

                    if ( relation == NoteRelation.RELATION_WITH_AREA_AND_CATEGORY )
                    {
                        // The category is read once, from the note's first row, since it is the
                        // same on each of its area rows.
                        noteInfo.categoryLocaleInfo = readCategoryLocale( cursor );
                    }
                }
                else if ( relation == NoteRelation.RELATION_WITH_CATEGORY )
                {
                    noteInfo.categoryLocaleInfo = readCategoryLocale( cursor );
                }
            }

            result.add( noteInfo );
        }

        cursor.close();

        endRead();

        return result;
    }

    private NoteInfo prepareNoteInfo(
            NoteInfo note,
            List< Integer > areasIds,
            NoteAction action,
            boolean lock
    )
    {
        note.areaLocaleInformation = AreaDao.create( context ).findAreasByIds(
                areasIds, null, lock );
        note.categoryLocaleInfo = CategoryDao.getInstance( context ).findCategoryById(
                note.categoryId, lock );
        note.commissionArray = AppUtils.parseIntList( note.commission );
        note.bathroomArray = AppUtils.parseIntList( note.bathroom );
        note.bedroomArray = AppUtils.parseIntList( note.bedroom );

        // Only an insert queues work here: the background service receives the note's appId under
        // the extra q4, while update results do not start it.
        if ( action == NoteAction.INSERT )
        {
            Intent intent = new Intent( context.getApplicationContext(), ApiService.class );
            intent.setAction( "com.evlerix.pari24.app.utility.service.revtnes" );
            intent.putExtra( "q4", note.appId );
            AppUtils.startBackgroundService( context.getApplicationContext(), intent );
        }

        return note;
    }
}
