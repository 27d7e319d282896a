/*
 * A chart series built from an optional base glyph, an ordered list of data points of type T and a
 * list of trend lines, plus an index, a name and a style. draw paints the base glyph and then each
 * point. Labels, trend lines and the style are painted by separate methods, which the caller runs
 * in its own order. Out-of-range lookups return a new empty DataPoint or null instead of throwing.
 * The series can also act as a condition result: toResult maps a condition's column name to the
 * series number or name, and toJSONObject writes the points together with the series fields.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;
import com.fr.chart.base.ChartConstants;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Result;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.Condition;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * 由基础图形和特征数据点构成的数据系列.
 * <p>
 * <pre>
 * 如A-1-a一样的数据系列
 * A   B
 * 1   2
 * 
 * a   b
 * 10  20
 * </pre>
 *
 */
public class DataSeries<T extends DataPoint> extends SpecialGlyph implements Result{
	
    private static final long serialVersionUID = 6421947917220147755L;
    
    //绘制基础图形的类
    protected Glyph drawImpl;

    /**
     * toResult reports this index plus one, so index 0 appears as 1.
     */
    private int seriesIndex; //数据系列的序号
    private String seriesName;
    // 图表风格
    protected ChartStyle dataSeriesStyle;

    //特征数据点列表
    private java.util.List<T> points = new ArrayList<T>();

    //所有趋势线列表
    private java.util.List trendLineGlyphList = new ArrayList();
    
    //是否是组合图的数据系列
    private boolean isCompositeSeries = false;

    // 数据系列是否可拖动
    private boolean seriesDragEnable = false;
    
    public DataSeries()
    {
    }

    /**
     * 构造函数
     * @param seriesIndex 数据系列
     */
    public DataSeries(int seriesIndex)
    {
        this.seriesIndex = seriesIndex;
    }

    /**
     * 得到数据系列在系列数组中的位置
     * @return 返回数据系列位置
     */
    public int getSeriesIndex()
    {
        return this.seriesIndex;
    }
    
    /**
     * 设置系列的名称
     * @param name 系列的名称
     */
    public void setSeriesName(String name)
    {
        seriesName = name;
    }
    
    /**
     * 返回系列的名称
     */
    public String getSeriesName()
    {
        return this.seriesName;
    }

    /**
     * 增加趋势线对象.
     *
     * @param  glyph
     */
    public void addTrendLineGlyph(TrendLineGlyph glyph)
    {
        this.trendLineGlyphList.add(glyph);
    }

    /**
     * 得到趋势线总数
     */
    public int getTrendLineGlyphSize()
    {
        return this.trendLineGlyphList == null
               ? 0
               : this.trendLineGlyphList.size();
    }

    /**
     * 根据index得到趋势线对象.
     *
     * @param index 位置
     * @return TrendLineGlyph
     */
    public TrendLineGlyph getTrendLineGlyph(int index)
    {
        // An index outside 0..size-1 gives null rather than an exception. For example, with 2
        // trend lines, index 2 or -1 returns null.
        return (index >= 0) && (index <= (this.getTrendLineGlyphSize() - 1))
               ? (TrendLineGlyph) this.trendLineGlyphList.get(index)
               : null;
    }

    /**
     * 清除所有的趋势线.
     */
    public void clearTrendLineGlyph()
    {
        this.trendLineGlyphList.clear();
    }

    /**
     * 设置图形类
     *
     * @param gl 图形类
     */
    public void setDrawImpl(Glyph gl)
    {
        drawImpl = gl;
    }

    /**
     * 添加要素点
     *
     * @param dpt 添加要素点
     */
    public void addDataPoint(T dpt)
    {
        points.add(dpt);
    }
    
    /**
     * 移除要素点
     *
     * @param dpt 移除要素点
     */
    public void removeDataPoint(T dpt)
    {
        // List.remove uses equals, so this removes the first point equal to dpt, which may be a
        // different instance.
        points.remove(dpt);
    }

    /**
     * 要素点的总数
     * @return 要素点总数
     */
    public int getDataPointCount() {
        return this.points == null ? 0 : this.points.size();
    }

    /**
     * 获取要素点, 索引越界时返回新的空数据点.
     *
     * @param index 索引
     * @return 数据点
     */
    public DataPoint getDataPoint(int index) {
        // An out-of-range index returns a new DataPoint that is not in the list, so reading past
        // the end never throws but any change to the result is lost. For example, with 3 points,
        // index 3 or -1 gives a fresh point.
        return (index >= 0) && (index <= (this.getDataPointCount() - 1))
               ? this.points.get(index)
               : new DataPoint();
    }

    /**
     * 得到数据点的信息
     */
    public List<T> getPoints() {
        // Returns the list itself, so adding or removing through it changes this series.
        return this.points;
    }

    /**
     *  设置是复合图的数据系列
     */
    public void setCompositeSeries(boolean compositeSeries) {
        this.isCompositeSeries = compositeSeries;
    }

    /**
     *  判断是复合图的数据系列么？
     */
    public boolean isCompositeSeries() {
        return this.isCompositeSeries;
    }

    /**
     * 画图形
     *
     * @param g2d       Graphics2D
     * @param width     宽度
     */
    public void draw(Graphics g2d, int width)
    {
        // The base glyph is drawn first so the points paint over it.
        if (drawImpl != null)
        {
            drawImpl.draw(g2d, width);
        }
        int dpCount = getDataPointCount();
        for (int i = 0; i < dpCount; i++)
        {
            getDataPoint(i).draw(g2d, width);
        }
    }
    
    /**
     * 画图表风格.
     *
     * @param g2d
     */
    public void drawChartStyle(Graphics g2d) {
        if (dataSeriesStyle != null) {
            dataSeriesStyle.paintStyle(g2d);
        }
    }
    
    /**
     * 初始化图表风格.
     *
     * @param gs
     */
    public void setDataSeriesStyle(ChartStyle gs) {
    	dataSeriesStyle = gs;
    }
    
    /**
     * 工具方法获取图表风格.
     *
     */
    public ChartStyle getDataSeriesStyle() {
    	return dataSeriesStyle;
    }

    /**
     * 画标签
     *
     * @param g2d Graphics2D
     * @param width
     */
    public void drawLabel(Graphics g2d, int width)
    {
        int dpCount = getDataPointCount();
        for (int i = 0; i < dpCount; i++)
        {
            getDataPoint(i).drawLabel(g2d, width);
        }
    }

    /**
     * 画趋势线
     *
     * @param g2d Graphics2D
     * @param width 宽度
     */
    public void drawTrendLine(Graphics g2d, int width)
    {
        // Trend lines are painted in insertion order. Because this is separate from draw, the
        // caller decides whether they sit above or below the points.
        int trendLineGlyphSize = this.getTrendLineGlyphSize();

        for (int i = 0; i < trendLineGlyphSize; i++)
        {
            this.getTrendLineGlyph(i).draw(g2d, width);
        }
    }


    /**
     * 得到绘图所占的区域
     * @return 绘图所占的区域
     */
    public Shape getShape()
    {
        // Builds the union of the base glyph's outline and every non-null point shape. The false
        // argument appends each shape as separate subpaths instead of joining them with lines.
        GeneralPath gp = new GeneralPath();
        if (drawImpl != null)
        {
            gp.append(drawImpl.getShape(), false);
        }

        Shape dpShape;
        int dpCount = getDataPointCount();
        for (int i = 0; i < dpCount; i++)
        {
            dpShape = getDataPoint(i).getShape();
            if (dpShape != null)
            {
                gp.append(dpShape, false);
            }
        }

        return gp;
    }
    
	/**
	 * 判断甘特图的序列是否全为空
	 * 
	 * @return boolean true将只画轴线，否则绘制数据。
	 */
	public boolean isSeriesNullType4Gantt(int indexType) {
		// Every point is cast to DataPoint4Gantt, so the cast throws for any other point type. A
		// negative value counts as empty. The loop stops at the first point that has data, so the
		// result is true only if no point has the chosen field set; an empty series also returns
		// true.
		boolean isNull = true;
		// 有一个数据点有数据则修改boolean值
		for (int i = 0; i < getDataPointCount(); i++) {
			DataPoint4Gantt dt4G = (DataPoint4Gantt) getDataPoint(i);
			// Types 0 and 1 both need plan start and plan end; 2 tests real start, 3 real end and
			// 4 progress. Any other type leaves isNull true, so the method returns true.
			if (indexType == 0 ) {
				isNull = !(dt4G.getPlanStart() >= 0 && dt4G.getPlanEnd() >= 0);
			} else if (indexType == 1) {
				isNull = !(dt4G.getPlanEnd() >= 0 && dt4G.getPlanStart() >= 0);
			} else if (indexType == 2) {
				isNull = !(dt4G.getRealStart() >= 0);
			} else if (indexType == 3) {
				isNull = !(dt4G.getRealEnd() >= 0);
			} else if (indexType == 4) {
				isNull = !(dt4G.getProgress() >= 0);
			}
			if (!isNull) {
				break;
			}
		}
		return isNull;
	}
    
    /**
     * 对数据序列使用条件
     * @param condition 条件值
     * @param calculator 计算
     * @return 条件是否成立
     */
    public boolean evalWithCondition(Condition condition, Calculator calculator) {
    	// A null condition counts as not met; otherwise the condition is evaluated against this
    	// series with the given calculator.
    	return condition == null ? false : condition.eval(this, calculator);
    }  
    
    /**
     * 根据条件的列名返回数据系列对应的值
     * @param condition 条件
     * @return 对应的值, 无匹配时返回null
     */
    public Object toResult(CommonCondition condition){
    	// condition must not be null. Index 0 is returned as 1. SERIES_NAME and PROJECT_ID
    	// keys both return the series name. Unknown names give null.
    	String name = condition.getColumnName();
		// Each key matches either its main constant or any of its alias keys. The index check
		// comes first, so a name listed under more than one key resolves to the series number.
		if(ComparatorUtils.equals(name, ChartConstants.SERIES_INDEX) || ArrayUtils.contains(ChartConstants.SERIES_INDEX_KEYS, name)){
    		return new Integer(this.seriesIndex + 1);
    	}
    	else if(ComparatorUtils.equals(name, ChartConstants.SERIES_NAME) || ArrayUtils.contains(ChartConstants.SERIES_NAME_KEYS, name)){
    		return this.seriesName;
    	}
		else if(ComparatorUtils.equals(name, ChartConstants.PROJECT_ID) || ArrayUtils.contains(ChartConstants.PROJECT_ID_KEYS, name)){
    		return this.seriesName;
    	}    
    	return null;
    }
    
    /**
     * 重写equals方法
     * @param obj 比较对象
     * @return 相等返回true,否则false
     */
    @Override
	public boolean equals(Object obj)
	{
        // Equality covers the index, drag flag, name, points and base glyph. Style, trend lines
        // and the composite flag are not compared. Because the check is instanceof DataSeries,
        // instances of different subclasses with the same fields compare equal.
        return((obj instanceof DataSeries)
		           && ((DataSeries) obj).getSeriesIndex() == seriesIndex
		           && ((DataSeries) obj).isSeriesDragEnable() == seriesDragEnable
		           && ComparatorUtils.equals(((DataSeries) obj).getSeriesName(), seriesName)
		           && ComparatorUtils.equals(((DataSeries) obj).points, this.points)
		           && ComparatorUtils.equals(((DataSeries) obj).drawImpl, this.drawImpl));
	}

    /**
     * 得到类型.
     *
     * @return 类型名
     */
    protected String getType() {
        return "DataSeries";
    }

    /**
     * 设置系列是否可拖动
     */
    public void setSeriesDragEnable(boolean seriesDragEnable) {
        this.seriesDragEnable = seriesDragEnable;
    }

    /**
     * 特定数据系列是否可以拖动
     * @return bool
     */
    public boolean isSeriesDragEnable() {
        return seriesDragEnable;
    }
    
    @Override
	public JSONObject toJSONObject(Repository data) throws JSONException {
		JSONObject jo = super.toJSONObject(data);
		jo.put("type", getType());
		// The point type is taken from the first point alone. An empty series writes neither
		// dataPoints nor dataPointType.
		if (points != null && points.size() > 0) {
			List pointList = new ArrayList();
			for (int i = 0; i < points.size(); i++) {
				pointList.add(getDataPoint(i).toJSONObject(data));
			}
			jo.put("dataPointType", getDataPoint(0).getType());
			jo.put("dataPoints", pointList);
		}

		jo.put("seriesIndex", seriesIndex);
		jo.put("seriesName", seriesName);
		jo.put("seriesDragEnable", seriesDragEnable);
		jo.put("isCompositeSeries", isCompositeSeries);
		return jo;
	}
}
