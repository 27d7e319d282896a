// Stand-in for the core library's CalculatorProvider (the maker's library cannot be had); listed in README.md.
package com.fr.stable.script;

/**
 * Stand-in for the core library's CalculatorProvider: what a formula is evaluated with.
 */
public interface CalculatorProvider {
}
