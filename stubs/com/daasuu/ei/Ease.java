/*
 * Stand-in for the easing library's Ease, which no registry here serves: only the curve that
 * MainActivity uses.
 */
package com.daasuu.ei;

public enum Ease {
    QUAD_IN_OUT
}
