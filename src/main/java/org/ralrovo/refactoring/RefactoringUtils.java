package org.ralrovo.refactoring;

/**
 * Names shared by the refactorings.
 */
public class RefactoringUtils
{

   /**
    * @return "get" and the field name with its first letter upper-cased.
    */
   public static String getGetterName(String fieldName)
   {
      return "get" + capitalise(fieldName);
   }

   /**
    * @return "set" and the field name with its first letter upper-cased.
    */
   public static String getSetterName(String fieldName)
   {
      return "set" + capitalise(fieldName);
   }

   private static String capitalise(String name)
   {
      // "balance" gives "Balance". An empty name makes substring(0, 1) throw.
      return name.substring(0, 1).toUpperCase() + name.substring(1);
   }
}
