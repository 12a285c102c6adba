package org.ralrovo.refactoring.xml;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.tool.RefactoringsFactory;
import org.ralrovo.util.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Builds refactoring descriptions from every ".xml" file in one directory, loading them lazily on
 * the first call to listRefactorings and caching the result for later calls.
 */
public class XMLRefactoringsFactory implements RefactoringsFactory {

    /**
     * The logger.
     *
     */
    private static Logger log = new Logger(XMLRefactoringsFactory.class);

    /**
     * The code model to pass to the created refactorings.
     *
     */
    private CodeModel codeModel;

    /**
     * The directory containing the XML refactoring listings.
     *
     */
    private File xmlDirectory;

    /**
     * The list of refactorings created by the factory.
     *
     */
    private List refactorings;

    /**
     * Flag indicating whether refactorings have been loaded from the
     * XML files.
     *
     */
    private boolean loaded = false;

    /**
     * The XML document builder.
     *
     */
    private DocumentBuilder documentBuilder;

    /**
     * The XML error handler.
     *
     */
    private XMLErrorHandler errorHandler;

    /**
     * List all the refactorings which may be created.
     *
     * @return The list of available refactorings.
     */
    public List listRefactorings() {
        if (!loaded) {
            // If this is the first time that refactorings have been
            // listed, load them from the XML files.
            loadRefactorings();
        }
        return refactorings;
    }

    /**
     * Get the refactoring described by the passed refactoring
     * information.
     *
     * @param info The refactoring information.
     * @return The refactoring represented by the information.
     */
    public Refactoring getRefactoring(RefactoringInfo info) {
        // The refactorings list is null until listRefactorings has run, so calling this first
        // throws a NullPointerException. Passing the info back unchanged is the only way to get a
        // refactoring, because membership is checked against the cached list.
        if (!refactorings.contains(info)) {
            return null;
        }
        // The cast holds because every entry in the list comes from processRefactoringNode, which
        // only creates XMLRefactoringInfo.
        XMLRefactoringInfo xmlInfo = (XMLRefactoringInfo)info;
        try {
            return new XMLRefactoring(codeModel, xmlInfo.getName(),
                                      xmlInfo.getXMLFile());
        } catch (InstantiationException e) {
            log.error("Error instantiating XML refactoring", e);
            return null;
        }
    }

    /**
     * Create the refactorings from the XML files.
     *
     */
    private final void loadRefactorings() {
        refactorings = new ArrayList();
        errorHandler.clearErrors();
        // listFiles returns null if the directory does not exist or cannot be read, and nothing is
        // then listed. The filter checks only the name, so a directory whose name ends in ".xml"
        // also gets through.
        File[] files = xmlDirectory.listFiles(new XMLFilenameFilter());
        for (int i = 0; files != null && i < files.length; i++) {
            log.info("loading XML refactoring from file: " + files[i].getName());
            // This skips entries that vanished after listing, and directories that matched the
            // ".xml" name filter.
            if (files[i].exists() && !files[i].isDirectory()) {
                List list = processFile(files[i]);
                log.debug("processed file " + files[i]);
                refactorings.addAll(list);
            }
        }
        // The flag is set only after every file has been processed. If loading throws, the next
        // call starts again from an empty list.
        loaded = true;
    }

    /**
     * Indicates whether there were errors encountered when the
     * refactorings were loaded.
     *
     * @return True if there were errors.
     */
    public boolean hasErrors() {
        return errorHandler.hasErrors();
    }

    /**
     * Get any errors encountered when loading the refactorings.
     *
     * @return The errors.
     */
    public Collection getErrors() {
        return errorHandler.getErrors();
    }

    /**
     * Process an XML file containing refactorings.
     *
     * @param file The file to process.
     * @return The list of refactorings in the file.
     */
    private final List processFile(File file) {
        List list = new ArrayList();
        Document document = null;
        // The error handler is shared across files, so hasErrors and getErrors report on every
        // file loaded; this file is rejected if it added errors.
        int errorsBefore = errorHandler.getErrors().size();
        try {
            document = documentBuilder.parse(file);
        } catch (SAXException e) {
            log.error("Parsing error", e);
        } catch (IOException e) {
            log.error("IO error", e);
            errorHandler.fatalError(new SAXParseException(e.getMessage(), null, file.getPath(), -1, -1));
        }
        // Validation errors go to the error handler and do not throw, so a document can be
        // returned and still be rejected here.
        if (errorHandler.getErrors().size() > errorsBefore) {
            log.error("Error in XML file: " + file.getName());
        } else if (document != null) {
            log.info("starting to process XML tree");
            // This takes the first "refactorings" element anywhere in the tree, not necessarily
            // the root. Only its direct "refactoring" children are read.
            Node node = document.getElementsByTagName("refactorings")
                .item(0);
            if (node == null) {
                log.error("a 'refactorings' element must be at the root'");
                return list;
            }
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                if ("refactoring".equals(childNode.getNodeName())) {
                    list.add(processRefactoringNode(childNode, file));
                }
            }
        } else {
            log.error("Couldn't get document");
            return list;
        }
        return list;
    }

    /**
     * Process a refactoring element of the document, including any
     * nested refactoring elements.
     *
     * @param node The refactoring element.
     * @param file The file containing the element.
     * @return The information for the described refactoring.
     */
    private final RefactoringInfo processRefactoringNode(Node node, File file) {
        // A "refactoring" element without a "name" attribute makes getNamedItem return null, and
        // this line then throws.
        String nodeValue = node.getAttributes().getNamedItem("name")
            .getNodeValue();
        log.debug("name: " + nodeValue);
        List list = new ArrayList();
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if ("refactoring".equals(childNode.getNodeName())) {
                // An optional dependent refactoring.
                list.add(processRefactoringNode(childNode, file));
            }
        }
        // With no nested refactorings, the constructor without a dependents list is used.
        if (list.size() > 0) {
            return new XMLRefactoringInfo(nodeValue, list, file);
        } else {
            return new XMLRefactoringInfo(nodeValue, file);
        }
    }

    /**
     * Create a code model refactorings factory for the specified directory
     * and model.
     *
     * @param model The code model.
     * @param xmlDirectory The directory containing the XML.
     */
    public XMLRefactoringsFactory(CodeModel model, File xmlDirectory) {
        codeModel = model;
        this.xmlDirectory = xmlDirectory;
        errorHandler = new XMLErrorHandler();
        log.info("XML directory: " + xmlDirectory);
        try {
            DocumentBuilderFactory documentBuilderFactory =
                DocumentBuilderFactory.newInstance();
            log.debug("factory: " + documentBuilderFactory);
            // Validation against the document's DTD is turned on, so malformed listings are
            // reported through errorHandler.
            documentBuilderFactory.setValidating(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            log.debug("builder: " + documentBuilder);
            documentBuilder.setErrorHandler(errorHandler);

        } catch (FactoryConfigurationError e) {
            // If configuration fails, documentBuilder stays null, and the first parse then throws
            // a NullPointerException.
            log.error("Unable to get a document builder factory", e);
        } catch (ParserConfigurationException e) {
            log.error("Parser was unable to be configured", e);
        }
    }

    /**
     * Filter that only accepts XML filenames.
     *
     */
    private class XMLFilenameFilter implements FilenameFilter {

        public boolean accept(File file, String name) {
            // The match is case-sensitive, so "A.XML" is not accepted.
            return name.endsWith(".xml");
        }
    }
}
