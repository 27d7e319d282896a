package com.fr.stable.fun;

/**
 * Stand-in for the core library's FunctionProcessor: identifies a function to be recorded; only passed around.
 */
public interface FunctionProcessor {
}
