/*
 * Sends log lines to standard output, each prefixed with a millisecond timestamp and the level.
 */
package pl.com.galnolix.tango.test;

import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.DateUtil;

public class ConsoleLogger implements AppLogger {

	@Override
	public void log(Level level, String msg) {		
		System.out.println(DateUtil.getInstance().format("yyyy-MM-dd HH:mm:ss.SSS") + " " + level.toString() + " " + msg);

	}

	@Override
	public void log(Level level, String msg, Throwable exception) {
		// Only the level and message are written; the throwable's message and stack trace are
		// dropped.
		log(level, msg);
	}

}
