package com.jalbevo.uspdhub.database;

/**
 * Receives the outcome of one DatabaseQueryManager query, on the main thread. queryId is the
 * request id the caller passed with the query.
 */
public interface DbQueryCallback<T> {

    void onQueryCompleted(int queryId, T result);

    /**
     * message is meant for the user and may be shown as it is.
     */
    void onQueryResultsFailed(int queryId, String message);
}
