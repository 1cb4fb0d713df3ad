/*
 * Names the HTTP status codes for success and no content.
 */
package com.jalbevo.uspdhub.network;

public class APIStatusCode {
    public static final int SUCCESS = 200;
    public static final int NO_CONTENT = 204;
}
