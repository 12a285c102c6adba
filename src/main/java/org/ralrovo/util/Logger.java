/*
 * Wraps a log4j Category in a small facade whose level checks and logging methods pass straight
 * through to it. The first Logger constructed configures log4j for the process. It uses the
 * properties file named by the system property logger.config, or failing that a NullAppender that
 * discards all output. silence resets any configuration and installs the discarding appender.
 */
package org.ralrovo.util;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class Logger {
  /**
   * Static and shared by all instances. It is set by configure and never cleared, including by
   * silence, so later constructors skip configuration.
   */
  static boolean configured = false;
  
  public static Priority INFO = Priority.INFO;
  public static Priority DEBUG= Priority.DEBUG;
  public static Priority WARN = Priority.WARN;
  public static Priority ERROR= Priority.ERROR;
  public static Priority FATAL= Priority.FATAL;
  
  public static void silence() {
    BasicConfigurator.resetConfiguration();
    BasicConfigurator.configure(new NullAppender());
  }
  
  private final void configure() {
    String configFile = System.getProperty("logger.config");
    if (configFile != null) {
      // The property value is used as the path of a log4j properties file.
      PropertyConfigurator.configure(configFile);
    } else { 
      BasicConfigurator.configure(new NullAppender());
    }
    configured = true;
  }
  
  protected Category c;
  
  public boolean isEnabledFor(Priority p) {
    return c.isEnabledFor(p);
  }
  public boolean isDebugEnabled() {
    return isEnabledFor(DEBUG);
  }
  public boolean isInfoEnabled() {
    return isEnabledFor(INFO);
  }
  public boolean isWarnEnabled() {
    return isEnabledFor(WARN);
  }
  public boolean isErrorEnabled() {
    return isEnabledFor(ERROR);
  }
  public boolean isFatalEnabled() {
    return isEnabledFor(FATAL);
  }
  
  public void debug(Object o) {
    c.debug(o);
  }
  public void debug(Object o, Throwable t) {
    c.debug(o, t);
  }
  
  public void info(Object o) {
    c.info(o);
  }
  public void info(Object o, Throwable t) {
    c.info(o, t);
  }
  
  public void warn(Object o) {
    c.warn(o);
  }
  public void warn(Object o, Throwable t) {
    c.warn(o, t);
  }
  
  public void error(Object o) {
    c.error(o);
  }
  public void error(Object o, Throwable t) {
    c.error(o, t);
  }
  
  public void fatal(Object o) {
    c.fatal(o);
  }
  public void fatal(Object o, Throwable t) {
    c.fatal(o, t);
  }
  
  public void log(Priority p, Object o) {
    c.log(p, o);
  }
  public void log(Priority p, Object o, Throwable t) {
    c.log(p, o, t);
  }
  
  public Logger(String name) {
    // Configuration is done before the first Category is fetched. After that, the shared flag
    // skips it.
    if (!configured) configure();
    c = Category.getInstance(name);
  }
  public Logger(Class c) {
    this(c.getName());
  }
  public Logger(Object o) {
    // The logger is named after the runtime class of o, which may be a subclass of the declaring
    // class.
    this(o.getClass().getName());
  }
}
