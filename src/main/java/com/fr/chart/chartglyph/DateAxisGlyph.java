/*
 * Lays dates out along a category axis on a numeric scale. initMinMaxValue turns the raw numeric
 * bounds into axis units for the main date type. It then sets default main and secondary units and
 * rounds the span up to a whole number of main units. calculateAxisLengthUnit and getPoint2D map
 * axis units to pixels from the real minimum, leaving one extra unit past the maximum. Drawing
 * converts minValue and maxValue back to Dates and walks them with nextDate, which advances a Date
 * in place; grid lines, main and secondary ticks and non-overlapping labels each come from such a
 * walk.
 */
package com.fr.chart.chartglyph;

import com.fr.base.GraphHelper;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.ChartDefaultConfig;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DateAxisGlyph extends CategoryAxisGlyph {
	private static final long serialVersionUID = -317755190103222589L;
	
	private static final double MAXMOREVALUE = 10;
	private static final double FIVE = 5;
	private static final double MONTHDAY = 30;
	private static final double YEARDAY = 365;
	private static final double LABEL_WIDTH = 8;

	/**
	 * Order matters: the bounds must be converted to axis units before calculate4Unit sets the
	 * units, and the final rounding reads the main unit it set. Both later steps receive the
	 * converted values captured here.
	 */
	public void initMinMaxValue(double initminValue, double initmaxValue) {
		makeSureMinValue(initminValue);
		makeSureMaxValuePreliminary(initmaxValue);
		double minValue = getMinValue(),maxValue = getMaxValue();
		calculate4Unit(minValue, maxValue);
		makeSureMaxValueFinally(minValue, maxValue);
	}
	   
	// 比如2012-7-25 11:10, 小时类型，范围是[1:2], 在MaxValue的位置对应11:00(int),知道又多加了一格才变11:10(int),
	// 故坐标轴是(MaxValue-MinValue+1).添加一位
	protected int tickNumberChangeUponLabelLocation() {
		// Without between-tick drawing the axis spans one unit fewer, so ticks sit on unit
		// boundaries; with it, the extra unit gives each date a slot of its own.
		return !isDrawBetweenTick() ? -1 : 0;
	}

    private double getRealMinValue() {
      return getMinValue();
    }

    private double getRealMaxValue() {
      // One unit past the stored maximum, so the last date gets room on the axis.
      return getMaxValue() +1;
    }

	//重写该方法主要是解决日期坐标轴刻度线与标签的同步对齐现象
	protected void calculateAxisLengthUnit() {
		// Example: min 10, max 20 gives 20 + 1 - 10 - 1 = 10 units when ticks are not drawn
		// between, and 11 when they are. An axis of 220 px then has 22 or 20 px per unit.
		double unitCount = this.getRealMaxValue() - this.getRealMinValue() + this.tickNumberChangeUponLabelLocation();
		// An empty or inverted range falls back to 1 px per unit rather than dividing by zero or a
		// negative count.
		if (unitCount <= 0) {
			unitLength = 1;
			return;
		}
		unitLength = (this.axisLength) / Math.max(1, unitCount);
	}

    /**
     * A custom minimum already held in minValue is reinterpreted as a raw date number; otherwise
     * the value passed in is used. Either way the result is in units of the main date type.
     */
    private void makeSureMinValue(double initminValue) {
        if (isCustomMinValue()) {
            // date 当 double 取值
            setMinValue(ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long) getMinValue(), 6),getMainType()));
        } else {
            setMinValue(ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long) initminValue, 6),getMainType()));
        }
    }

    /**
     * Same conversion as makeSureMinValue, applied to the maximum; rounding to the main unit
     * happens later in makeSureMaxValueFinally.
     */
    private void makeSureMaxValuePreliminary(double initmaxValue) {
        if (isCustomMaxValue()) {
            setMaxValue(ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long) getMaxValue(), 6), getMainType()));
        } else {
            setMaxValue(ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long) initmaxValue, 6), getMainType()));
        }
    }

	private void calculate4Unit(double minValue, double maxValue) {
		if (maxValue <= minValue) {
			maxValue = minValue + MAXMOREVALUE;
		}
		if (!isCustomMainUnit()) {
			// The default main unit is 5 main-type steps, which gives a secondary unit of 1.0
			// below.
			setMainUnit(new BigDecimal("5"));
		}
		if (!isCustomSecUnit()) {
		    // The main unit is truncated to an integer before dividing, so a main unit of 7.5
		    // yields 1.4.
		    setSecUnit(((int)this.getMainUnit())/5.0);
		}
	}

	private void makeSureMaxValueFinally(double minValue, double maxValue) {
		// Rounds the span up to a whole number of main units: with min 0, max 12 and unit 5, 12 %
		// 5 = 2, so max becomes 12 + 5 - 2 = 15.
		if ((maxValue - minValue) % getMainUnit() != 0) {
			maxValue = maxValue + getMainUnit() - (maxValue - minValue) % getMainUnit();
		}
		// A custom maximum is kept as converted, even when the span is not a multiple of the main
		// unit.
		if (!isCustomMaxValue()) {
		    setMaxValue(maxValue);
		}
		// input minValue is 2012.9.9, and maxValue is 2012.9.8, 会出现maxValue < minValue,
		if (getMinValue() >= getMaxValue()) {
		    setMaxValue(getMinValue() + MAXMOREVALUE);
		}
	}
	
	/*
     *  mainUnit单位的转换：月默认是30天，年默认是365天
     *  比如显示年时mainUnit是5，
     *  如果是数值轴，mainUnit也是5，则绘制Tick是从起始按5为单位增大绘制
     *  如果是时间轴，对应就是从这天所属的第五年绘制。此时应该是中间也即此方法所返回的值
     * */
	 protected double getDateTypeNumber() {
        // Gives the number of days in one main-type step: 30 for months (type 2), 365 for years
        // (type 3) and 1 for every other type. The type codes match those handled in nextDate.
        double mainTypeFactor = 1.0;
        if (getMainType() == 2) {
            mainTypeFactor = MONTHDAY;
        } else if (getMainType() == 3) {
            mainTypeFactor = YEARDAY;
        }
        return mainTypeFactor;
     }
	
    public int getTickIndex4Value(int axisValue) {
        // axisValue is an index into categoryLabelList, not an axis value. The label found there
        // is parsed as a date and returned as its position in main-type units.
        Object dateobj = categoryLabelList.get(axisValue);
        Date value = DateUtils.object2Date(dateobj, true);
        return (int) ChartBaseUtils.date2Int(value, this.getMainType());
    }

    //日轴的最大文本宽度计算
    protected double getMaxLabelWidthAndInitStartEndLabelDim(int position) {
        // Hidden labels take no width.
        if (!isShowAxisLabel) {
            return 0;
        }
        // 8 is the smallest width returned, even when every label is narrower.
        double maxWidth = LABEL_WIDTH, txtWidth;
        String labelTxt = "";
        Dimension2D labelDim = null;
        // minValue and maxValue are axis units, so they are turned back into Dates for the walk
        // below to step by calendar units.
        Date datemin = ChartBaseUtils.long2Date((long) minValue, getMainType()), 
        	datemax = ChartBaseUtils.long2Date((long) maxValue, getMainType());
        int i = 0;
        int interval = getTickNumber4CalDim();
        // A label count of 0 or less falls back to the tick count.
        int labelNumber = getLabelNumber() > 0 ? getLabelNumber() : interval;
        // The walk ends once datemin passes datemax. It does not run at all if the step is zero or
        // negative, so a main unit below 1 measures no labels.
        while(isBeyondDateRange(datemin, datemax, ((int)getMainUnit()) * labelNumber)) {
            labelTxt = "";
            if (format != null) {
            	labelTxt = format.format(datemin);
            } else {
                labelTxt = new SimpleDateFormat("yyyy-MM-dd").format(datemin);
            }
            labelDim = getAxisLabelDim(labelTxt, position);
            // The first label sets startLabelDim, and every later one overwrites endLabelDim,
            // which ends up holding the last label's size.
            if (i == 0) {
                startLabelDim = labelDim;
                i++;
            } else {
                endLabelDim = labelDim;
            }
            txtWidth = getAxisLabelWidth(labelTxt, position);
            maxWidth = (txtWidth < maxWidth ? maxWidth : txtWidth);
            // nextDate changes datemin in place and returns it.
            datemin = nextDate(datemin, getMainType(), ((int)getMainUnit()) * labelNumber);
        }
        return maxWidth;
    }
    
	public Point2D getPoint2D(double v) {
	    // Positions are measured from the cross value, the real minimum; e.g. v = min + 3 with a
	    // unit of 20 px lies 60 px from the origin.
	    double start = v - getCrossValue();
		// Positions 2 and 4 give a vertical axis that grows upward, so y decreases; every other
		// position runs left to right along x.
		if(getPosition() != 2 && getPosition() != 4) {
			return new Point2D.Double(originPoint.getX() + unitLength * start, originPoint.getY());
		}
		return new Point2D.Double(originPoint.getX(), originPoint.getY() - unitLength * start);
	}
	
	public void drawAxisGrid(Graphics drawingGraphic) {
		// Grid lines are drawn only with a non-zero style, a positive main unit and a colour.
		if (needDrawMainAxisGrid()) {
			//DateAxis的mainGridStyle跟mainUnit都是一起改变的
			drawGridLine(drawingGraphic, getMainGridStyle(), getMainGridColor(), (int)getMainUnit(), getMainType());
		}
	}

	private boolean needDrawMainAxisGrid() {
        return getMainGridStyle() != 0 && getMainUnit() > 0 && getMainGridColor() != null;
    }
	
	private void drawGridLine(Graphics drawingGraphic, int lineStyle, Color color, int interval, int dateType) {
		Graphics2D g2d = (Graphics2D) drawingGraphic;

		// The caller's stroke and paint are saved here and restored after the loop.
		Stroke stroke = g2d.getStroke();
		Paint paint = g2d.getPaint();
		g2d.setPaint(color);
		g2d.setStroke(GraphHelper.getStroke(lineStyle));
		Date datemin = ChartBaseUtils.long2Date((long) minValue,getMainType()),
			datemax = ChartBaseUtils.long2Date((long) maxValue,getMainType());
		int interval4Eachtick = getTickSamplingTime();
		
		// Each pass draws the grid lines at the current date's axis position, then advances by the
		// main unit times the tick sampling count, so grid lines follow the sampled ticks.
		while (isBeyondDateRange(datemin, datemax, interval * interval4Eachtick)) {
			Line2D gridLine[] = getGridLine(ChartBaseUtils.date2Int(datemin,getMainType()));
			for (int i = 0; i < gridLine.length; i++) {
				g2d.draw(gridLine[i]);
			}
			datemin = nextDate(datemin, dateType, interval * interval4Eachtick);
		}
		g2d.setPaint(paint);
		g2d.setStroke(stroke);
	}
	
	protected void drawAxisLine(Graphics drawingGraphic, int tickSizeOfStyle) {
		Graphics2D g2d = (Graphics2D) drawingGraphic;
		Paint paint = g2d.getPaint();
		Stroke stroke = g2d.getStroke();
		int lineStyle = getLineStyle();
		if (getLineColor() != null && lineStyle != 0) {
			g2d.setPaint(getLineColor());
			g2d.setStroke(GraphHelper.getStroke(lineStyle));
			// A zero-length axis draws no line, arrow or ticks.
			if (getMinValue() == getMaxValue()) {
				return;
			}
			// The line runs from the real minimum to max + 1 plus the label adjustment. It ends at
			// max when ticks are not drawn between and at max + 1 when they are, matching the unit
			// count in calculateAxisLengthUnit.
			g2d.draw(new Line2D.Double(getPoint2D(this.getRealMinValue()), getPoint2D(this.getRealMaxValue() + tickNumberChangeUponLabelLocation())));
			drawArrow(g2d, getPoint2D(getMinValue()), getPoint2D(getMaxValue()));
		}
		drawTicks(drawingGraphic, tickSizeOfStyle);
		g2d.setStroke(stroke);
		g2d.setPaint(paint);
	}
	
	protected void drawTicks(Graphics drawingGraphic, int tickSizeOfStyle) {
		// An axis shorter than 1 px gets no ticks or labels.
		if (axisLength < 1) {
			return;
		}
		//自定义坐标轴刻度，大小为1，单线区
		BasicStroke bs = new BasicStroke(1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
		Date datemin = ChartBaseUtils.long2Date((long) minValue, getMainType()), 
			datemax = ChartBaseUtils.long2Date((long) maxValue, getMainType());
		Format format = getFormat() == null ? new SimpleDateFormat("yyyy-MM-dd") : getFormat();
		int interval4Eachtick = getTickSamplingTime();
		int labelNumber = getLabelNumber() > 0 ? getLabelNumber() : interval4Eachtick;
		// A half-unit offset centres labels between ticks when isDrawBetweenTick is set.
		double startX = this.isDrawBetweenTick() ? 0.5 : 0;
		
		// Main ticks are 5 px long and step by the main unit times labelNumber, the same step the
		// labels below use.
		while (isBeyondDateRange(datemin, datemax, (int) getMainUnit())) {
			drawTickLine(drawingGraphic, getTickLine(ChartBaseUtils.date2Int(datemin,getMainType()), 5, getTickMarkType()),bs);
			datemin = nextDate(datemin, getMainType(),((int)getMainUnit()) * labelNumber);
		}
		
		// A fresh Date is needed because nextDate moved datemin forward in the loop above.
		Date datemin2 = ChartBaseUtils.long2Date((long) minValue, getMainType());
		if (interval4Eachtick <= 1) {
			// interval4Eachtick > 1时，不进行副刻度的细化
			while (isBeyondDateRange(datemin2, datemax, (int) getSecUnit())) {
				// Secondary ticks are 3 px long and placed in secondary-type units. Because
				// getSecUnit is truncated to int, a secondary unit below 1 draws none.
				drawTickLine(drawingGraphic, getTickLine(ChartBaseUtils.date2Int(datemin2,getSecondType()), 3, getSecTickMarkType()),bs);
				datemin2 = nextDate(datemin2, getSecondType(),(int)getSecUnit() * labelNumber);
			}
		}

		// Labels walk the same dates as the main ticks, again starting from a fresh copy of the
		// minimum.
		Date labelStartDate = ChartBaseUtils.long2Date((long) minValue, getMainType());
		GeneralPath labelPath = new GeneralPath();
		while (isBeyondDateRange(labelStartDate, datemax, (int) getMainUnit())) {
				double position = ChartBaseUtils.date2Int(labelStartDate,getMainType());
				String labelString = format.format(labelStartDate);
				Rectangle2D labelRectangle = getLabelBounds(position, startX, labelString, tickSizeOfStyle);
				// labelPath accumulates the bounds of every label drawn so far. A label
				// overlapping any of them is skipped, but the date still advances.
				if (labelPath.intersects(labelRectangle)) {
					labelStartDate = nextDate(labelStartDate, getMainType(), (int) getMainUnit() * labelNumber);
					continue;
				}
				drawLabel(drawingGraphic, position, startX, labelString, tickSizeOfStyle);
				labelPath.append(labelRectangle,false);
				labelStartDate = nextDate(labelStartDate, getMainType(), (int) getMainUnit() * labelNumber);
		}
    }
	
	/**
	 * 判断 datemin 不晚于 datemax 且步长为正.
	 */
	private boolean isBeyondDateRange(Date datemin, Date datemax, int interval) {
		return datemin.getTime() <= datemax.getTime() && interval > 0;
	}
	
	/**
	 * Advances datemin in place by interval steps of dateType (6 seconds, 5 minutes, 4 hours, 1
	 * days, 2 months, 3 years) and returns the same object. Date's setters carry overflow, so
	 * month 11 plus 2 becomes month 1 of the next year. Any other type returns the date unchanged.
	 */
	public Date nextDate(Date datemin, int dateType,int interval) {
		if(dateType == 6) {
			datemin.setSeconds(datemin.getSeconds() + interval);
		} else if(dateType == 5) {
			datemin.setMinutes(datemin.getMinutes() + interval);
		} else if(dateType == 4) {
			datemin.setHours(datemin.getHours() + interval);
		} else if(dateType == 2) {
			datemin.setMonth(datemin.getMonth() + interval);
		} else if(dateType == 3) {
			datemin.setYear(datemin.getYear() + interval);
		} else if(dateType == 1) {
			datemin.setDate(datemin.getDate() + interval);
		}
		return datemin;
	}
	

    
	public double getCrossValue() {
	  // The axis crosses at the real minimum, which is the origin used by getPoint2D.
	  return this.getRealMinValue();
	}

	public double getArrowValue() {
	  // The arrow sits one unit past the stored maximum.
	  return this.getRealMaxValue();
	}

	public JSONObject toJSONObject(Repository data) throws JSONException {
		JSONObject jo = super.toJSONObject(data);
		jo.put("mainType", this.getMainType());
		jo.put("secondType", this.getSecondType());
		return jo;
	}

	@Override
	public JSONObject changedAttrToJSONObject() throws JSONException {
		JSONObject jo = super.changedAttrToJSONObject();
		HashMap defaultAxisMap = ChartDefaultConfig.AXIS_DEFAULT;
		// The types are written only when they differ from ChartDefaultConfig.AXIS_DEFAULT, so an
		// axis left at the defaults emits neither mainType nor secondType.
		if (!ComparatorUtils.equals(this.getMainType(), defaultAxisMap.get("mainType"))) {
			jo.put("mainType", this.getMainType());
		}
		if (!ComparatorUtils.equals(this.getSecondType(), defaultAxisMap.get("secondType"))) {
			jo.put("secondType", this.getSecondType());
		}
		return jo;
	}
	
	@Override
	public String getJSAxisType() {
		return "DateAxisGlyph";
	}

	@Override
	public String getAxisName() {
		return "DateAxis";
	}
}
