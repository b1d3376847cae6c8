/*
 * Stand-in for the bug-track RPC service (com.alipay.tscenter, not served): takes a compressed log
 * and answers with a JSON text holding "success".
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
