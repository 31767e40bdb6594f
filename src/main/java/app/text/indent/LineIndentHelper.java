/*
 * Adds no members. It only extends LineIndentBase.
 */
package app.text.indent;

public abstract class LineIndentHelper extends LineIndentBase {
}
