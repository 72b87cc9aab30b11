/*
 * Six constants, FIRST to SIXTH, in declaration order.
 */
package com.taltavik.core;

public enum Anchor {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH
}
