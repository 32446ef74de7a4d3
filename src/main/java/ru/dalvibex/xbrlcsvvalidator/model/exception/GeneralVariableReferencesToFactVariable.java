/*
 * Checked exception with no members, so callers must declare or catch it.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class GeneralVariableReferencesToFactVariable extends Exception {
}
