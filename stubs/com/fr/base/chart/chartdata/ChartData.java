// Stand-in for the core library's ChartData (the maker's library cannot be had); listed in README.md.
package com.fr.base.chart.chartdata;

import com.fr.base.present.Present;
import com.fr.script.Calculator;

/**
 * Stand-in for the core library's ChartData: the data a chart is drawn from.
 */
public interface ChartData {

    /**
     * Keeps the top categories and series, discarding or merging the others.
     */
    void dealDiscard(int topCate, int topSeries, boolean discardOtherCate, boolean discardOtherSeries,
                     boolean discardNullCate, boolean discardNullSeries);

    /**
     * Converts category and series labels with the presents.
     */
    void dealPresent(Present categoryPresent, Present seriesPresent, Calculator calculator);

    /**
     * Thins data too large to draw.
     */
    void dealHugeData();

    /**
     * @param index the category index
     * @return the category label before any present
     */
    Object getCategoryOriginalLabel(int index);
}
