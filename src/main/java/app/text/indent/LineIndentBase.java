/*
 * Adds no members. It only extends IndentKt in the hierarchy.
 */
package app.text.indent;

public abstract class LineIndentBase extends IndentKt {
}
