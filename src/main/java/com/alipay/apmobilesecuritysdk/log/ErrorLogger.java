package com.alipay.apmobilesecuritysdk.log;

import app.util.log.LogWriter;

/**
 * Errors of the security SDK go to its log file.
 */
public final class ErrorLogger {
  /**
   * Every error of the security SDK goes to LogWriter through here.
   */
  public static void log(Throwable e) {
    LogWriter.logException(e);
  }
}
