/*
 * Collects payment statistics on a per-context info object and persists built records in shared
 * preferences so they can be uploaded, with retry of earlier failures. The log methods only
 * forward to the statistic info held by the business context, while recordEvent stores a record
 * and recordAndSend stores one and then uploads on a new thread. Stored records live as one JSON
 * array of key/value pairs under a single preference key, and each store operation loads, changes
 * and saves that whole array under the store's class lock. A successful upload removes every
 * stored copy of the uploaded text.
 */
package com.alipay.sdk.app.statistic;

import app.pay.config.dynamic.DynamicConfig;
import app.pay.config.context.BizContext;
import sdk.pay.core.net.BaseRequest;
import sdk.pay.core.net.impl.LegacyStatUploadRequest;
import sdk.pay.core.net.impl.StatUploadRequest;
import sdk.net.util.AppLogger;
import sdk.pay.core.util.PrefsUtil;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class StatReporter {

    public static synchronized void recordEvent(Context context, BizContext bizContext,
                                                String event, String arg) {
        if (context == null || bizContext == null) {
            return;
        }

        try {
            // The record is keyed by arg, so calling again with the same non-empty arg replaces
            // the earlier record instead of adding one; any failure is only logged.
            StatRecordStore.appendRecord(context, bizContext.statInfo.buildRecord(event), arg);
        } catch (Throwable tr) {
            AppLogger.logException(tr);
        }
    }

    /**
     * 记录到本地，并且发送到服务器
     */
    public static synchronized void recordAndSend(Context context, BizContext bizContext,
                                                  String event, String op) {
        if (context == null || bizContext == null) {
            return;
        }

        StatSender.sendStat(context, bizContext.statInfo, event, op);
    }

    /**
     * 记录统计点的操作
     */
    public static void logStat(BizContext bizContext, String event, String op, String arg) {
        if (bizContext == null) {
            return;
        }
        bizContext.statInfo.addStat(event, op, arg);
    }

    /**
     * 记录info日志
     */
    public static void logInfo(BizContext bizContext, String event, String op) {
        if (bizContext == null) {
            return;
        }
        bizContext.statInfo.addInfo(event, op);
    }

    public static void logError(BizContext bizContext, String event, String op, Throwable tr) {
        if (bizContext == null) {
            return;
        }
        bizContext.statInfo.addError(event, op, tr);
    }

    public static void logEvent(BizContext bizContext, String event, String op, String arg) {
        if (bizContext == null) {
            return;
        }
        bizContext.statInfo.addEvent(event, op, arg);
    }

    public static void logErrorWithTag(BizContext bizContext, String event, String op, Throwable tr, String tag) {
        if (bizContext == null) {
            return;
        }
        bizContext.statInfo.addErrorWithTag(event, op, tr, tag);
    }

    /**
     * log an exception. the op should be the exception class simple name
     */
    public static void logException(BizContext bizContext, String event, Throwable tr) {
        if (bizContext == null || tr == null || tr.getClass() == null) {
            return;
        }
        // Uses the exception's simple class name as the op, so for an IllegalStateException the op
        // is "IllegalStateException".
        bizContext.statInfo.addError(event, tr.getClass().getSimpleName(), tr);
    }

    /**
     * 统计发送类
     */
    private static final class StatSender {

        /**
         * 发送统计数据，其中包括重试历史数据和此次数据
         */
        static synchronized void sendStat(Context context, StatInfo statistic,
                                          String event, String op) {
            if (context == null || statistic == null || event == null) {
                return;
            }
            // The record built from event is both stored locally and uploaded, so it survives a
            // failed upload and is retried by a later call.
            sendAsync(context, statistic.buildRecord(event), op);
        }

        private static synchronized void sendAsync(final Context context, final String event,
                                                   final String arg) {
            if (context == null) {
                return;
            }

            // An empty built record skips storing, but the thread below still starts and drains
            // older stored records.
            if (!TextUtils.isEmpty(event)) {
                StatRecordStore.appendRecord(context, event, arg);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stored records are retried only when there was nothing new to send or the
                    // new record went through; a failed new upload skips retries for this call.
                    if (TextUtils.isEmpty(event) || trySend(context, event)) {
                        // retry up to 4 stored records
                        for (int i = 0; i < 4; ++i) {
                            // Peek returns the oldest entry, and a successful trySend removes it,
                            // so each pass reaches the next one; with 6 stored records at most 4
                            // are retried now and the rest wait for a later call.
                            String record = StatRecordStore.peekRecord(context);
                            if (TextUtils.isEmpty(record) || !trySend(context, record)) {
                                break;
                            }
                        }
                    }
                }
            }).start();
        }

        private static synchronized boolean trySend(Context context, String event) {
            AppLogger.debug("mspl", "stat sub " + event);
            BaseRequest service;
            // The dynamic config flag picks which upload request is used for every attempt,
            // retries included.
            if (DynamicConfig.getInstance().isNewStatEnabled()) {
                service = new StatUploadRequest();
            } else {
                service = new LegacyStatUploadRequest();
            }
            try {
                // Any non-null response counts as success; removal matches on the record text, so
                // all duplicate copies under other keys go at once.
                if (service.request(null, context, event) != null) {
                    StatRecordStore.removeRecords(context, event);
                    return true;
                }
            } catch (Throwable tr) {
                AppLogger.logException(tr);
            }
            return false;
        }
    }

    private static final class StatRecordStore {

        static synchronized String appendRecord(Context context, String record, String arg) {
            AppLogger.debug("RecordPref", "stat append " + arg + " , " + record);
            if (context == null || TextUtils.isEmpty(record)) {
                return null;
            }
            if (TextUtils.isEmpty(arg)) {
                // Without a key each record gets a random one, so identical records are kept as
                // separate entries.
                arg = UUID.randomUUID().toString();
            }
            RecordEntries recordEntries = loadRecords(context);

            // drop all stored records once more than 20 have piled up
            if (recordEntries.records.size() > 20) {
                recordEntries.records.clear();
            }

            // On a LinkedHashMap, putting an existing key keeps that key's original position, so a
            // replaced record keeps its place in the retry order.
            recordEntries.records.put(arg, record);

            saveRecords(context, recordEntries);

            return arg;
        }

        static synchronized String peekRecord(Context context) {
            AppLogger.debug("RecordPref", "stat peek");
            if (context == null) {
                return null;
            }
            RecordEntries entry = loadRecords(context);
            if (entry.records.isEmpty()) {
                return null;
            }

            // only peek the first one.
            String record = null;
            try {
                // LinkedHashMap iterates in insertion order, so this is the oldest stored record
                // and it is not removed here.
                record = entry.records.entrySet().iterator().next().getValue();
            } catch (Throwable tr) {
                AppLogger.logException(tr);
            }
            return record;
        }

        static synchronized int removeRecords(Context context, String record) {
            AppLogger.debug("RecordPref", "stat remove " + record);
            if (context == null || TextUtils.isEmpty(record)) {
                return 0;
            }
            RecordEntries recordEntries = loadRecords(context);
            if (recordEntries.records.isEmpty()) {
                return 0;
            }

            try {
                ArrayList<String> keysToRemove = new ArrayList<>();
                for (Map.Entry<String, String> item : recordEntries.records.entrySet()) {
                    if (record.equals(item.getValue())) {
                        keysToRemove.add(item.getKey());
                    }
                }

                // Keys are collected first and removed afterwards, since removing while iterating
                // over the entry set would throw.
                for (String s : keysToRemove) {
                    recordEntries.records.remove(s);
                }
                saveRecords(context, recordEntries);

                return keysToRemove.size();
            } catch (Throwable tr) {
                AppLogger.logException(tr);
                // On failure the whole store is wiped and the number of entries that were present
                // is returned rather than the number matched.
                int size = recordEntries.records.size();
                saveRecords(context, new RecordEntries());

                return size;
            }
        }

        private static synchronized void saveRecords(Context context, RecordEntries recordEntries) {
            try {
                String json;
                if (recordEntries == null) {
                    recordEntries = new RecordEntries();
                }
                json = recordEntries.toJson();
                // The whole map is written as one string, overwriting what was stored, so callers
                // must load, change and save within one locked call.
                PrefsUtil.putString(null, context, "alipay_cashier_statistic_record", json);
            } catch (Throwable tr) {
                AppLogger.logException(tr);
            }
        }

        private static synchronized RecordEntries loadRecords(Context context) {
            try {
                String content = PrefsUtil.getString(null, context, "alipay_cashier_statistic_record",
                        null);
                // A missing or empty value and a failed read both give an empty set of entries, so
                // callers never see null.
                if (TextUtils.isEmpty(content)) {
                    return new RecordEntries();
                }
                return new RecordEntries(content);
            } catch (Throwable tr) {
                AppLogger.logException(tr);
            }
            return new RecordEntries();
        }

        private static final class RecordEntries {
            /**
             * Keeps insertion order, which sets the retry order used by peekRecord.
             */
            final LinkedHashMap<String, String> records = new LinkedHashMap<>();

            RecordEntries() {
            }

            RecordEntries(String content) {
                try {
                    JSONArray list = new JSONArray(content);
                    for (int i = 0; i < list.length(); ++i) {
                        // Each element must be a two-item array of key then record; parsing stops
                        // at the first bad element, keeping the entries read before it.
                        JSONArray entry = list.getJSONArray(i);
                        records.put(entry.getString(0), entry.getString(1));
                    }
                } catch (Throwable tr) {
                    AppLogger.logException(tr);
                }
            }

            String toJson() {
                try {
                    JSONArray content = new JSONArray();
                    for (Map.Entry<String, String> entry : records.entrySet()) {
                        JSONArray j = new JSONArray();
                        // Writes the same key-then-record pairs that the String constructor reads
                        // back, e.g. [["k1","r1"],["k2","r2"]].
                        j.put(entry.getKey()).put(entry.getValue());
                        content.put(j);
                    }
                    return content.toString();
                } catch (Throwable tr) {
                    AppLogger.logException(tr);
                    // Falls back to an empty array, so a failed serialise clears the stored
                    // records on save.
                    return new JSONArray().toString();
                }
            }
        }
    }

    /**
     * version 标记
     */
    final static class StatCounter {

        /**
         * Returns a persisted counter that grows by one per call: with "41" stored it returns 42
         * and stores "42".
         */
        static synchronized long nextCount(Context context) {
            long v = 0;
            try {
                String sv = PrefsUtil.getString(null, context,
                        "alipay_cashier_statistic_v", null);
                if (!TextUtils.isEmpty(sv)) {
                    // An unparseable stored value leaves v at 0, so the counter restarts and
                    // returns 1.
                    v = Long.parseLong(sv);
                }
            } catch (Throwable ignored) {
            }
            ++v;

            try {
                // A failed write is ignored, so the same number can be returned again on the next
                // call.
                PrefsUtil.putString(null, context, "alipay_cashier_statistic_v",
                        Long.toString(v));
            } catch (Throwable ignored) {
            }
            return v;
        }
    }

}
