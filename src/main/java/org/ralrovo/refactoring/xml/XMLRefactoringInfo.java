/*
 * Holds a refactoring's name, an optional description list and the XML file that describes it; the
 * display name adds an "XML: " prefix, so "Rename" shows as "XML: Rename".
 */
package org.ralrovo.refactoring.xml;

import java.io.File;
import java.util.List;

import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.util.Logger;

public class XMLRefactoringInfo extends RefactoringInfo {
    private static Logger log = new Logger(XMLRefactoringInfo.class);
    protected File xmlFile;
    
    public XMLRefactoringInfo(String name, File xmlFile) {
        super(name);
        
        this.xmlFile = xmlFile;
    }
    
    public XMLRefactoringInfo(String name, List description,
    File xmlFile) {
        super(name, description);
        
        this.xmlFile = xmlFile;
    }
    
    public String getDisplayName() {
        return "XML: " + getName();
    }
    
    public File getXMLFile() {
        return xmlFile;
    }
}
