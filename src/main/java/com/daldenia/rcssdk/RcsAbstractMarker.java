/*
 * Empty abstract base class with no members or behavior of its own.
 */
package com.daldenia.rcssdk;

public abstract class RcsAbstractMarker {
}
