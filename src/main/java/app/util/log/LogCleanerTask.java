package app.util.log;

final class LogCleanerTask implements Runnable {
	final LogCleaner cleaner;

	LogCleanerTask(LogCleaner c) {
		cleaner = c;
	}

	@Override
	public final void run() {
		// Runs on start's thread, so exceptions are logged instead of propagating.
		try {
			cleaner.cleanOldLogs();
		} catch (Exception e) {
			LogWriter.logException(e);
		}
	}
}
