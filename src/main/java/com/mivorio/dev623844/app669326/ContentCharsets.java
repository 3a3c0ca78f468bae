/*
 * Reads the charset parameter from a connection's Content-Type header. It falls back to
 * defaultCharset when the connection is null, the header is missing, or the parameter is absent or
 * empty.
 */
package com.mivorio.dev623844.app669326;

import java.net.URLConnection;

final class ContentCharsets {
  static String getCharset(URLConnection connection, String defaultCharset) {
    if (connection != null) {
      // The Content-Encoding header names a compression such as gzip, not a charset.
      String charset = null;
      String contentType = connection.getContentType();
      if (contentType != null) {
        String[] tokens = contentType.split(";");
        for (String s : tokens) {
          s = s.trim();
          if (s.toLowerCase().startsWith("charset=")) {
            // The match ignores case, but the value keeps its own case: "text/html; Charset=UTF-8"
            // yields "UTF-8".
            charset = s.substring(8);
            break;
          }
        }
      }
      if (charset != null && !"".equals(charset)) {
        return charset;
      }
    }
    return defaultCharset;
  }
}
