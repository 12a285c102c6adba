package org.ralrovo.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.BaseScope;
import net.sourceforge.transmogrify.symtab.ReferenceCounter;
import net.sourceforge.transmogrify.symtab.SymbolTable;
import net.sourceforge.transmogrify.symtab.SymbolTableException;
import net.sourceforge.transmogrify.symtab.TableMaker;
import net.sourceforge.transmogrify.symtab.parser.FileParser;
import net.sourceforge.transmogrify.symtab.parser.ParserFile;
import net.sourceforge.transmogrify.symtab.parser.ParsingException;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.parser.DefaultParserFactory;
import org.ralrovo.parser.ParserFactory;
import org.ralrovo.refactoring.PatternMaker;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.tool.FilePrintManager;
import org.ralrovo.tool.PrintManager;
import org.ralrovo.util.Logger;

/**
 * Handles source code; provides refactoring capabilities. This is the whole enhanced parsed
 * object model view of the loaded code.
 *
 */
public class CodeModel {

	/** The log for this class. */
	public static Logger log = new Logger(CodeModel.class);

	/** The set of ParserFiles representing the files read in. */
	protected Set filesToParse;

	/** The symbol table for the files. */
	protected SymbolTable table;

	/** Manipulator for the code. */
	protected CodeManipulator codeManipulator;

	/** The parser. */
	protected FileParser parser;

	/** Provides useful access to the model. */
	protected CodeAnalyser codeAnalyser;

	/** Provides access to useful creation tasks. */
	protected CodeMaker codeMaker;

	/** Matches patterns in the model. */
	protected PatternMatcher patternMatcher;

	/** Materialises patterns from the model. */
	protected PatternMaker patternMaker;

	protected ParserFactory parserFactory;

	/**
	 * Make a new codemodel using a default print manager.
	 */
	public CodeModel() {
		// Delegates to the print-manager constructor, so a default model also gets the default
		// parser factory.
		this(new FilePrintManager());
	}

	/**
	 * Constructor. Sets up parser and symbol table.
	 */
	public CodeModel(PrintManager printManager) {
		this(printManager, new DefaultParserFactory());
	}

	/**
	 * Constructor. Sets up parser, symbol table and the helpers working on the code.
	 */
	public CodeModel(PrintManager printManager, ParserFactory parserFactory) {
		// If the symbol table cannot be built, the error is only logged and the table stays null,
		// yet the manipulator is still set up with it.
		log.info("Creating codemodel");

		this.parserFactory = parserFactory;
		log.info("Using parser factory: " + parserFactory);

		filesToParse = new TreeSet();
		log.info("Creating parser");
		// This parser is only used to seed an empty symbol table; parse() replaces it with a fresh
		// one from the factory.
		parser = parserFactory.getParser();

		parser.showInfo(false);
		codeManipulator = new CodeManipulator(printManager);

		log.info("creating symbol table");
		try {
			// Building a table from the still-empty tree gives the helpers a table to work with
			// before any file is parsed.
			TableMaker tm = new TableMaker(parser.getTree());
			tm.showInfo(false);
			table = tm.getTable();
		} catch (SymbolTableException e) {
			log.error("Error initialising symbol table", e);
		}

		log.info("Setting up manipulator");
		codeManipulator.setup(table);

		// The helpers all share the one manipulator, so later table swaps in parse() reach them
		// without rebuilding them.
		codeAnalyser = new CodeAnalyser(codeManipulator);
		codeMaker = new CodeMaker(codeManipulator);
		patternMatcher = new PatternMatcher(codeAnalyser);
		patternMaker = new PatternMaker(codeAnalyser);
	}

	/**
	 * Parse the source files and build a symbol table from the resulting tree.
	 */
	public void parse() {
		// A fresh parser per run keeps trees from earlier runs from piling into the new table.
		parser = parserFactory.getParser();

		Iterator iter = this.filesToParse.iterator();
		log.info("Starting parsing...");
		try {
			while (iter.hasNext()) {
				ParserFile f = (ParserFile) iter.next();
				try {
					// A missing file is logged and skipped; the remaining files are still parsed.
					parser.doFile(f.getFile());
				} catch (FileNotFoundException ex) {
					log.error("File not found while parsing", ex);
				}
				// The timestamp is stamped even when the file was not found.
				f.update(System.currentTimeMillis());
			}

			log.debug("making new table");
			// The table is rebuilt only after every file is in the tree, so cross-file references
			// can resolve.
			TableMaker t = new TableMaker(parser.getTree());
			t.showInfo(false);
			this.table = t.getTable();

			log.debug("setting up manipulator with new table");
			codeManipulator.setup(table);

		} catch (ParsingException ex) {
			// the table stays as it was, null after clearFiles()
			log.error("Error parsing", ex);
			return;
		} catch (SymbolTableException ex) {
			log.error("Error resolving symbols", ex);
			return;
		}

		log.info("Parsing finished");

		ReferenceCounter rc = new ReferenceCounter(table);
		log.debug("references: " + rc.numberOfReferences());
		log.debug("resolved references: " + rc.numberOfResolvedReferences());
		log.debug("unresolved references: " + rc.numberOfUnresolvedReferences());
		if (rc.numberOfUnresolvedReferences() > 0) {
			log.error("There were unresolved references");
			Iterator i = rc.getUnresolvedReferences();
			while (i.hasNext()) {
				SymTabAST ast = (SymTabAST) i.next();
				log.debug("unresolved ref: " + ast);
			}
		}

		BaseScope s = table.getBaseScope();
		log.debug("base scope: " + s);
	}

	/** Add a parse capable source file to the model. */
	public void addFileToParse(File f) {
		// The set is a TreeSet, so ParserFile must be comparable; a file comparing equal to one
		// already held is not added twice.
		filesToParse.add(new ParserFile(f));
	}

	/** Remove a parse capable file from the model. */
	public void removeFileToParse(File f) {
		// Matches on the wrapped File rather than the ParserFile; the loop stops right after
		// removing, which keeps the iterator from being used after the set changes.
		Iterator iter = filesToParse.iterator();
		while (iter.hasNext()) {
			ParserFile file = (ParserFile) iter.next();
			if (file.getFile().equals(f)) {
				filesToParse.remove(file);
				break;
			}
		}
	}

	/** Clear the list of files to parse. */
	public void clearFiles() {
		this.filesToParse.clear();
		// Drops the table so that getSymbolTable() returns null until the next parse().
		table = null;
	}

	/** Perform a change. */
	public void change(Change c) {
		// The change acts on this whole model, not only on the manipulator.
		c.apply(this);
	}

	/**
	 * Print the model.
	 */
	public void print() {
		try {
			this.codeManipulator.print();
		} catch (IOException ex) {
			log.error("error streaming files", ex);
		}
	}

	/** Get the symbol table. */
	public SymbolTable getSymbolTable() {
		return this.table;
	}

	/** Get the manipulator. */
	public CodeManipulator getManipulator() {
		return this.codeManipulator;
	}

	/** Get the CodeAnalyser. */
	public CodeAnalyser getCodeAnalyser() {
		return this.codeAnalyser;
	}

	/** Get the code maker. */
	public CodeMaker getCodeMaker() {
		return this.codeMaker;
	}

	/** Get the pattern matcher. */
	public PatternMatcher getPatternMatcher() {
		return this.patternMatcher;
	}

	/** Get the pattern maker. */
	public PatternMaker getPatternMaker() {
		return this.patternMaker;
	}

}
