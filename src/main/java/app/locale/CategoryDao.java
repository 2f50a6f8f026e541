/*
 * Reads and seeds the category table, a two-level tree in which column a holds the parent id and
 * is NULL for top-level rows. getInstance hands out one shared instance. Both queries copy b, a,
 * c, d, e, f and g into CategoryLocaleInfo as name, parentId, status, arrange, hasBathroom,
 * hasBedroom and icon. findAllCategories returns every active row, while findCategoryById fetches
 * a single row whatever its c. As in AreaDao, each access sits inside the inherited read or write
 * bracket over the database field.
 */
package app.locale;

import android.content.Context;
import android.database.Cursor;

import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;

import java.util.ArrayList;

public class CategoryDao extends BaseDao {
    /**
     * Created on first use. It is built with the Context of the first getInstance call, and the
     * contexts passed to later calls are not used.
     */
    private static CategoryDao instance = null;
    public static CategoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryDao(context);
        }
        return instance;
    }

    /**
     * Being public, the constructor still lets code build separate instances alongside the cached
     * one.
     */
    public CategoryDao(Context context) {
        super(context);
    }

    //  Database functions
    public ArrayList<CategoryLocaleInfo> findAllCategories() {
        // Returns every row with c = 1, roots and children together in no set order, since the
        // query has no ORDER BY. Grouping by parentId or sorting by arrange is left to the caller.
        beginRead();

        Cursor cursor;
        String query = "SELECT " +
                "category.id as id , " +
                "category.a as a , " +
                "category.b as b , " +
                "category.d as d , " +
                "category.g as g , " +
                "category.f as f , " +
                "category.e as e , " +
                "category.c as c " +
                "FROM category " +
                "WHERE c = 1";
        cursor = database.rawQuery(query, null);
        ArrayList<CategoryLocaleInfo> categoryLocaleInfosList = new ArrayList<>();
        for (int i = 0 ; i < cursor.getCount() ; i++ ) {
            CategoryLocaleInfo cate = new CategoryLocaleInfo();
            cursor.moveToPosition(i);
            cate.name = cursor.getString(cursor.getColumnIndex("b"));
            cate.id = cursor.getInt(cursor.getColumnIndex("id"));
            cate.parentId = cursor.getInt(cursor.getColumnIndex("a"));
            cate.status = cursor.getInt(cursor.getColumnIndex("c"));
            cate.arrange = cursor.getInt(cursor.getColumnIndex("d"));
            cate.hasBathroom = cursor.getInt(cursor.getColumnIndex("e"));
            cate.hasBedroom = cursor.getInt(cursor.getColumnIndex("f"));
            cate.icon = cursor.getString(cursor.getColumnIndex("g"));
            categoryLocaleInfosList.add(cate);
        }
        cursor.close();
        endRead();
        return categoryLocaleInfosList;
    }

    /**
     * Does not filter on c, so an inactive category is returned too. manageConn works as in
     * AreaDao.findAreasByIds: when false, the read bracket is left to the caller.
     */
    public CategoryLocaleInfo findCategoryById(int id, boolean manageConn){
        Cursor cursor;
        if (manageConn) beginRead();
        String sqlQuery = "SELECT " +
                "category.id as id , " +
                "category.a as a , " +
                "category.b as b , " +
                "category.d as d , " +
                "category.g as g , " +
                "category.f as f , " +
                "category.e as e , " +
                "category.c as c " +
                "FROM category " +
                "WHERE id = " + id;
        cursor = database.rawQuery(sqlQuery, null);
        CategoryLocaleInfo categoryInfo = new CategoryLocaleInfo();
        // Only position 0 is read, and any further rows in the result are ignored.
        cursor.moveToPosition(0);
        categoryInfo.name = cursor.getString(cursor.getColumnIndex("b"));
        categoryInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
        categoryInfo.parentId = cursor.getInt(cursor.getColumnIndex("a"));
        categoryInfo.status = cursor.getInt(cursor.getColumnIndex("c"));
        categoryInfo.arrange = cursor.getInt(cursor.getColumnIndex("d"));
        categoryInfo.hasBathroom = cursor.getInt(cursor.getColumnIndex("e"));
        categoryInfo.hasBedroom = cursor.getInt(cursor.getColumnIndex("f"));
        categoryInfo.icon = cursor.getString(cursor.getColumnIndex("g"));
        cursor.close();
        if (manageConn) endRead();
        return categoryInfo;
    }

    /**
     * Inserts 21 rows: three roots (ids 1, 6 and 12, with a and g NULL) and their children, ids
     * 2–5, 7–11 and 13–21.
     */
    public void insertDefaultCategories() {
        beginWrite();
        // The column list runs id, b, a, f, e, c, d, g, and each tuple must follow that order. For
        // example, in (19, 'Shop for Rent', 12, 0, 1, 1, 7, 'shop') the parent a is 12, f
        // (hasBedroom) is 0, e (hasBathroom) is 1, c is 1, d is 7 and g is 'shop'.
        database.execSQL("INSERT INTO  category('id','b','a','f','e','c','d','g') VALUES " +
                "(1, 'Residential', NULL, 0, 0, 1, 1, NULL)," +             //  Residential
                "(2, 'Residential villa for Sale', 1, 1, 1, 1, 1,'villa')," +
                "(3, 'Residential apartment for Sale', 1, 1, 1, 1, 2,'appart')," +
                "(4, 'Residential villa for Rent', 1, 1, 1, 1, 3,'villa')," +
                "(5, 'Residential apartment for Rent', 1, 1, 1, 1, 4,'appart')," +

                "(6, 'Commercial', NULL, 0, 0, 1, 2, NULL)," +              //  Commercial
                "(7, 'Commercial apartment for Sale', 6, 0, 0, 1, 1, 'appart')," +
                "(8, 'Commercial villa for Sale', 6, 0, 0, 1, 2, 'villa')," +
                "(9, 'Commercial office for Sale', 6, 0, 0, 1, 3, 'office')," +
                "(10, 'Commercial villa for Rent', 6, 0, 0, 1, 4,'villa')," +
                "(11, 'Commercial office for Rent', 6, 0, 0, 1, 5, 'office')," +

                "(12, 'Other', NULL, 0, 0, 1, 2, NULL)," +                  //  Other
                "(13, 'Shop for Sale', 12, 0, 0, 1, 1, 'shop')," +
                "(14, 'Warehouse for Sale', 12, 0, 0, 1, 2, 'warehouse')," +
                "(15, 'Labor camp for Sale', 12, 0, 0, 1, 3, 'labour_camp')," +
                "(16, 'Plot (land) for Sale', 12, 0, 0, 1, 4, 'plot')," +
                "(17, 'Short term villa for Rent', 12, 1, 1, 1, 5, 'villa')," +
                "(18, 'Short term apartment for Rent', 12, 1, 1, 1, 6, 'appart')," +
                "(19, 'Shop for Rent', 12, 0, 1, 1, 7, 'shop')," +
                "(20, 'Warehouse for Rent', 12, 0, 1, 1, 8, 'warehouse')," +
                "(21, 'Labor camp for Rent', 12, 0, 1, 1, 9, 'labour_camp');");
        endWrite();
    }

}
