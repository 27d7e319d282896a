/*
 * Holds one stock data point: five numbers (volume, open, high, low, close), plus an optional
 * high-low line and an optional volume glyph that are drawn beneath the base point. Callers fill
 * the values with initValues and the labels with initLabels. draw, the tooltip and the JSON output
 * then read the same array, so its index order must stay fixed. The tooltip shows the volume line,
 * and indents the price lines, only when a volume glyph has been set. JSON output writes NaN as
 * the string "null" and falls back to a default StockLabel when none was given.
 */
package com.fr.chart.chartglyph;

import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.AttrContents;
import com.fr.chart.chartdata.StockLabel;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;

/**
 * 股票的单个要素数据点.  
 */
public class DataPoint4Stock extends            DataPoint            {
    
    private static final long serialVersionUID = -6765925723054172826L;
	
	
    private FoldLine highLowLine;
    private ShapeGlyph volumeGlyph;
    
    /**
     * Index order is vol=0, open=1, high=2, low=3, close=4, and initValues, createHotTooltip and
     * toJSONObject all rely on it. A new point holds five zeros until initValues runs.
     */
    private double[] values = new double[5];//5个值为0-4:vol,open,high,low,close
        
    private final static int CLOSE = 4;
    private StockLabel stockLabel;
        
    /**
     * 设置最高-最低线
     * @param highLowLine
     */
    public void setHighLowLine(FoldLine highLowLine)
    {
        this.highLowLine = highLowLine;
    }
    
    public FoldLine getHighLowLine()
    {
        return highLowLine;
    }

    /**
     * 设置成交量图形
     * @param volumeGlyph
     */
    public void setVolumeGlyph(ShapeGlyph volumeGlyph)
    {
        this.volumeGlyph = volumeGlyph;
    }
    
    /**
     * 获取成交量图形
     * @return 返回成交量图形
     */
    public ShapeGlyph getVolumeGlyph()
    {
        return volumeGlyph;
    }
    /**
     * Initiate the values of the stock figure
     * @param vol the data of volume
     * @param open the data of open
     * @param high the data of high
     * @param low the data of low
     * @param close the data of close
     */
    public void initValues(double vol, double open, double high, double low, double close)
    {
        values[0] = vol;
        values[1] = open;
        values[2] = high;
        values[3] = low;
        values[4] = close;
    }
    
    /**
     * Initiate the StockLabels.
     * @param label the {@code StockLabel}.
     */
    public void initLabels(StockLabel label){
        stockLabel = label;
    }
    
    /**
     * Returns the field itself, not a copy, so writes by the caller change what this point shows
     * in its tooltip and JSON.
     */
    public double[] getStockValues()
    {
        return values;
    }

    /**
     * 画图形
     *
     * @param g2d       Graphics2D
     * @param resolution 分辨率
     */
    @Override
	public void draw(Graphics g2d, int resolution)
    {
        // Draw order sets stacking: the high-low line goes first, then the volume glyph, then the
        // base point on top. A glyph that is still null is skipped.
        if (highLowLine != null){
            highLowLine.draw(g2d, resolution);
        }
        if (volumeGlyph != null){
            volumeGlyph.draw(g2d, resolution);
        }
        super.draw(g2d, resolution);
    }
        
    /**
    * 创建TOOLTIP
    * @return TOOLTIP的文本
    */
    @Override
	public String createHotTooltip(AttrContents attrContents)
    {
        String text = getCategoryName() + AttrContents.RelineSeparation;
        // Placeholder put in front of each price line and replaced at the end, so the indentation
        // can be chosen once, after it is known whether a volume line is present.
        final String BLANK = "_Blank_";//此值为开盘价、最高价、最低价、收盘价左侧的补齐空值
        text += (BLANK + Inter.getLocText("ChartF_Stock_Open") + " : " + 
                getValueParaString(values[1], null)) + AttrContents.RelineSeparation;
        text += (BLANK + Inter.getLocText("ChartF_Stock_High") + " : " + 
                getValueParaString(values[2], null)) + AttrContents.RelineSeparation;
        text += (BLANK + Inter.getLocText("ChartF_Stock_Low") + " : " + 
                getValueParaString(values[3], null)) + AttrContents.RelineSeparation;
        text += (BLANK + Inter.getLocText("ChartF_Stock_Close") + " : " + 
                getValueParaString(values[CLOSE], null)) + AttrContents.RelineSeparation;
        // The volume line is added only when a volume glyph exists; otherwise values[0] is left
        // out of the tooltip.
        if (volumeGlyph != null) {
	        text += Inter.getLocText("ChartF_Stock_Volume") + " : " +
	                getValueParaString(values[0], null) + AttrContents.RelineSeparation;
	    }
        // With a volume glyph each price line gets two leading spaces, which keeps it in step with
        // the volume line; without one the placeholder is simply removed.
        text = text.replaceAll(BLANK, volumeGlyph != null ? "  " : "");
        return text;
    }

	@Override
	public NameSpace getParas4Hyperlink() {
        // Stock points pass no hyperlink parameters; an empty provider array gives an empty
        // namespace.
        return ParameterMapNameSpace.create(new ParameterProvider[0]);
	}

    @Override
	public String getType() {
        return "DataPoint4Stock";
    }

	@Override
	public JSONObject toJSONObject(Repository repo) throws JSONException {
		JSONObject jo = super.toJSONObject(repo);
		JSONArray valueArray = new JSONArray();
		// NaN marks a missing value and is written as the string "null". For example, values {100,
		// 10.5, NaN, 9.8, 10.1} give [100, 10.5, "null", 9.8, 10.1].
		for (int i = 0; i < values.length; i++) {
			if (!Double.isNaN(values[i])) {
				valueArray.put(values[i]);
			} else {
				valueArray.put("null");
			}
		}
		jo.put("values", valueArray);
		JSONArray labelArray = new JSONArray();
		// Creates a default label set when initLabels was never called. The new label is stored on
		// this point, so later calls reuse it.
		if (stockLabel == null){
		    stockLabel = new StockLabel();
		}
		// Labels are written in the same vol, open, high, low, close order as the values array.
		labelArray.put(stockLabel.getVolumeLabel());
		labelArray.put(stockLabel.getOpenLabel());
		labelArray.put(stockLabel.getHighLabel());
		labelArray.put(stockLabel.getLowLabel());
		labelArray.put(stockLabel.getCloseLabel());
		jo.put("stockLabels", labelArray);
		
		return jo;
	}
}
