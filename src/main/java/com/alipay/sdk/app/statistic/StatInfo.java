package com.alipay.sdk.app.statistic;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics of one BizContext: each entry is [kind, event, op, arg] (an error's arg is the
 * throwable's class and message); buildRecord turns them into one record with the event and the
 * next record number.
 */
public class StatInfo {
    private final Context context;
    private final JSONArray entries = new JSONArray();

    public StatInfo(Context context) {
        this.context = context;
    }

    /**
     * Synchronized with add, so a record never sees an entry half added.
     */
    public synchronized String buildRecord(String event) {
        try {
            JSONObject record = new JSONObject();
            record.put("event", event);
            // Each record built takes the next number from the counter kept for this context.
            record.put("v", StatReporter.StatCounter.nextCount(context));
            record.put("time", System.currentTimeMillis());
            // The entries are copied into the record, so later adds leave an already built record
            // unchanged.
            record.put("entries", new JSONArray(entries.toString()));
            return record.toString();
        } catch (JSONException e) {
            // Null when the JSON cannot be built, so callers must handle null.
            return null;
        }
    }

    public void addStat(String event, String op, String arg) {
        add("stat", event, op, arg);
    }

    public void addInfo(String event, String op) {
        add("info", event, op, "");
    }

    public void addError(String event, String op, Throwable tr) {
        // String.valueOf gives the throwable's class and message, or "null" for a null throwable.
        add("error", event, op, String.valueOf(tr));
    }

    public void addEvent(String event, String op, String arg) {
        add("event", event, op, arg);
    }

    public void addErrorWithTag(String event, String op, Throwable tr, String tag) {
        // Here the arg is the tag, a colon, then the throwable's text.
        add("error", event, op, tag + ": " + tr);
    }

    private synchronized void add(String kind, String event, String op, String arg) {
        entries.put(new JSONArray().put(kind).put(event).put(op).put(arg));
    }
}
