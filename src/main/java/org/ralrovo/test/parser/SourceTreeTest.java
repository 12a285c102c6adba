package org.ralrovo.test.parser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.compiler.SunCompiler;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.util.FileUtils;

/**
 * Parses a source tree of two classes, resolves names across them, prints them back and
 * compiles what was printed.
 */
public class SourceTreeTest extends TestCase {

    public static TestSuite suite() {
        return new TestSuite(SourceTreeTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * @return a copy of testcode/shop in a new temporary directory
     */
    static File copyShop() throws IOException {
        // createTempFile only reserves a unique name. The file is deleted so that the name can be
        // used as a directory.
        File root = File.createTempFile("sourcetree", "");
        root.delete();
        File shop = new File(root, "shop");
        shop.mkdirs();
        // The test works on a copy because printing rewrites files, and testCommentsKept compares
        // the printed copy against the untouched testcode/shop.
        FileUtils.copyDirContents(new File("testcode/shop"), shop);
        return shop;
    }

    public void testParseResolvePrint() throws Exception {
        File shop = copyShop();
        File item = new File(shop, "Item.java");
        File order = new File(shop, "Order.java");
        CodeModel codeModel = new CodeModel();
        codeModel.addFileToParse(item);
        codeModel.addFileToParse(order);
        codeModel.parse();
        QueryEngine query = codeModel.getManipulator().getQueryEngine();

        // Item.total is declared at 13:16 and called twice on line 10 of Order.
        IDefinition total = query.getDefinition(new Occurrence(item, 13, 16));
        assertTrue(total instanceof MethodDef);
        List places = new ArrayList();
        for (Iterator i = total.getReferences(); i.hasNext();) {
            Occurrence occurrence = ((Reference) i.next()).getOccurrence();
            places.add(occurrence.getFile().getName() + ":" + occurrence.getLine() + ":" + occurrence.getColumn());
        }
        // Three places: the declaration itself plus the two calls in Order.
        assertEquals(3, places.size());
        assertTrue(places.contains("Item.java:13:16"));
        assertTrue(places.contains("Order.java:10:21"));
        assertTrue(places.contains("Order.java:10:37"));

        // The use of item.price on line 14 of Order leads to the field of Item.
        IDefinition price = query.getDefinition(new Occurrence(order, 14, 22));
        assertTrue(price instanceof VariableDef);
        // The field resolves to a definition whose parent scope is the class Item.
        assertEquals("shop.Item", ((ClassDef) ((VariableDef) price).getParentScope()).getQualifiedName());

        CodeManipulator manipulator = codeModel.getManipulator();
        // Both files are marked dirty, so print writes them back even though nothing was changed.
        manipulator.addDirtyFile(manipulator.getFileNode(item));
        manipulator.addDirtyFile(manipulator.getFileNode(order));
        codeModel.print();

        SunCompiler compiler = new SunCompiler();
        // Source path and output directory are the parent of shop, so package shop maps to the
        // shop directory.
        compiler.setSourcePath(shop.getParent());
        compiler.setCompileDirectory(shop.getParent());
        assertEquals(0, compiler.compileFile(order));
        // Item.class appearing shows that compiling Order also compiled Item through its
        // reference.
        assertTrue(new File(shop, "Item.class").exists());
    }

    /**
     * A header comment, a method's Javadoc, a comment before a statement and one at the end of a
     * block stay at their places when testcode/shop/Notes.java, laid out as the printer lays out
     * code, is parsed and printed.
     */
    public void testCommentsKept() throws Exception {
        File notes = new File(copyShop(), "Notes.java");
        CodeModel codeModel = new CodeModel();
        codeModel.addFileToParse(notes);
        codeModel.parse();
        CodeManipulator manipulator = codeModel.getManipulator();
        manipulator.addDirtyFile(manipulator.getFileNode(notes));
        codeModel.print();
        // The printed copy must match the original byte for byte, so a moved or lost comment fails
        // the test.
        assertEquals(new String(Files.readAllBytes(new File("testcode/shop/Notes.java").toPath())),
            new String(Files.readAllBytes(notes.toPath())));
    }

    public SourceTreeTest(String name) {
        super(name);
    }
}
