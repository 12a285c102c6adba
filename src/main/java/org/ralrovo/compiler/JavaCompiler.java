package org.ralrovo.compiler;

import java.io.File;

/**
 * Interface for Java compiling
 *
 */
public interface JavaCompiler {
    /**
     * Successful compilation
     */
    public static final int COMPILE_SUCCESS = 0;
    /**
     * Unsuccessful compilation
     */
    public static final int COMPILE_FAILURE = 1;

    /**
     * @return compiler success state
     * @see #COMPILE_SUCCESS
     * @see #COMPILE_FAILURE
     */
    public int compileFile(File file);

    /**
     * @param sourcePath the source path handed to the compiler
     */
    public void setSourcePath(String sourcePath);

    /**
     * @param classPath the class path handed to the compiler
     */
    public void setClassPath(String classPath);

    /**
     * @param compileDirectory where compiled classes go
     */
    public void setCompileDirectory(String compileDirectory);
}
