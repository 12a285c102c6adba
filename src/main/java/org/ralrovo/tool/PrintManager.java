/*
 * Tool-side name for the transmogrify ASTPrintManager, adding no methods of its own.
 */
package org.ralrovo.tool;

import net.sourceforge.transmogrify.symtab.printer.ASTPrintManager;

public interface PrintManager extends ASTPrintManager {
}
