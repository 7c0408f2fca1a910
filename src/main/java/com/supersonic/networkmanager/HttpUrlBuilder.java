package com.supersonic.networkmanager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request urls from their parts.
 */
public class HttpUrlBuilder {

    /**
     * Create a url string: scheme://host:port/path?key=value&...
     *
     * @param parameters Query params, in the map's order.
     * @param encode Whether the query values are URL-encoded.
     * @return The url.
     */
    public static String createUrlString(String scheme, String host, int port, String path,
                                         Map<String, String> parameters, boolean encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(host).append(":").append(port);

        if (path != null && path.length() > 0) {
            if (!path.startsWith("/")) {
                sb.append("/");
            }
            sb.append(path);
        }

        if (parameters != null && parameters.size() > 0) {
            String separator = "?";

            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                String value = parameter.getValue() == null ? "" : parameter.getValue();
                sb.append(separator).append(parameter.getKey()).append("=")
                        .append(encode ? URLEncoder.encode(value, HttpRequest.UTF8_ENCODING) : value);
                separator = "&";
            }
        }

        return sb.toString();
    }
}
