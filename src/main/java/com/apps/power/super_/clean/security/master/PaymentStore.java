/*
 * Keeps a local SQLite record of purchases and their item details, keyed by sku, in two tables:
 * payment, holding state, type, receipt JSON, signature, account, event id and last verify time,
 * and payment_detail, holding details as JSON. Tables are created with IF NOT EXISTS whenever the
 * database is opened, not in onCreate. Writes use REPLACE INTO, so saving an existing sku
 * overwrites its row, and they are serialized on a private lock. Rows whose JSON fails to parse
 * are printed and skipped rather than failing the whole read.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.IapPurchase;
import com.apps.power.clean.security.master.ItemDetails;
import com.apps.power.clean.security.master.PurchaseEnums;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentStore {

    private final SQLiteOpenHelper database;

    public PaymentStore(Context context) {
        // The helper's onCreate and onUpgrade are empty and DATABASE_VERSION is 1, so all schema
        // setup happens in onOpen.
        this.database = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public final void onCreate(SQLiteDatabase db) {
            }

            // onOpen runs on every open of the database, so the IF NOT EXISTS statements make
            // repeated creation a no-op; each statement is logged before it runs.
            @Override
            public final void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
                String[] sqlCreateList = {CREATE_PAYMENT_TABLE, CREATE_PAYMENT_DETAIL_TABLE};
                int i = 0;
                for (int length = sqlCreateList.length; i < length; i++) {
                    String query = sqlCreateList[i];
                    PaymentStore.this.logger.log("exec:", query);
                    db.execSQL(query);
                }
            }

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Rebuilds an IapPurchase from the current cursor row. purchase_info is parsed as JSON and
     * passed along with its raw text, then the last verify time and state are set. A bad JSON text
     * throws JSONException to the caller. The state column must hold a PurchaseState constant
     * name, because valueOf throws IllegalArgumentException otherwise.
     */
    private static IapPurchase toPurchase(Cursor cursor) throws JSONException {
        String purchaseInfo = cursor.getString(cursor.getColumnIndex(COL_PURCHASE_INFO));
        JSONObject json = new JSONObject(purchaseInfo);
        IapPurchase purchase = new IapPurchase(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)), json, purchaseInfo, cursor.getString(cursor.getColumnIndex(COL_SIGNATURE)), cursor.getString(cursor.getColumnIndex(COL_GOOGLE_ACCOUNT)), cursor.getLong(cursor.getColumnIndex(COL_GOOGLE_EVENT_ID)));
        purchase.setLastVerifyTime(cursor.getLong(cursor.getColumnIndex(COL_LAST_VERIFY_TIME)));
        purchase.setState(PurchaseEnums.PurchaseState.valueOf(cursor.getString(cursor.getColumnIndex("state"))));
        return purchase;
    }

    /**
     * Uses the id-only ServiceLogger constructor, which logs regardless of debug mode.
     */
    private final ServiceLogger logger = new ServiceLogger(PaymentStore.class.getSimpleName());

    /**
     * Returns null when no row exists for the sku; otherwise converts the stored text back to the
     * enum with valueOf.
     */
    public final PurchaseEnums.PurchaseState getState(String sku) {
        SQLiteDatabase db = this.database.getReadableDatabase();
        PurchaseEnums.PurchaseState state = null;
        Cursor cursor = db.rawQuery("SELECT `state` FROM `payment` WHERE `sku`=?", new String[]{sku});
        if (cursor.moveToFirst()) {
            state = PurchaseEnums.PurchaseState.valueOf(cursor.getString(cursor.getColumnIndex("state")));
        }
        cursor.close();
        return state;
    }

    /**
     * An empty table gives an empty list; rows with unparsable purchase_info are printed and left
     * out.
     */
    public final ArrayList<IapPurchase> getAllPurchases() {
        Cursor cursor = this.database.getReadableDatabase().rawQuery("SELECT * FROM `payment`", new String[0]);
        ArrayList<IapPurchase> purchases = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    purchases.add(toPurchase(cursor));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return purchases;
    }


    /**
     * Guards every write, so REPLACE and DELETE statements from different threads do not
     * interleave.
     */
    private final Object lock = new Object();

    public final void savePurchase(IapPurchase purchase, PurchaseEnums.PurchaseState state) {
        // Values must follow the payment table's column order: sku, state, item_type,
        // purchase_info, signature, google_account, google_event_id, last_verify_time. Receipt
        // data, signature and account go through Utils.orDefault with an empty-string default,
        // because those columns are NOT NULL.
        Object[] strArr = {purchase.sku, state.toString(), purchase.getItemType(), Utils.orDefault(purchase.receiptData, ""), Utils.orDefault(purchase.receiptSignature, ""), Utils.orDefault(purchase.googleAccount, ""), purchase.googleEventId, purchase.getLastVerifyTime()};
        synchronized (this.lock) {
            this.database.getWritableDatabase().execSQL("REPLACE INTO `payment` VALUES(?,?,?,?,?,?,?,?)", strArr);
        }
    }

    public final void saveDetail(String sku, ItemDetails details) {
        // Stores the details serialized by toJson in the data column, replacing any earlier row
        // for the same sku.
        Object[] strArr = {sku, details.toJson()};
        synchronized (this.lock) {
            this.database.getWritableDatabase().execSQL("REPLACE INTO `payment_detail` VALUES(?,?)", strArr);
        }
    }

    /**
     * Same lookup as getState but rebuilds the whole purchase; returns null both when no row
     * matches and when its JSON cannot be parsed.
     */
    public final IapPurchase getPurchase(String str) {
        Cursor rawQuery = this.database.getReadableDatabase().rawQuery("SELECT * FROM `payment` WHERE `sku`=?", new String[]{str});
        IapPurchase iapPurchase = null;
        if (rawQuery.moveToFirst()) {
            try {
                iapPurchase = toPurchase(rawQuery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rawQuery.close();
        return iapPurchase;
    }

    /**
     * Maps each sku in payment_detail to ItemDetails parsed from its data column. An unparsable
     * row is skipped, and an empty table gives an empty map.
     */
    public final HashMap<String, ItemDetails> getAllDetails() {
        Cursor rawQuery = this.database.getReadableDatabase().rawQuery("SELECT * FROM `payment_detail`", new String[0]);
        HashMap<String, ItemDetails> hashMap = new HashMap<>();
        if (rawQuery.moveToFirst()) {
            do {
                String string = rawQuery.getString(rawQuery.getColumnIndex(COL_SKU));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("data"));
                try {
                    hashMap.put(string, new ItemDetails(new JSONObject(string2)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return hashMap;
    }

    /**
     * Removes the sku from both tables under the write lock, using one compiled statement per
     * table; a sku absent from a table simply deletes no rows there.
     */
    public final void deletePurchase(String str) {
        synchronized (this.lock) {
            for (String str2 : new String[]{"DELETE FROM `payment` WHERE `sku`=?", "DELETE FROM `payment_detail` WHERE `sku`=?"}) {
                SQLiteStatement compileStatement = this.database.getWritableDatabase().compileStatement(str2);
                compileStatement.bindString(1, str);
                compileStatement.executeUpdateDelete();
            }
        }
    }

    private static final String DATABASE_NAME = "acb_service_iap.db";
    private static final int DATABASE_VERSION = 1;
    private static final String COL_ITEM_TYPE = "item_type";
    private static final String COL_PURCHASE_INFO = "purchase_info";
    private static final String COL_LAST_VERIFY_TIME = "last_verify_time";
    private static final String COL_GOOGLE_EVENT_ID = "google_event_id";
    private static final String COL_GOOGLE_ACCOUNT = "google_account";
    private static final String COL_SIGNATURE = "signature";
    private static final String COL_SKU = "sku";
    private static final String CREATE_PAYMENT_TABLE = "CREATE TABLE IF NOT EXISTS `payment` (`sku` TEXT NOT NULL,`state` TEXT NOT NULL,`item_type` TEXT NOT NULL,`purchase_info` TEXT NOT NULL,`signature` TEXT NOT NULL,`google_account` TEXT NOT NULL,`google_event_id` INTEGER NOT NULL,`last_verify_time` INTEGER NOT NULL,PRIMARY KEY (`sku`))";
    private static final String CREATE_PAYMENT_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS `payment_detail` (`sku` TEXT NOT NULL PRIMARY KEY,`data` TEXT NOT NULL)";
}
