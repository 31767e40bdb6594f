/*
 * Has no members; the private constructor and final class prevent instances and subclasses.
 */
package com.daldenia.rcssdk;

public final class RcsResources {

    private RcsResources() {
    }
}
