package org.ralrovo.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextUtils {

  /**
   * Splits s at every occurrence of the literal separator. The list is mutable, so its iterator
   * can remove; an empty string gives an empty list.
   */
  public static List split(String s, String separator) {
    List parts = new ArrayList();
    if (s.length() == 0) {
      return parts;
    }
    int start = 0;
    int end;
    while ((end = s.indexOf(separator, start)) != -1) {
      parts.add(s.substring(start, end));
      // Scanning resumes after the separator, so "a,,b" split at "," gives "a", "" and "b".
      start = end + separator.length();
    }
    // The text after the last separator is always added, so "a," gives "a" and "".
    parts.add(s.substring(start));
    return parts;
  }

  /**
   * Joins the parts with the separator between each two of them.
   */
  public static String join(List parts, String separator) {
    // An empty list gives "", and join undoes split for any non-empty s.
    StringBuffer result = new StringBuffer();
    for (Iterator it = parts.iterator(); it.hasNext();) {
      result.append(it.next());
      if (it.hasNext()) {
        result.append(separator);
      }
    }
    return result.toString();
  }
}
