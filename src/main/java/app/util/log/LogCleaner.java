/*
 * Keeps a log directory trimmed. start launches a thread whose LogCleanerTask calls cleanOldLogs.
 * That method sorts the entry names, passes the newest log other than today's to the ReportService
 * as a small JSON string, and deletes it and every entry sorted before it. The reported log
 * survives only when collectLog returns false.
 */
package app.util.log;

import rpc.report.client.service.ReportService;
import app.util.text.SystemConfigPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
	/* 日志源目录 */
	private File logDir = null;
	/* 日志上报回调 */
	private ReportService callback = null;

	public LogCleaner(String logDir, ReportService service) {
		this.logDir = new File(logDir);
		this.callback = service;
	}

	/**
	 * Wraps the path as {"type":"id","error":path}; an empty string comes back if JSONObject.put
	 * throws.
	 */
	private static String buildErrorJson(String str) {
		JSONObject object = new JSONObject();
		try {
			object.put("type", "id");
			object.put("error", str);
		} catch (Exception e) {
			return "";
		}
		return object.toString();
	}

	/**
	 * 清理日志：日志目录不存在、不是目录或为空时直接返回。
	 * 按文件名排序后取最新的日志；若最新的是今天的日志，则改取前一个（只有今天的日志时直接返回），今天的日志不删除。
	 * 将所取日志的路径交给回调上报；上报失败时保留该日志。其余更早的日志全部删除。
	 *
	 * @throws JSONException
	 */
	final synchronized void cleanOldLogs() throws JSONException {

		if ((this.logDir == null) || !this.logDir.exists() || !this.logDir.isDirectory()) {
			return;
		}

		if (logDir.list().length == 0) {
			return;
		}

		List<String> logFiles = new ArrayList<>();

		for (String name : logDir.list()) {
			logFiles.add(name);
		}

		// Lexical order; for yyyyMMdd.log names this is also date order, so the last name is the
		// newest log.
		Collections.sort(logFiles);

		String logName = logFiles.get(logFiles.size() - 1);
		int collectsize = logFiles.size();

		Calendar cal = Calendar.getInstance();
		Date dateTime = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String nowLogName = sdf.format(dateTime) + ".log";

		if (logName.equals(nowLogName)) {
			if (logFiles.size() < 2) {
				return;
			} // end of if.
			--collectsize;
			logName = logFiles.get(logFiles.size() - 2);
		} // end of if.

		String logPath = SystemConfigPaths.joinPath(logDir.getAbsolutePath(), logName);
		String jsonStr = buildErrorJson(logPath);
		if (callback.collectLog(jsonStr)) {
		}
		else {
			// Lowering the count spares the reported log: with four names, the last being today's,
			// collectsize is 3; success deletes indices 0 to 2, failure only 0 and 1.
			--collectsize;
		}// end of if.

		for (int index = 0; index < collectsize; index += 1) {
			String currentName = logFiles.get(index);
			File logFile = new File(logDir, currentName);
			logFile.delete();
		} // end of for.
	}

	public final void start() {
		Thread taskInstance = new Thread(new LogCleanerTask(this));
		taskInstance.start();
	}

}
