/*
 * A data point for XY charts that adds an x coordinate to the base point's value, which serves as
 * y. The pair feeds tooltips, label parameters, equality and JSON, while hyperlinks receive only
 * the y value.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.AttrContents;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

/**
 * XY模型专有属性类.
 */
public class DataPoint4XY extends DataPoint {
	
    private static final long serialVersionUID = 4322535966585440338L;
	/**
	 * Defaults to 0.0, so a point that was never given an x compares and serializes as x=0.
	 */
	private double x = 0.0;
	
	@Override
	public String getType() {
        return "DataPoint4XY";
    }
	
	/**
	 * 设置x值，
	 */
	public void setX(double  x) {
		this.x = x;
	}

	/**
	 * 返回x值
	 */
	public double getX() {
		return this.x;
	}

	
	@Override
	public String createHotTooltip(AttrContents attrContents){
		String tooltip = "";
		// Text is built only when a label template exists. Otherwise an empty string is returned
		// and the stored tooltip is left as it was.
		if(attrContents != null  && StringUtils.isNotEmpty(attrContents.getSeriesLabel()))
		{
			String labelTpl = attrContents.getSeriesLabel();
			String currentSeriesName = getSeriesName();
			// Only a template containing ${VALUE} yields text. Any other non-empty template still
			// reaches setTooltip with an empty string, which overwrites the stored tooltip.
			if (containsPara(labelTpl,"${VALUE}"))
			{
				if (StringUtils.isNotEmpty(currentSeriesName))
				{
					tooltip += currentSeriesName + AttrContents.RelineSeparation;
				}
				// For series A with x=2 and y=5, this produces "A", a line break, then x and y
				// formatted by the contents and joined by " ,".
				tooltip += getValueParaString(x,attrContents);
				tooltip += " ," ;
				tooltip += getValueParaString(getValue(), attrContents);
			}
			setTooltip(tooltip);	
		}		
		return tooltip;
	}
	
	@Override
	public ParameterProvider[] getParameters4Labels(AttrContents attrContents){
		// Here the Value parameter joins x and y with a single space, not the tooltip's " ,"
		// separator. BR lets a template insert a line break.
		return new Parameter[] {
				new Parameter("Series", getSeriesName()),
				new Parameter("BR",AttrContents.RelineSeparation),
				new Parameter("Value", getValueParaString(this.x,attrContents) + " " + getValueParaString(this.getValue(), attrContents)),
		};
	}
	
	@Override
	public NameSpace getParas4Hyperlink() {
        // Hyperlinks receive the original series name and the y value only; x is not passed.
        return ParameterMapNameSpace.create(new ParameterProvider[] {
                new Parameter("SERIES", getSeriesOriginalName()),
                new Parameter("VALUE", new Double(getValue())),
        });
    }
	
    /**
     * 重写equals方法
     * @param obj 比较对象
     * @return 相等返回true,否则false
     */
    @Override
	public boolean equals(Object obj)
	{
        // x is compared with ==, so by Java rules two points whose x is NaN are not equal.
        // super.equals then compares the inherited fields.
        return(obj instanceof DataPoint4XY
		           && x == ((DataPoint4XY)obj).x
		           && super.equals(obj));
	}
    
    @Override
	public JSONObject toJSONObject(Repository data) throws JSONException {
		JSONObject jo = super.toJSONObject(data);
		jo.put("x", x);
		return jo;
	}
}
