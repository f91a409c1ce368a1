/*
 * Reads one whole asset file into a string, line by line, with UTF-8 decoding.
 */
package com.selvatro.sample.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads a text file from assets (e.g. province.json for the city picker).
 */
public class GetJsonDataUtil {

    /**
     * @return the file's text (UTF-8), or what was read before an error ("" if the asset is missing)
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                // Appending '\n' after every line keeps the line breaks, and the text always ends
                // with one, even if the file did not.
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            // The error is logged rather than thrown, so the caller gets whatever text was read
            // before it.
            LogUtils.e("GetJsonDataUtil: cannot read asset " + fileName + ": " + e);
        } finally {
            // The reader is still null when opening the asset failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return stringBuilder.toString();
    }
}
