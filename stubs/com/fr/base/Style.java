package com.fr.base;

/**
 * Stand-in for the core library's Style: a report cell style (only passed along by the chart code).
 */
public class Style {
}
