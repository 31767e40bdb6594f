/*
 * Declares an abstract subclass of time.DurationUnitConverter that adds no members.
 */
package androidx.databinding;

public abstract class a_2 extends time.DurationUnitConverter {}
