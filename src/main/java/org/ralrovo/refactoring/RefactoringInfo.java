/*
 * Holds a refactoring's name, used as both its display name and its string form, and an optional
 * list of composites.
 */
package org.ralrovo.refactoring;

import java.util.List;

/**
 * Displayable info used to build UI.
 * 
 */
public class RefactoringInfo
{

   protected String name;
   protected List composites;

   public String getName()
   {
      return name;
   }

   public String getDisplayName()
   {
      return getName();
   }

   /**
    * Composite exactly when a list was given: an empty list still counts, while the one-argument
    * constructor passes null, so those infos never do.
    */
   public boolean isComposite()
   {
      return composites != null;
   }

   public List getComposites()
   {
      return composites;
   }

   public String toString()
   {
      return getDisplayName();
   }

   public RefactoringInfo()
   {
   }
   
   public RefactoringInfo(String name)
   {
      this(name, null);
   }

   public RefactoringInfo(String name, List composites)
   {
      this.name = name;
      this.composites = composites;
   }
}
