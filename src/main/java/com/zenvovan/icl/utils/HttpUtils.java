package com.zenvovan.icl.utils;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class HttpUtils {

    /**
     * Prepares the connection for a call to the service; returns null when it is not an HTTP(S)
     * connection.
     */
    public static URLConnection configURLConn(URLConnection conn) {
        if (!(conn instanceof HttpURLConnection)) {
            return null;
        }
        conn.setUseCaches(false);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }
}
