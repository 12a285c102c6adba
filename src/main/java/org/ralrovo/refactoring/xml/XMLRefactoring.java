/*
 * Builds one refactoring from an XML description file. getPreCondition first resolves the code
 * definition at the tool's location, then parses the file and takes the first 'refactoring'
 * element whose name attribute equals this object's name. That element's target kind is checked
 * against the definition, and its children are handled in document order. A precursor fills a
 * value database keyed by 'valueid' strings, while the precondition, postcondition and changes
 * elements become Condition and Change objects through an InstanceMaker, which reads its
 * parameters from that database. getPostCondition and apply only return what the last parse
 * stored, so getPreCondition must run first, and each call repeats the whole parse.
 */
package org.ralrovo.refactoring.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.BadRefactoringLocationException;
import org.ralrovo.refactoring.PatternMaker;
import org.ralrovo.refactoring.PrimitiveRefactoring;
import org.ralrovo.refactoring.RefactoringException;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.refactoring.UserCancelledException;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.refactoring.xml.analysis.Analysis;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLRefactoring extends PrimitiveRefactoring {
    private static Logger log = new Logger(XMLRefactoring.class);
    /**
     * The refactoring name, matched exactly and case-sensitively against the 'name' attribute of
     * each 'refactoring' element in the file.
     */
    private final String name;
    private File xmlFile;
    private CodeModel codeModel;
    private DocumentBuilder documentBuilder;
    /**
     * Target kind read from the matched element; 'classmember', 'variable', 'method' and 'class'
     * are checked against the definition, and any other value skips the check.
     */
    private String target;
    private Condition preCondition;
    private Condition postCondition;
    /**
     * Values stored under 'valueid' keys by precursor steps and iterations, and read back by
     * patterns, parameters and list iterations during the same parse.
     */
    private ValueDatabase valueDatabase;
    private InstanceMaker instanceMaker;
    private PatternMaker patternMaker;
    /**
     * Definition at the tool's location, set in getPreCondition before parsing; the target check
     * and 'target' precursor entries read it.
     */
    private IDefinition definition;
    /**
     * Change built from the 'changes' element; it stays null until a parse has processed one.
     */
    private Change change;
    /**
     * Collects validation errors from the parser; parse clears it at the start of each run so
     * errors from an earlier run do not fail a new one.
     */
    private XMLErrorHandler errorHandler;
    
    // static
    
    public static RefactoringInfo getRefactoringInfo() {
        return null;
    }
    
    
    // constructor
    
    public XMLRefactoring(CodeModel codeModel, String name, File xmlFile)
    throws InstantiationException {
        this.codeModel = codeModel;
        this.name = name;
        this.xmlFile = xmlFile;
        
        // create a handler for errors
        errorHandler = new XMLErrorHandler();
        
        // a value database for keeping values identified by keys
        valueDatabase = new ValueDatabase();
        
        // an object for making instances of classes
        instanceMaker = new InstanceMaker();
        
        // The 'def' branches of the pattern builders use this pattern maker to turn stored
        // definitions into patterns.
        patternMaker = codeModel.getPatternMaker();
        
        try {
            // get a document factory
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
            
            // Validation makes the parser check the file against its DTD; problems go to the error
            // handler set below, which parse checks after each run.
            factory.setValidating(true);
            
            // get the actual document builder
            documentBuilder = factory.newDocumentBuilder();
            // report validation errors to the error handler
            documentBuilder.setErrorHandler(errorHandler);
        } catch (FactoryConfigurationError e) {
            // Construction still succeeds when the builder cannot be made; the failure is only
            // logged.
            log.error("Unable to get a document builder factory", e);
        } catch (ParserConfigurationException e) {
            log.error("Parser was unable to be configured", e);
        }
    }
    
    // private methods
    private final void parse(Tool tool) throws RefactoringException {
        // Becomes true once the named refactoring is processed; it also ends the search, so a
        // later element with the same name is ignored.
        boolean found = false;
        
        // clear the error handler
        errorHandler.clearErrors();
        
        // get a DOM tree from the XML file
        Document document = null;
        try {
            // Parse and IO failures are logged and leave document null; validation problems
            // reported to the handler are checked separately below.
            document = documentBuilder.parse(xmlFile);
        } catch (SAXException e) {
            log.error("Parsing error", e);
        } catch (IOException e) {
            log.error("IO error", e);
        }
        
        // Any recorded validation error aborts before the tree is read, even if a document was
        // produced.
        if (errorHandler.hasErrors()) {
            throw new InvalidXMLDescriptionException("XML description has errors");
        }
        
        // A null document or a missing root is only logged; found stays false, so the exception at
        // the end still reports the refactoring as not found.
        if (document == null) {
            log.error("Couldn't get document");
        } else {
            // the document will be processed here
            log.info("starting to process XML tree");
            
            // the top level 'refactorings' node
            Node rootNode = document.getElementsByTagName("refactorings").
            item(0);
            
            // Only the first 'refactorings' element anywhere in the document is used.
            if (rootNode == null) {
                log.error("a 'refactorings' element must be at the root'");
            } else {
                // process the document
                NodeList nodes = rootNode.getChildNodes();
                // * loop through all the children of the top node
                for (int i=0; i<nodes.getLength() && !found; i++) {
                    Node childNode = nodes.item(i);
                    
                    // Text and other non-element children have names such as '#text' and are
                    // skipped; each 'refactoring' element needs a 'name' attribute.
                    if ("refactoring".equals(childNode.getNodeName())) {
                        String refactoringName =
                            childNode.getAttributes().getNamedItem("name").getNodeValue();
                        
                        if (name.equals(refactoringName)) {
                            found = true;
                            // Processing happens inside the search, so the kind check and any user
                            // prompts run only for the matching element.
                            processRefactoringNode(childNode, tool);
                        }
                    }
                }
            }
        }
        
        if (!found) {
            throw new InvalidXMLDescriptionException("Couldn't get " +
                "refactoring " + name + " from file " + xmlFile);
        }
    }
    
    /**
     * Checks the definition kind first, then walks the children in document order. Conditions and
     * changes read the value database while they are built, so any value they use must be stored
     * by a precursor that appears earlier in the element.
     */
    private final void processRefactoringNode(Node node, Tool tool)
    throws RefactoringException {
        // get the target of this refactoring
        target = node.getAttributes().getNamedItem("target").getNodeValue();
        
        // the definition at the location must be of the target's kind before the precursor uses it
        if ("classmember".equals(target) &&
        !(definition instanceof VariableDef)) {
            // A 'classmember' target accepts the same VariableDef kind as a 'variable' target;
            // only the message differs.
            throw new BadRefactoringLocationException("This refactoring " +
                "operates on a class member");
        } else if ("variable".equals(target) &&
        !(definition instanceof VariableDef)) {
            throw new BadRefactoringLocationException("This refactoring " +
                "operates on a variable");
        } else if ("method".equals(target) &&
        !(definition instanceof MethodDef)) {
            throw new BadRefactoringLocationException("This refactoring " +
                "operates on a method");
        } else if ("class".equals(target) &&
        !(definition instanceof ClassDef)) {
            throw new BadRefactoringLocationException("This refactoring " +
                "operates on a class");
        }
        
        // process the child nodes of this node
        NodeList nodes = node.getChildNodes();
        // Several precursors all run, but with several precondition, postcondition or changes
        // elements the last one processed replaces the stored result.
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            String nodeName = childNode.getNodeName();
            if ("precursor".equals(nodeName)) {
                processPrecursor(childNode, tool);
            } else if ("precondition".equals(nodeName)) {
                preCondition = processConditionsNode(childNode);
            } else if ("postcondition".equals(nodeName)) {
                postCondition = processConditionsNode(childNode);
            } else if ("changes".equals(nodeName)) {
                change = processChangesNode(childNode);
            }
        }
    }
    
    /**
     * Each child stores one value under its 'valueid' in document order, so a pattern, analysis or
     * superclass entry can refer to a key only after an earlier sibling has stored it.
     */
    private final void processPrecursor(Node node, Tool tool)
    throws RefactoringException {
        HashMap hashMap = new HashMap();
        
        log.debug("processing precursor " + node);
        
        // process the precursor attributes
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            String nodeName = childNode.getNodeName();
            // 'target' stores the definition resolved in getPreCondition.
            if ("target".equals(nodeName)) {
                // get the valueID attribute
                String valueID = childNode.getAttributes().getNamedItem("valueid").getNodeValue();
                
                // add the definition
                valueDatabase.addValue(valueID, definition);
            } else if ("userinput".equals(nodeName)) {
                // get the attributes
                NamedNodeMap attributes = childNode.getAttributes();
                String valueID = attributes.getNamedItem("valueid").getNodeValue();
                String message = attributes.getNamedItem("message").getNodeValue();
                
                // The prompt text comes from the element's 'message' attribute.
                String input = tool.getUserInput(message);
                // A null or whitespace-only answer, such as "   ", counts as cancelling and ends
                // the whole refactoring with an exception.
                if (input == null || "".equals(input.trim())) {
                    throw new UserCancelledException("User cancelled input");
                } else {
                    // add the String value
                    valueDatabase.addValue(valueID, input);
                }
            } else if ("pattern".equals(nodeName)) {
                processPattern(childNode);
            } else if ("analysis".equals(nodeName)) {
                processAnalysis(childNode, tool);
            } else if ("superclass".equals(nodeName)) {
                processSuperclass(childNode, tool);
            }
        }
    }
    
    /**
     * Only the first 'condition' child is used; with none, the result is null.
     */
    private final Condition processConditionsNode(Node node) {
        Condition theCondition = null;
        
        log.debug("processing condition node " + node);
        
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            String nodeName = childNode.getNodeName();
            if ("condition".equals(nodeName)) {
                theCondition = processCondition(childNode);
                log.debug("processed condition: " + theCondition);
                break;
            }
        }
        
        return theCondition;
    }
    
    /**
     * Takes whichever 'change' or 'iterate' child comes first and ignores the rest; with neither,
     * null is returned.
     */
    private final Change processChangesNode(Node node) {
        Change change = null;
        
        log.debug("processing changes node: " + node);
        
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            String nodeName = childNode.getNodeName();
            
            log.debug("childname: " + nodeName);
            
            if ("change".equals(nodeName)) {
                change = processChange(childNode);
                break;
            } else if ("iterate".equals(nodeName)) {
                change = processIterator(childNode);
                break;
            }
        }
        
        return change;
    }
    
    /**
     * Expands the 'change' children once per list element, building each set of changes after the
     * element is stored under the 'valueid' key so their parameters see it. With a list of two
     * values and three 'change' children, the composite holds six changes grouped by value.
     */
    private final Change processIterator(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        String listId = attributes.getNamedItem("listid").getNodeValue();
        String valueId = attributes.getNamedItem("valueid").getNodeValue();
        
        log.debug("Iterator list=" + listId + ", value=" + valueId);
        
        List changes = new ArrayList();
        
        // The key under 'listid' must already hold a ListValue.
        ListValue listValue = (ListValue) valueDatabase.getValue(listId);
        for (Iterator i=listValue.getListValue().iterator(); i.hasNext();) {
            Object value = i.next();
            // Rebinding the same key on each pass is what lets parameter lookups in processChange
            // pick up the current element.
            valueDatabase.addValue(valueId, value);
            
            // process child nodes
            NodeList nodes = node.getChildNodes();
            for (int j=0; j<nodes.getLength(); j++) {
                Node childNode = nodes.item(j);
                if ("change".equals(childNode.getNodeName())) {
                    // A change that fails to instantiate is added here as a null entry.
                    changes.add(processChange(childNode));
                }
            }
        }
        
        return new CompositeChange(this, changes);
    }
    
    /**
     * Builds a change named by its 'name' attribute, with parameters from its 'param' children;
     * hasChild tells the instance maker whether a 'change' element appears anywhere below.
     */
    private final Change processChange(Node node) {
        // get the name of this change
        String name = node.getAttributes().getNamedItem("name").getNodeValue();
        
        Parameters parameters = processParameters(node);
        
        // The search is recursive, so a 'change' inside a 'param' or deeper also counts.
        boolean hasChild = hasNamedChild(node, "change");
        
        Change change = null;
        
        try {
            change = instanceMaker.makeChangeInstance(name, parameters, hasChild);
        } catch (InstantiationException e) {
            // On failure the error is logged and null is returned instead of an exception.
            log.error("Error instantiating change", e);
        }
        
        return change;
    }
    
    /**
     * Dispatches on the 'type' attribute and stores the built pattern under 'valueid'; an unknown
     * type stores nothing for that key.
     */
    private final void processPattern(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        String type = attributes.getNamedItem("type").getNodeValue();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        
        if ("classmember".equals(type)) {
            valueDatabase.addValue(valueID, processClassMemberPattern(node));
        } else if ("method".equals(type)) {
            valueDatabase.addValue(valueID, processMethodPattern(node));
        } else if ("class".equals(type)) {
            valueDatabase.addValue(valueID, processClassPattern(node));
        } else {
            log.error("unknown pattern type");
        }
    }
    
    /**
     * Creates an analysis by name and feeds it every parameter before initialise runs with the
     * code model and tool, then stores it under 'valueid'.
     */
    private final void processAnalysis(Node node, Tool tool) {
        NamedNodeMap attributes = node.getAttributes();
        String name = attributes.getNamedItem("name").getNodeValue();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        
        log.debug("analysis: " + name + ", valueID " + valueID);
        
        Analysis analysis = null;
        
        try {
            analysis = instanceMaker.makeAnalysis(name);
        } catch (InstantiationException e) {
            log.error("Error instantiating analysis", e);
        }
        
        // If instantiation failed, nothing is stored under the key.
        if (analysis != null) {
            Parameters parameters = processParameters(node);
            
            for (Iterator i=parameters.getParameters(); i.hasNext();) {
                Parameter parameter = (Parameter) i.next();
                log.debug("adding parameter: " + parameter.getName() +
                    ", value: " + parameter.getValue());
                analysis.addParameter(parameter.getName(), parameter.getValue());
            }
            
            analysis.initialise(codeModel, tool);
            
            valueDatabase.addValue(valueID, analysis);
        } else {
            log.error("Couldn't get analysis instance");
        }
    }
    
    /**
     * Stores under 'valueid' a class pattern for the superclass of the class whose ClassPattern is
     * stored under 'classid'; the code model's pattern matcher turns that stored pattern into a
     * ClassDef first.
     */
    private final void processSuperclass(Node node, Tool tool) {
        NamedNodeMap attributes = node.getAttributes();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        String classID = attributes.getNamedItem("classid").getNodeValue();
        ClassPattern result = null;
        
        log.debug("superclass: " + name + ", valueID " + valueID);
        
        PatternMaker patternMaker = codeModel.getPatternMaker();
        
        ClassDef superclass = (ClassDef) codeModel.getPatternMatcher()
            .getClassDef((ClassPattern) valueDatabase.getValue(classID))
            .getSuperclass();
        result = patternMaker.getClassPattern(superclass);
        
        valueDatabase.addValue(valueID, result);
    }
    
    /**
     * A method pattern starts from a 'template' attribute naming a stored MethodPattern or a 'def'
     * attribute naming a stored MethodDef; 'template' wins when both appear, and with neither
     * every part starts null. A 'name' child then replaces the method name with the value stored
     * under its 'valueid', the last such child winning, while the class, signature and return type
     * are copied unchanged.
     */
    private final MethodPattern processMethodPattern(Node node) {
        ClassPattern classPattern = null;
        String name = null;
        MethodSignature signature = null;
        IClass returnType = null;
        MethodPattern result;
        
        NamedNodeMap attributes = node.getAttributes();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        
        if (attributes.getNamedItem("template") != null) {
            // it's a template
            String templateID = attributes.getNamedItem("template").getNodeValue();
            MethodPattern template = (MethodPattern) valueDatabase.getValue(templateID);
            
            // set some basix
            classPattern = template.getClassPattern();
            name = template.getMethodName();
            signature = template.getSignature();
            returnType = template.getReturnType();
        } else if (attributes.getNamedItem("def") != null) {
            // it's a MethodDef
            String defID = attributes.getNamedItem("def").getNodeValue();
            MethodDef methodDef = (MethodDef) valueDatabase.getValue(defID);
            result = patternMaker.getMethodPattern(methodDef);
            
            // set some basix
            classPattern = result.getClassPattern();
            name = result.getMethodName();
            signature = result.getSignature();
            returnType = result.getReturnType();
        }
        
        
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            
            if ("name".equals(childNode.getNodeName())) {
                String nameValueID = childNode.getAttributes().getNamedItem("valueid").getNodeValue();
                
                // The stored value must be a String, for example one entered through a 'userinput'
                // precursor.
                name = (String) valueDatabase.getValue(nameValueID);
                
                log.debug("SETTING METHOD NAME: " + name);
            }
        }
        
        return new MethodPattern(classPattern, name, signature, returnType);
    }
    
    /**
     * Follows the same scheme as processMethodPattern: 'template' or 'def' supplies the class,
     * type and member name, and a 'class' child replaces the class pattern with the ClassPattern
     * stored under its 'valueid'.
     */
    private final ClassMemberPattern processClassMemberPattern(Node node) {
        ClassPattern classPattern = null;
        String memberName = null;
        IClass type = null;
        
        NamedNodeMap attributes = node.getAttributes();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        
        if (attributes.getNamedItem("template") != null) {
            // it's a template
            String templateID = attributes.getNamedItem("template").getNodeValue();
            ClassMemberPattern template = (ClassMemberPattern) valueDatabase.getValue(templateID);
            
            // set some basix
            classPattern = template.getClassPattern();
            memberName = template.getMemberName();
            type = template.getType();
        } else if (attributes.getNamedItem("def") != null) {
            // it's a VariableDef
            String defID = attributes.getNamedItem("def").getNodeValue();
            VariableDef variableDef = (VariableDef) valueDatabase.getValue(defID);
            ClassMemberPattern result = patternMaker.getClassMemberPattern(variableDef);
            
            // set some basix
            classPattern = result.getClassPattern();
            memberName = result.getMemberName();
            type = result.getType();
        }
        
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            
            if ("class".equals(childNode.getNodeName())) {
                String classValueID = childNode.getAttributes().getNamedItem("valueid").getNodeValue();
                
                classPattern = (ClassPattern) valueDatabase.getValue(classValueID);
                
                log.debug("SETTING CLASS PATTERN: " + classPattern);
            }
        }
        
        return new ClassMemberPattern(classPattern, type, memberName);
    }
    
    /**
     * Builds a class pattern from a package pattern and a class name. In the 'template' branch the
     * stored value must be a ClassMemberPattern, whose class pattern is copied, while 'def'
     * expects a stored ClassDef; child elements do not change the result.
     */
    private final ClassPattern processClassPattern(Node node) {
        PackagePattern packagePattern = null;
        String className = null;
        
        NamedNodeMap attributes = node.getAttributes();
        String valueID = attributes.getNamedItem("valueid").getNodeValue();
        
        if (attributes.getNamedItem("template") != null) {
            // it's a template
            String templateID = attributes.getNamedItem("template").getNodeValue();
            ClassPattern template =
                ((ClassMemberPattern) valueDatabase.getValue(templateID)).getClassPattern();
            
            // set some basix
            packagePattern = template.getPackagePattern();
            className = template.getClassName();
        } else if (attributes.getNamedItem("def") != null) {
            // it's a ClassDef
            String defID = attributes.getNamedItem("def").getNodeValue();
            ClassDef classDef = (ClassDef) valueDatabase.getValue(defID);
            ClassPattern result = patternMaker.getClassPattern(classDef);
            
            // set some basix
            packagePattern = result.getPackagePattern();
            className = result.getClassName();
        }
        
        NodeList nodes =
            node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode =
                nodes.item(i);
            String nodeName =
                childNode.getNodeName();
            
        }
        
        return new ClassPattern(packagePattern, className);
    }
    
    /**
     * Depth-first search of all descendants, not only direct children, stopping at the first
     * match; an element whose grandchild is named nodeName returns true.
     */
    private final boolean hasNamedChild(Node node, String nodeName) {
        boolean result = false;
        
        NodeList nodes = node.getChildNodes();
        
        for (int i=0; i<nodes.getLength() && !result; i++) {
            Node childNode = nodes.item(i);
            
            if (nodeName.equals(childNode.getNodeName())) {
                result = true;
            } else {
                // try recursing its children
                result = hasNamedChild(childNode, nodeName);
            }
        }
        
        return result;
    }
    
    /**
     * Builds a condition named by 'name' from its 'param' children; 'expectedvalue' defaults to
     * true when the attribute is absent.
     */
    private final Condition processCondition(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        // get the name of the condition
        String name = attributes.getNamedItem("name").getNodeValue();
        
        // get the expected value of the condition
        Node expectedValueNode = attributes.getNamedItem("expectedvalue");
        boolean expectedValue = true;
        if (expectedValueNode != null) {
            // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives true
            // while "yes" or "1" give false.
            expectedValue = Boolean.valueOf(expectedValueNode.getNodeValue()).booleanValue();
        }
        
        Parameters parameters = processParameters(node);
        
        // Recursive, so a condition nested inside a param or a list also counts.
        boolean hasChild = hasNamedChild(node, "condition");
        
        Condition condition = null;
        
        try {
            condition = instanceMaker.makeConditionInstance(name, parameters,
                hasChild, expectedValue);
        } catch (InstantiationException e) {
            log.error("Error instantiating condition", e);
        }
        
        return condition;
    }
    
    /**
     * Collects the 'param' children in order; params that resolve to null are dropped.
     */
    private final Parameters processParameters(Node node) {
        Parameters parameters = new Parameters();
        NodeList nodes = node.getChildNodes();
        for (int j=0; j<nodes.getLength(); j++) {
            Node childNode = nodes.item(j);
            if ("param".equals(childNode.getNodeName())) {
                Parameter parameter = processParameter(childNode);
                if (parameter != null) {
                    parameters.addParameter(parameter);
                }
            }
        }
        
        return parameters;
    }
    
    /**
     * A param with children becomes its first 'condition' or 'list' child, and a childless one
     * takes the value stored under 'valueid'. Any child, including a whitespace text node, sends
     * it down the first branch, where a param with no condition or list child yields null.
     */
    private final Parameter processParameter(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        String name = attributes.getNamedItem("name").getNodeValue();
        
        log.debug("parameter: " + name);
        
        if (node.hasChildNodes()) {
            // either contains a condition or a list of conditions
            NodeList childNodes = node.getChildNodes();
            for (int i=0; i<childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                String nodeName = childNode.getNodeName();
                if ("condition".equals(nodeName)) {
                    Condition condition = processCondition(childNode);
                    return new Parameter(name, condition);
                } else if ("list".equals(nodeName)) {
                    List list = processList(childNode);
                    return new Parameter(name, list);
                }
            }
        } else {
            // contains a valueID which should be in the value database
            Node valueID = attributes.getNamedItem("valueid");
            // A childless param without a valueid attribute is skipped.
            if (valueID != null) {
                // The stored object is passed as it is, whether a pattern, an analysis, a
                // definition or a string.
                Object value = valueDatabase.getValue(valueID.getNodeValue());
                return new Parameter(name, value);
            }
        }
        return null;
    }
    
    /**
     * Gathers the 'condition' children into a list; conditions that fail to instantiate are left
     * out.
     */
    private final List processList(Node node) {
        List list = new ArrayList();
        
        NodeList nodes = node.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            if ("condition".equals(childNode.getNodeName())) {
                Condition condition = processCondition(childNode);
                if (condition != null) {
                    list.add(condition);
                }
            }
        }
        
        return list;
    }
    
    
    // public methods
    
    public Condition getPreCondition(Tool tool) throws RefactoringException {
        // The definition must be resolved before parsing, because the target check and 'target'
        // precursor entries read it; a location without a definition fails before the file is
        // read.
        QueryEngine queryEngine = codeModel.getManipulator().getQueryEngine();
        
        Location location = tool.getToolLocation();
        
        log.debug("location: " + location);
        
        // get the definition at the location
        definition = queryEngine.getDefinition(location.getOccurrence());
        
        if (definition == null) {
            // no definition found at this location
            throw new BadRefactoringLocationException("No definition found " +
                "at location");
        }
        
        // Parsing rebuilds the pre- and postcondition and the change, and may prompt the user.
        parse(tool);
        
        log.debug("precondition: " + preCondition);
        
        return preCondition;
    }
    
    /**
     * Null until getPreCondition has parsed a description with a 'postcondition' element.
     */
    public Condition getPostCondition() {
        return postCondition;
    }
    
    /**
     * Returns the change built during the last parse; the tool argument is not used.
     */
    public Change apply(Tool tool) {
        return change;
    }
    
    public String getName() {
        return name;
    }
}
