package org.ralrovo.compiler;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.ralrovo.util.Logger;

/**
 * This class is used to wrap the Sun Java compiler
 *
 */
public class SunCompiler implements JavaCompiler {
    private static Logger log = new Logger(SunCompiler.class);
    protected String compilerClass = "com.sun.tools.javac.Main";
    protected Object compiler;
    protected Method compile;
    protected String tempDir;
    protected String sourcePath = ".";
    protected String classPath = ".";
    protected String compileDirectory;
    protected PrintStream printStream;

    /**
     * @see JavaCompiler#compileFile(File)
     */
    public int compileFile(File file) {
        log.debug("compiling file: " + file.getName());
        log.debug("source path: " + sourcePath);
        log.debug("classpath: " + classPath);

        // default compile directory to our temp directory
        if (compileDirectory == null) {
            // The default is written back into the field, so it also holds for later calls until
            // setCompileDirectory replaces it.
            compileDirectory = tempDir;
        }
        log.debug("compileDirectory: " + compileDirectory);
        if (compileDirectory == null) {
            log.error("No compile directory and no temp directory");
            return JavaCompiler.COMPILE_FAILURE;
        }

        // if the compile directory doesn't exist, we try to make one
        File compileDir = new File(compileDirectory);
        if (!compileDir.exists()) {
            log.info("Compile directory doesn't exist, trying to create");
            // missing parent directories are created too
            boolean success = compileDir.mkdirs();
            if (!success) {
                log.error("Error creating compile directory");
                return JavaCompiler.COMPILE_FAILURE;
            } else {
                log.info("Created compile directory");
            }
        }

        // the array of arguments passed to the java compiler
        String[] args = new String[] {"-d", compileDirectory, "-sourcepath", sourcePath, "-classpath", classPath, file.getAbsolutePath()};

        try {
            // When a stream is set, System.out and System.err are replaced for the whole process
            // and stay replaced after this call returns.
            if(printStream!=null) {
                System.setOut(printStream);
                System.setErr(printStream);
            }
            // The arguments are wrapped in an Object[] so reflection passes them as the single
            // String[] parameter rather than spreading them. The compiler's integer is returned
            // unchanged.
            Integer result = (Integer)compile.invoke(compiler, new Object[] {args});
            return result.intValue();
        } catch (Exception e) {
            log.error("Error while invoking compile method", e);
            // Any failure from the reflective call ends here, and its cause reaches only the log,
            // not the thrown exception.
            throw new RuntimeException("Error while invoking compile method");
        }
    }

    /**
     * @see JavaCompiler#setSourcePath(String)
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * @see JavaCompiler#setClassPath(String)
     */
    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    /**
     * @see JavaCompiler#setCompileDirectory(String)
     */
    public void setCompileDirectory(String compileDirectory) {
        this.compileDirectory = compileDirectory;
    }

    /**
     * Constructs a new wrapper for the Sun Java compiler
     * @throws InstantiationException if any errors occur
     * during instantiation
     */
    public SunCompiler() throws InstantiationException {
        try {
            // attempt to get a temporary directory
            File temp = File.createTempFile("ralrovo", null);
            // Only the parent directory of the created file is kept, and the file is deleted. If
            // creation failed, tempDir stays null.
            tempDir = temp.getParent();
            temp.delete();
        } catch (IOException e) {
            // a missing temp directory is only logged
            log.error("Error getting temp dir", e);
        }
        try {
            // get ref to the compiler class from the Sun jar, instantiate it
            // and get a pointer to its compile method
            Class cls = Class.forName(compilerClass);
            // The compiler is loaded by name, so its classes are needed only at run time. A
            // missing class becomes the InstantiationException below.
            compiler = cls.getConstructor(new Class[]{}).newInstance(new Object[]{});
            compile = cls.getMethod("compile", new Class[] {String[].class});
        } catch (Exception e) {
            log.error("Error while instantiating compiler", e);
            throw new InstantiationException("Error while instantiating compiler");
        }
    }
}
