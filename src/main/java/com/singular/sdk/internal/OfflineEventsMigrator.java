/*
 * Moves events left in an older SQLite store into the SDK's API queue. The constructor finds the
 * database file from a hash kept in shared preferences and opens it read-write only if the file
 * exists. migrate() must be called afterwards, and it does nothing when no database was opened. It
 * reads the config table to capture device identifiers and a user id, then turns each events row
 * into a map of short keys. Each map is serialized to JSON, enqueued through the runtime's API
 * manager, and its row is deleted. After the loop the database file is removed unless an enqueue
 * failed.
 */
package com.singular.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public final class OfflineEventsMigrator {

    public static final SdkLogger  LOG =
            new SdkLogger("OfflineEventsMigrator");

    /**
     * Stays empty unless the database file exists; migrate() later passes it to deleteDatabase.
     */
    public String               dbPath = "";
    public SQLiteDatabase       database;
    public Context              context;
    public String               androidId;
    public String               aifa;
    public String               userId;

    public OfflineEventsMigrator(Context context)
    {
        this.context = context;

        SharedPreferences prefs = context.getSharedPreferences("ApsalarAppPrefs", Context.MODE_PRIVATE);
        try {
            String hash = prefs.getString("HASH", "");
            // The file name is a fixed prefix plus the stored hash, so each hash value selects a
            // different file.
            File dbFile = context.getDatabasePath("Apsalar.sqlite_"+hash);

            if (dbFile.exists()) {
                this.dbPath = dbFile.getPath();
                database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
        }
        catch (Exception ex) {
            // Any failure here leaves database null, so migrate() returns early.
            LOG.error("Error in OfflineEventsMigrator", ex);
        }
    }

    public final void migrate()
    {
        Cursor c;

        if (null == this.database) {
            LOG.debug("No database found; skipping.");
            return;
        }

        c = database.rawQuery("SELECT * FROM config", null);
        if (c != null ) {
            if  (c.getCount() == 0) {
                c.close();
                database.close();
                return;
            } else {
                // Every pass overwrites the fields, so only the last config row's values are kept;
                // the getString calls that are not assigned discard their results.
                while (c.moveToNext()) {
                    c.getString(0);
                    androidId = c.getString(5);

                    aifa = c.getString(6);

                    c.getString(7);
                    c.getString(10);
                    userId = c.getString(12);
                    c.getString(11);

                    c.getString(8);
                    c.getString(9);
                }
            }
            c.close();
        } else
            return;

        Cursor c2 = database.rawQuery("SELECT * FROM events", null);
        if (c2 != null)
        {
            // An empty events table closes the connection but leaves the file on disk.
            if  (c2.getCount() == 0) {
                c2.close();
                database.close();
                return;
            }

            int count=0;
            boolean enqueueFailed = false;

            // A row that throws, for example from a missing JSON key, is logged and skipped, stays
            // in the table, and the loop moves on.
            while(c2.moveToNext()) {
                try {
                    int type;

                    HashMap<String, Object> hmap = new HashMap<>();
                    String iTimestamp = c2.getString(1);
                    hmap.put("__TIMESTAMP__", iTimestamp);

                    String name = c2.getString(4);
                    if (false == StringUtils.isEmpty(name)) {
                        hmap.put("n", name);
                    }

                    String args = c2.getString(5);
                    if (false == StringUtils.isEmpty(args)) {
                        hmap.put("e", args);
                    }

                    // Column 2 holds a JSON object; getString throws if any of the keys read below
                    // is absent, which drops this row.
                    JSONObject jsonObject = new JSONObject(c2.getString(2));
                    type = c2.getInt(3);

                    // Types 1, 3 and 5 map to type names; any other code leaves __TYPE__ unset.
                    // For type 1, appName replaces any name taken from column 4.
                    if (1 == type) {
                        hmap.put("__TYPE__", "SESSION_START");

                        hmap.put("n", jsonObject.getString("appName"));
                    } else if (3 == type) {
                        hmap.put("__TYPE__", "EVENT");
                    } else if (5 == type) {
                        hmap.put("__TYPE__", "RESOLVE");
                    }

                    hmap.put("s", jsonObject.getString("sessionId"));
                    hmap.put("a", jsonObject.getString("apiKey"));
                    hmap.put("ab", jsonObject.getString("abi"));
                    hmap.put("p", jsonObject.getString("platform"));
                    hmap.put("i", jsonObject.getString("clsPackage"));
                    hmap.put("av", jsonObject.getString("appVersion"));
                    hmap.put("sdk", jsonObject.getString("sdkVersion"));
                    hmap.put("ma", jsonObject.getString("manufacturer"));
                    hmap.put("br", jsonObject.getString("brand"));
                    hmap.put("mo", jsonObject.getString("model"));
                    hmap.put("v", jsonObject.getString("osVersion"));
                    hmap.put("c", jsonObject.getString("connType"));
                    hmap.put("pr", jsonObject.getString("product"));
                    hmap.put("de", jsonObject.getString("device"));

                    // With a non-empty aifa, the identifier kind is AIFA and u is the user id;
                    // otherwise the kind is ANDI and u is the android id.
                    if (false == StringUtils.isEmpty(aifa)) {
                        hmap.put("aifa", aifa);
                        hmap.put("k", "AIFA");
                        hmap.put("u", userId);
                    } else {
                        hmap.put("k", "ANDI");
                        hmap.put("u", androidId);
                    }

                    try {
                        JSONObject j = new JSONObject(hmap);
                        String appString = j.toString();
                        BaseApi api = BaseApi.from(appString);
                        // The row is deleted only after this call returns. An IOException here
                        // skips the delete and sets enqueueFailed, which keeps the database file.
                        EventRuntime.instance.apiManager.enqueue(api);

                        //Delete data after storing
                        database.delete("events", "id"+"="+c2.getString(0), null);

                        count++;
                    }
                    catch (IOException ex) {
                        enqueueFailed = true;
                        LOG.error("Error in JSON serialization", ex);
                    }
                } catch (Exception ex) {
                    LOG.debug(ex.getMessage());
                }
            }
            c2.close();
            database.close();

            // The whole database is deleted after the loop, including rows that were skipped,
            // unless an event could not be enqueued.
            if (database != null && !enqueueFailed) {
                this.context.deleteDatabase(this.dbPath);
            }

            // The count includes only rows that were enqueued and deleted, not skipped rows.
            LOG.debug("Migrated "+count+" events!");
        }
    }
}
