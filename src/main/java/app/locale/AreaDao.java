/*
 * Reads and seeds rows of the area table, which forms a tree through column a holding the parent
 * id. Rows with a NULL are roots, and rows whose a is set are children of that id. findRootAreas
 * and findChildAreas walk the tree one level at a time, keeping only rows with c = 1 and sorting
 * by d. findAreasByIds looks rows up by id, with optional extra SQL filters. Each read copies
 * cursor columns into AreaLocaleInformation objects (b into name, a into parentId, c into status,
 * d into arrange), and every access sits between the inherited beginRead/endRead or
 * beginWrite/endWrite calls around the shared database field.
 */
package app.locale;

import android.content.Context;
import android.database.Cursor;

import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaDao extends BaseDao {

    /**
     * Returns a new instance on every call; unlike CategoryDao.getInstance, nothing is cached
     * here.
     */
    public static AreaDao create(Context context) {
        return new AreaDao(context);
    }

    public AreaDao(Context context) {
        super(context);
    }

//  Database functions
    public ArrayList<AreaLocaleInformation> findRootAreas() {
        // Returns the active top-level areas, those with a NULL and c = 1, in ascending d order.
        // With only the rows from insertDefaultAreas, this yields the single root with id 3.
        beginRead();
        Cursor cursor;
        String query = "SELECT " +
                "area.id as id , " +
                "area.a as a , " +
                "area.b as b , " +
                "area.c as c , " +
                "area.d as d " +
                "FROM area " +
                "WHERE a IS NULL  " +
                "AND c = 1 " +
                "ORDER by area.d";
        cursor = database.rawQuery(query, null);
        ArrayList<AreaLocaleInformation> areaInfoHolderList = new ArrayList<>();
        // Rows are visited by absolute position from 0 to getCount() - 1, and moveToPosition must
        // run before the getters so that they read row i rather than the previous one.
        for (int i = 0 ; i < cursor.getCount() ; i++ ) {
            AreaLocaleInformation cate = new AreaLocaleInformation();
            cursor.moveToPosition(i);
            cate.id = cursor.getInt(cursor.getColumnIndex("id"));
            cate.name = cursor.getString(cursor.getColumnIndex("b"));
            cate.parentId = cursor.getInt(cursor.getColumnIndex("a"));
            cate.status = cursor.getInt(cursor.getColumnIndex("c"));
            cate.arrange = cursor.getInt(cursor.getColumnIndex("d"));
            areaInfoHolderList.add(cate);
        }
        // The cursor is closed before endRead, so its whole lifetime stays inside the read
        // bracket.
        cursor.close();
        endRead();
        return areaInfoHolderList;
    }

    /**
     * Returns only the direct children of parentId with c = 1, in d order; grandchildren are not
     * included. The int is written straight into the SQL text. With the seeded rows,
     * findChildAreas(3) yields the 78 rows with ids 4 to 81, ordered by d from 1 to 78.
     */
    public ArrayList<AreaLocaleInformation> findChildAreas(int parentId) {
        beginRead();
        Cursor cursor;
        // Only id, a and b are selected, so status and arrange are never set on these objects and
        // keep whatever a new AreaLocaleInformation starts with.
        String query = "SELECT " +
                "area.id as id , " +
                "area.a as a , " +
                "area.b as b " +
                "FROM area " +
                "WHERE a IS NOT NULL  " +
                "AND a = " + parentId + " " +
                "AND c = 1 " +
                "ORDER by area.d";
        cursor = database.rawQuery(query, null);
        ArrayList<AreaLocaleInformation> areaInfoHolderList = new ArrayList<>();
        for (int i = 0 ; i < cursor.getCount() ; i++ ) {
            AreaLocaleInformation cate = new AreaLocaleInformation();
            cursor.moveToPosition(i);
            cate.id = cursor.getInt(cursor.getColumnIndex("id"));
            cate.name = cursor.getString(cursor.getColumnIndex("b"));
            cate.parentId = cursor.getInt(cursor.getColumnIndex("a"));
            areaInfoHolderList.add(cate);
        }
        cursor.close();
        endRead();
        return areaInfoHolderList;
    }

    /**
     * Unlike the tree queries, this one filters on neither c nor parent and has no ORDER BY, so
     * inactive rows are returned and the order is whatever SQLite yields. Passing manageConn as
     * false skips beginRead/endRead, so the lookup can run inside a read that the caller has
     * already begun.
     */
    public ArrayList<AreaLocaleInformation> findAreasByIds(List<Integer> ids, List<String> whereConditions, boolean manageConn){
        Cursor cursor;
        if (manageConn) beginRead();
        String idsList = AppUtils.joinWithComma(ids);
        // SELECT * keeps the raw column names, which is why the getters below read id, a, b, c and
        // d directly.
        StringBuilder query = new StringBuilder("SELECT *  FROM area " +
                "WHERE id IN (" + idsList + ") ");
        if (AppUtils.hasItems(whereConditions)) {
            // Each condition is inserted as raw SQL text. AND joins the first one to the IN list
            // and each one to the next, never after the last one.
            query.append("AND ");
            // For the conditions ["c = 1", "d < 10"], the loop appends "c = 1 AND d < 10 " after
            // the leading AND, giving one conjunction with the IN test.
            for (int i=0; i<whereConditions.size(); i++) {
                query.append(whereConditions.get(i)).append(" ");
                if ((whereConditions.size() - 1) != i) query.append("AND ");
            }
        }
        cursor = database.rawQuery(query.toString(), null);
        ArrayList<AreaLocaleInformation> areaInfoHolderList = new ArrayList<>();
        for (int i = 0 ; i < cursor.getCount() ; i++ ) {
            AreaLocaleInformation cate = new AreaLocaleInformation();
            cursor.moveToPosition(i);
            cate.id = cursor.getInt(cursor.getColumnIndex("id"));
            cate.name = cursor.getString(cursor.getColumnIndex("b"));
            cate.parentId = cursor.getInt(cursor.getColumnIndex("a"));
            cate.arrange = cursor.getInt(cursor.getColumnIndex("d"));
            cate.status = cursor.getInt(cursor.getColumnIndex("c"));
            areaInfoHolderList.add(cate);
        }
        cursor.close();
        // Mirrors the conditional beginRead above, so the read bracket stays balanced whichever
        // way manageConn is set.
        if (manageConn) endRead();
        return areaInfoHolderList;
    }

    /**
     * Seeds one root, id 3 with a NULL, and 78 children, ids 4 to 81, each with a = 3, c = 1 and d
     * rising from 1 to 78 in id order. All 79 rows go in through a single INSERT statement. The
     * ids are given explicitly, so the parent links depend on these exact values.
     */
    public void insertDefaultAreas() {
        beginWrite();
        database.execSQL("INSERT INTO  area('id','a','b','c','d') VALUES " +
                "(3, NULL, 'Dubai', 1, 1), " +
                "(4, 3, 'Dubai Hills Estate', 1, 1), " +
                "(5, 3, 'Bluewaters Island', 1, 2), " +
                "(6, 3, 'Palm Jumeirah', 1, 3), " +
                "(7, 3, 'Emaar Beachfront', 1, 4), " +
                "(8, 3, 'Mohammed Bin Rashid City - MBR City', 1, 5), " +
                "(9, 3, 'Dubai Creek Harbor', 1, 6), " +
                "(10, 3, 'Jumeirah Beach Residence - JBR', 1, 7), " +
                "(11, 3, 'Jumeirah Islands', 1, 8), " +
                "(12, 3, 'Downtown Dubai', 1, 9), " +
                "(13, 3, 'Jumeirah', 1, 10), " +
                "(14, 3, 'Dubai Marina', 1, 11), " +
                "(15, 3, 'Arabian Ranches', 1, 12), " +
                "(16, 3, 'Jumeirah Lake Towers - JLT', 1, 13), " +
                "(17, 3, 'Deira', 1, 14), " +
                "(18, 3, 'Bur Dubai', 1, 15), " +
                "(19, 3, 'Mina Rashid', 1, 16), " +
                "(20, 3, 'Jumeira Bay', 1, 17), " +
                "(21, 3, 'Arabian Ranches II', 1, 18), " +
                "(22, 3, 'Arabian Ranches III', 1, 19), " +
                "(23, 3, 'Palm Jebel Ali', 1, 20), " +
                "(24, 3, 'Dubai Investment Park - DIP', 1, 21), " +
                "(25, 3, 'Emirates Living', 1, 22), " +
                "(26, 3, 'Al Furjan', 1, 23), " +
                "(27, 3, 'The Gardens', 1, 24), " +
                "(28, 3, 'Discovery Gardens', 1, 25), " +
                "(29, 3, 'Dubai Production City', 1, 26), " +
                "(30, 3, 'Jumeirah Golf Estates', 1, 27), " +
                "(31, 3, 'Dubai Sports City', 1, 28), " +
                "(32, 3, 'Motor City', 1, 29), " +
                "(33, 3, 'Jumeirah Park', 1, 30), " +
                "(34, 3, 'Jumeirah Heights', 1, 31), " +
                "(35, 3, 'The Meadows', 1, 32), " +
                "(36, 3, 'Emirates Hills', 1, 33), " +
                "(37, 3, 'The Lakes', 1, 34), " +
                "(38, 3, 'Al Barsha', 1, 35), " +
                "(39, 3, 'Academic City', 1, 36), " +
                "(40, 3, 'Festival City', 1, 37), " +
                "(41, 3, 'Silicon Oasis - DSO', 1, 38), " +
                "(42, 3, 'Dubai International City', 1, 39), " +
                "(43, 3, 'Jebel Ali', 1, 40), " +
                "(44, 3, 'Al Quoz', 1, 41), " +
                "(45, 3, 'Nadd Al Shiba', 1, 42), " +
                "(46, 3, 'Al Khawaneej', 1, 43), " +
                "(47, 3, 'Al Awir', 1, 44), " +
                "(48, 3, 'Al Sufouh', 1, 45), " +
                "(49, 3, 'Springs', 1, 46), " +
                "(50, 3, 'Umm Suqeim', 1, 47), " +
                "(51, 3, 'Umm Al Sheif', 1, 48), " +
                "(52, 3, 'Al Manara', 1, 49), " +
                "(53, 3, 'Al Safa', 1, 50), " +
                "(54, 3, 'Al Wasl', 1, 51), " +
                "(55, 3, 'Jumeirah Village Circle - JVC', 1, 52), " +
                "(56, 3, 'Barsha Heights', 1, 53), " +
                "(57, 3, 'Green Community Village', 1, 54), " +
                "(58, 3, 'Al Barari', 1, 55), " +
                "(59, 3, 'DAMAC Hills', 1, 56), " +
                "(60, 3, 'Al Satwa', 1, 57), " +
                "(61, 3, 'Al Badaa', 1, 58), " +
                "(62, 3, 'Trade Centre', 1, 59), " +
                "(63, 3, 'Al Jafiliya', 1, 60), " +
                "(64, 3, 'Al Hudaiba', 1, 61), " +
                "(65, 3, 'Jebel Ali Industrial Area', 1, 62), " +
                "(66, 3, 'Jebel Ali Free Zone', 1, 63), " +
                "(67, 3, 'Mirdif', 1, 64), " +
                "(68, 3, 'Ras Al Khor Industrial', 1, 65), " +
                "(69, 3, 'Al Warqa', 1, 66), " +
                "(70, 3, 'Nadd Al Hamar', 1, 67), " +
                "(71, 3, 'Al Rashidiya', 1, 68), " +
                "(72, 3, 'Nad Shamma', 1, 69), " +
                "(73, 3, 'Umm Ramool', 1, 70), " +
                "(74, 3, 'Garhoud', 1, 71), " +
                "(75, 3, 'Wadi Al Amardi', 1, 72), " +
                "(76, 3, 'Al Mizhar', 1, 73), " +
                "(77, 3, 'Muhaisnah', 1, 74), " +
                "(78, 3, 'Al Twar', 1, 75), " +
                "(79, 3, 'Al Qusais', 1, 76), " +
                "(80, 3, 'Oud Al Muteena', 1, 77), " +
                "(81, 3, 'Al Nahda', 1, 78); ");
        endWrite();
    }

}
