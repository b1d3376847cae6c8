/*
 * Writes one line per call to a single log file configured statically by init. log and
 * logException wrap their text in a list and pass it to writeLog, which writes the header followed
 * by ", " and each message. Nothing is written until init has set a non-blank file name and
 * header.
 */
package app.util.log;

import app.util.text.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogWriter {
	private static String logDir = "";
	private static String logFileName = "";
	private static String header = "";

	public static synchronized void log(String message) {
		List<String> messages = new ArrayList<>();

		messages.add(message);

		writeLog(messages);

	}

	public static synchronized void init(String logpath, String logname,
			String outPrefix) {
		logDir = logpath;
		logFileName = logname;
		header = outPrefix;
	}

	public static synchronized void logException(Throwable exception) {

		List<String> messages = new ArrayList<>();

		String stacks = "";

		// A null throwable still writes a line, with an empty message after the header.
		if (exception != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			exception.printStackTrace(printWriter);
			stacks = writer.toString();
		}

		messages.add(stacks);

		writeLog(messages);
	}

	private static synchronized void writeLog(List<String> messages) {

		if ((StringUtils.isBlank(logFileName))
						|| (StringUtils.isBlank(header))) {
			return;
		}

		StringBuffer buffer = new StringBuffer();

		buffer.append(header);

		for (String str : messages) {
			buffer.append(", " + str);
		}

		buffer.append("\n");

		// Any I/O failure is swallowed here, so logging never throws to the caller.
		try {
			File logFileDir = new File(logDir);
			if (!logFileDir.exists()) {
				logFileDir.mkdirs();
			}

			File logFile = new File(logDir, logFileName);

			if (!logFile.exists()) {
				logFile.createNewFile();
			}

			FileWriter writer = null;

			long fileSize = logFile.length();

			// 追加后不超过 50KB 时追加写入，否则覆盖重写
			if (buffer.length() + fileSize <= 50 * 1024) {
				writer = new FileWriter(logFile, true);
			} else {
				// Once the total would pass 51200, the file is truncated and then holds only this
				// line: a 51000-byte file plus a 300-character line restarts the file.
				writer = new FileWriter(logFile);
			} // end of if..else.

			try {
				writer.write(buffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (Exception e) {

		}
	}
}
