/*
 * Log4j appender that drops every event. Logger uses it to silence output; it needs no layout and
 * holds nothing to close.
 */
package org.ralrovo.util;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class NullAppender extends AppenderSkeleton {
  
  protected void append(LoggingEvent e) {
    /* nothing */    
  }
  
  public boolean requiresLayout() {
    return false;
  }
  
  public void close() {
    /* nothing to clean up */
  }
}
