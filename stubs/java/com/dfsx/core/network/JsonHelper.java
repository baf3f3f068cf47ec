// Stand-in for the vendor's com.dfsx.core: JsonHelper (blocking JSON over HTTP, bearer token, non-2xx throws the body's "error").
package com.dfsx.core.network;

import com.dfsx.core.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JsonHelper {
    public static JSONObject httpGetJson(String url, String token) throws ApiException {
        return httpRequestJson("GET", url, token);
    }

    public static JSONObject httpRequestJson(String method, String url, String token) throws ApiException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            JSONObject json = scanner.hasNext() ? new JSONObject(scanner.next()) : new JSONObject();
            scanner.close();
            if (code / 100 != 2) {
                throw new ApiException(json.optString("error", "HTTP " + code));
            }
            return json;
        } catch (IOException | JSONException e) {
            throw new ApiException(e);
        }
    }
}
