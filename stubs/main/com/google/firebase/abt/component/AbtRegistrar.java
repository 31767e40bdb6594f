package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

/**
 * Stands in for the component registrar of Firebase A/B Testing (firebase-abt), which is not
 * available in this build. The app reaches it only through CallbackDispatcher, whose kind 20 is
 * the registrar's factory; here that factory has no A/B testing component to hand out and answers
 * null, as an absent optional component does.
 */
public class AbtRegistrar {
    /** Factory of the A/B testing component: none in this build. */
    public static Object a(ComponentContainer container) {
        // Always null, unlike Firebase's registrar, which builds an AbtComponent.
        return null;
    }
}
