/*
 * Front end over the native logger. Every level method builds the final message string in Java and
 * passes it with its level constant to logPrintW. Each level has three overloads: a plain message,
 * a message with a Throwable whose stack trace is appended, and a String.format pattern with
 * arguments. The static initializer calls RcsEngine.initLogging before any log call, which also
 * triggers RcsEngine's class initialization and its library load.
 */
package com.daldenia.rcssdk;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * RCS SDK logging API.
 * All messages are passed to the native logger under the "UI" tag.
 */
public final class RcsLog {

	/**
	 * Level values passed to native code, where lower numbers are more severe: FATAL 0 through
	 * TRACE 5.
	 */
	public static final int FATAL = 0;
	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	public static final int TRACE = 5;

	static {
		RcsEngine.initLogging();
	}

	/*
	 * Sets the native log file, its size and the number of files.
	 */
	public static void setFile( String filename, int filesize, int amount) {
		RcsLog.setLogFile(filename, filesize, amount);
	}

	/*
	 * Sets the native log level.
	 */
	public static void setLevel(int level) {
		RcsLog.setLogLevel(level);
	}

	/**
	 * Returns the stack trace as a String, prefixed with a newline.
	 */
	private static String getStackTraceString(Throwable tr) {
		// With a null Throwable the result is just a newline, so the message still ends with one.
		String output = "\n";
		if (tr != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			pw.flush();

			output = '\n' + sw.toString();
		}
		return output;
	}

	private static void logPrintW(int level, String tag, String msg) {
		RcsLog.logPrint(level, "UI", msg);
	}

	private static native void logPrint(int level, String tag, String msg);
	private static native void setLogFile(String filename, int filesize, int amount);
	private static native void setLogLevel(int level);

	public static void d(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(DEBUG, tag, msg + getStackTraceString(tr));
	}

	public static void e(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(ERROR, tag, msg + getStackTraceString(tr));
	}

	public static void i(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(INFO, tag, msg + getStackTraceString(tr));
	}

	public static void t(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(TRACE, tag, msg + getStackTraceString(tr));
	}

	public static void w(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(WARN, tag, msg + getStackTraceString(tr));
	}

	public static void wtf(String tag, String msg, Throwable tr) {
		RcsLog.logPrintW(FATAL, tag, msg + getStackTraceString(tr));
	}

	/**
	 * No formatting is applied here, so a message containing % characters is logged as written.
	 */
	public static void d(String tag, String msg) {
		RcsLog.logPrintW(DEBUG, tag, msg);
	}

	public static void e(String tag, String msg) {
		RcsLog.logPrintW(ERROR, tag, msg);
	}

	public static void i(String tag, String msg) {
		RcsLog.logPrintW(INFO, tag, msg);
	}

	public static void t(String tag, String msg) {
		RcsLog.logPrintW(TRACE, tag, msg);
	}

	public static void w(String tag, String msg) {
		RcsLog.logPrintW(WARN, tag, msg);
	}

	public static void wtf(String tag, String msg) {
		RcsLog.logPrintW(FATAL, tag, msg);
	}

	/**
	 * A call with a tag, a message and a single Throwable picks the Throwable overload rather than
	 * this one, because non-varargs matches win. A bad pattern, such as one with a missing
	 * argument, throws IllegalFormatException to the caller and nothing is logged.
	 */
	public static void d(String tag, String format, Object... args) {
		RcsLog.logPrintW(DEBUG, tag, String.format(format, args));
	}

	public static void e(String tag, String format, Object... args) {
		RcsLog.logPrintW(ERROR, tag, String.format(format, args));
	}

	public static void i(String tag, String format, Object... args) {
		RcsLog.logPrintW(INFO, tag, String.format(format, args));
	}

	public static void t(String tag, String format, Object... args) {
		RcsLog.logPrintW(TRACE, tag, String.format(format, args));
	}

	public static void w(String tag, String format, Object... args) {
		RcsLog.logPrintW(WARN, tag, String.format(format, args));
	}

	public static void wtf(String tag, String format, Object... args) {
		RcsLog.logPrintW(FATAL, tag, String.format(format, args));
	}
}
