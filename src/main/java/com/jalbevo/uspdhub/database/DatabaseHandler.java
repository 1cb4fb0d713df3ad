package com.jalbevo.uspdhub.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbevo.uspdhub.utils.Constants;

/**
 * Pairs a request id with its callback. DatabaseQueryManager builds it on the caller's thread;
 * USPDhubDB sends a result or a failure through it from the worker thread, and the callback runs
 * on the main thread.
 */
public class DatabaseHandler extends Handler {

    private final int requestId;
    private final DbQueryCallback<Object> callback;

    public DatabaseHandler(int requestId, DbQueryCallback<Object> callback) {
        super(Looper.getMainLooper());
        this.requestId = requestId;
        this.callback = callback;
    }

    public void sendResult(Object result) {
        obtainMessage(Constants.QUERY_SUCCESS, result).sendToTarget();
    }

    public void sendError(String message) {
        obtainMessage(Constants.QUERY_FAILURE, message).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Constants.QUERY_SUCCESS) {
            callback.onQueryCompleted(requestId, msg.obj);
        } else if (msg.what == Constants.QUERY_FAILURE) {
            callback.onQueryResultsFailed(requestId, (String) msg.obj);
        }
    }
}
