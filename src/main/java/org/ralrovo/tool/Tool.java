package org.ralrovo.tool;

import java.io.File;

import org.ralrovo.refactoring.condition.Condition;

public interface Tool {
   /**
    * The location the tool is currently at, given as file, line and column.
    */
   Location getToolLocation();

   /** Get the Loction representing the toolpanel's current selection start.
    * @return The Location at the selection start.
    */
   Location getSelectionStartLocation();

   /** Get the Loction representing the toolpanel's current selection end.
     * @return The Location at the selection end.
     */
   Location getSelectionEndLocation();

   /**
    * Records a condition that failed.
    */
   void addFailure(Condition fc);

   void removeFileRequest(File file);
   /**
    * Returns the user's answer to the query.
    */
   String getUserInput(String queryString);
   /**
    * Returns a file name, starting from initialFileName.
    */
   String getFileName(String prompt, String initialFileName);
   String getSelectedPackage();

   /** Show the list to the user so that each item can be confirmed or unchecked.
    * @param list The confirmation list to show.
    * @return The confirmation list reflecting the user's input.
    */
   ConfirmationList displayConfirmationList(ConfirmationList list);
}
