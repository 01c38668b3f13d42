/*
 * Loads gateway entries from a JSON file in the external storage root, parses them with Gson into
 * a PgList and then checks by reflection that every entry has every declared field set. Any read,
 * parse or check failure yields an empty PgList, so callers never receive null.
 */
package com.ralvolix.sdk.integration;

import android.os.Environment;

import com.ralvolix.sdk.model.PgList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class JsonParser {

    public PgList makePgData(String file) {
        StringBuffer jsonText = new StringBuffer("");
        FileInputStream fin = null;
        BufferedReader reader = null;
        PgList pgList = null;
        try {
            // The name is resolved against the external storage root; a missing or unreadable file
            // goes to the catch below and returns an empty PgList.
            fin = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), file));
            reader = new BufferedReader(new InputStreamReader(fin));

            String readString = reader.readLine();
            while (readString != null) {
                // readLine strips line endings, so one newline is appended per line.
                jsonText.append(readString + "\n");
                readString = reader.readLine();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the streams are closed on failure
            // too.
            return new PgList();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
        // Empty input makes Gson return null, and the resulting NullPointerException below falls
        // back to an empty list, as does malformed JSON.
        try {
            pgList = new Gson().fromJson(jsonText.toString(), PgList.class);
            // Includes private fields, which is why each one is made accessible before being read.
            Field[] fields = PgList.Pg.class.getDeclaredFields();
            for (int idx = 0; idx < pgList.getPgList().size(); idx++) {
                PgList.Pg pg = pgList.getPgList().get(idx);
                for (Field field : fields) {
                    field.setAccessible(true);
                    // Reference fields absent from the JSON stay null and trigger this; primitive
                    // fields come back boxed and never null, so they are never rejected here.
                    if (field.get(pg) == null) {
                        throw new IllegalArgumentException(pg.getPgName() + " : " + field.getName() + "is not declared. Please check 'PG_Info.json' file");
                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | NullPointerException | JsonParseException e) {
            e.printStackTrace();
            // One incomplete entry discards the whole list, not just that entry.
            pgList = null;
        }
        return pgList == null ? new PgList() : pgList;
    }
}
