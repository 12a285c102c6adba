// A replacement for the symbol table library's FileParser, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.Trees;

/**
 * Parses Java source files with javac and collects their file nodes under one root.
 */
public class FileParser {
  private final SymTabAST root;
  private boolean verbose;

  public FileParser() {
    root = new SymTabAST();
    root.initialize(0, "");
  }

  /**
   * Sets whether parsing reports progress on standard output.
   */
  public void showInfo(boolean verbose) {
    this.verbose = verbose;
  }

  /**
   * Parses one file and adds its file node as the last child of the root.
   */
  public void doFile(File file) throws FileNotFoundException, ParsingException {
    if (!file.isFile()) {
      throw new FileNotFoundException(file.getPath());
    }
    if (verbose) {
      System.out.println("parsing " + file);
    }
    // This stub parses with the javac of the running JDK and throws on a runtime that has none,
    // unlike the library, which parses with its own generated parser.
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (compiler == null) {
      throw new ParsingException("no Java compiler available (run on a JDK)");
    }
    DiagnosticCollector diagnostics = new DiagnosticCollector();
    StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null);
    try {
      JavacTask task = (JavacTask) compiler.getTask(null, files, diagnostics,
          Arrays.asList(new String[] { "-proc:none" }), null,
          files.getJavaFileObjectsFromFiles(Collections.singletonList(file)));
      Iterator units = task.parse().iterator();
      checkErrors(diagnostics);
      if (units.hasNext()) {
        root.addChild(TreeConverter.convert((CompilationUnitTree) units.next(), file,
            Trees.instance(task).getSourcePositions(), null));
      }
    } catch (IOException e) {
      throw new ParsingException("cannot parse " + file + ": " + e.getMessage(), e);
    } finally {
      try {
        files.close();
      } catch (IOException e) {
        // nothing was written, so there is nothing to lose
      }
    }
  }

  /**
   * Throws ParsingException with the first error javac reported, if any.
   */
  static void checkErrors(DiagnosticCollector diagnostics) throws ParsingException {
    for (Iterator it = diagnostics.getDiagnostics().iterator(); it.hasNext();) {
      Diagnostic d = (Diagnostic) it.next();
      if (d.getKind() == Diagnostic.Kind.ERROR) {
        Object source = d.getSource();
        String where = source instanceof JavaFileObject ? ((JavaFileObject) source).getName()
            + ":" + d.getLineNumber() + ":" + d.getColumnNumber() + ": " : "";
        throw new ParsingException(where + d.getMessage(null));
      }
    }
  }

  /**
   * The root: its children are the file nodes, in the order the files were parsed.
   */
  public SymTabAST getTree() {
    return root;
  }
}
