/*
 * Gantt data point holding a planned span and an actual span as numbers, with one glyph each for
 * the plan bar, the progress mark, and the real start and end marks. The plan glyph and the
 * progress figure reuse the inherited draw impl and value, while the other three glyphs are kept
 * in this class. All four span values and the progress start at -1. draw paints whichever glyphs
 * are set, and equals, clone and toJSONObject cover the added fields.
 */
package com.fr.chart.chartglyph;

import com.fr.base.BaseUtils;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.Glyph;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;

/**
 * 甘特图的数据点
 */
public class DataPoint4Gantt extends DataPoint {


    private static final long serialVersionUID = 2416466710846248402L;

    // 数据值类型
    public static final int ALL_VALUE = 0;
    public static final int PLAN_VALUE = 1;
    public static final int REAL_START = 2;
    public static final int REAL_END = 3;
    public static final int PROGRESS = 4;
    
    /**
     * -1 is the starting value of every span bound, and the constructor gives progress the same
     * -1.
     */
    private double planStart = -1;
    private double planEnd = -1;
    
    private double realStart = -1;
    private double realEnd = -1;
    
    private Glyph realStartImpl;
    private Glyph realEndImpl;
    private Glyph progressImpl;

    /**
     * Progress is stored as the inherited data value, so anything reading getValue sees the
     * progress.
     */
    public void setProgress(double progress){
        this.setValue(progress);
    }
    
    public double getProgress(){
        return this.getValue();
    }
    
    public void setRealEnd(double realEnd) {
		this.realEnd = realEnd;
	}

	public double getRealEnd() {
		return realEnd;
	}

	public void setRealStart(double realStart) {
		this.realStart = realStart;
	}

	public double getRealStart() {
		return realStart;
	}

	public void setPlanEnd(double planEnd){
        this.planEnd = planEnd;
    }
    
    public double getPlanEnd(){
        return this.planEnd;
    }
    
    public void setPlanStart(double planStart){
        this.planStart = planStart;
    }
    
    public double getPlanStart(){
        return this.planStart;
    }
    
    
	public void setProgressImpl(Glyph progressImpl) {
		this.progressImpl = progressImpl;
	}

	public Glyph getProgressImpl() {
		return progressImpl;
	}

	public void setRealEndImpl(Glyph realEndImpl) {
		this.realEndImpl = realEndImpl;
	}

	public Glyph getRealEndImpl() {
		return realEndImpl;
	}

	public void setRealStartImpl(Glyph realStartImpl) {
		this.realStartImpl = realStartImpl;
	}

	public Glyph getRealStartImpl() {
		return realStartImpl;
	}

	/**
	 * The plan bar glyph is the inherited draw impl; setPlanImpl and setDrawImpl replace the same
	 * field.
	 */
	public void setPlanImpl(Glyph impl){
        this.setDrawImpl(impl);
    }
    

	public Glyph getPlanImpl(){
        return this.getDrawImpl();
    }
    
    /**
     * STEP takes the category's original name and PROJECTID the series' original name, rather than
     * their display names.
     */
    public NameSpace getParas4Hyperlink(){
        return ParameterMapNameSpace.create(new ParameterProvider[]{
            new Parameter("STEP", getCategoryOriginalName()),
            new Parameter("PROJECTID", getSeriesOriginalName())
        });
    }
    
    public DataPoint4Gantt(){
        super();
        // Progress is -1 until it is set.
        setProgress(-1);
    }
    
   
	/**
	 * Order matters: the plan bar is painted first, then the progress, real start and real end
	 * glyphs on top of it; a glyph left null is skipped.
	 */
	public void draw(Graphics g, int resolution){
        if (getPlanImpl() != null) {
			getPlanImpl().draw(g, resolution);
		}
        if(getProgressImpl() != null){
        	getProgressImpl().draw(g, resolution);
        }
        if(getRealStartImpl() != null){
        	getRealStartImpl().draw(g, resolution);
        }
        if(getRealEndImpl() != null){
        	getRealEndImpl().draw(g, resolution);
        }
    }
    
    public String getType() {
        return "DataPoint4Gantt";
    }
    
    /**
     * Span bounds are compared with ==, and the three added glyphs by value; the plan glyph and
     * progress are not compared here.
     */
    public boolean equals(Object o){
        return o instanceof DataPoint4Gantt && 
        realStart == ((DataPoint4Gantt)o).realStart && planEnd == ((DataPoint4Gantt)o).planEnd
        && realEnd == ((DataPoint4Gantt)o).realEnd && planStart == ((DataPoint4Gantt)o).planStart
        && ComparatorUtils.equals(progressImpl, ((DataPoint4Gantt)o).progressImpl)
        && ComparatorUtils.equals(realEndImpl, ((DataPoint4Gantt)o).realEndImpl)
        && ComparatorUtils.equals(realStartImpl, ((DataPoint4Gantt)o).realStartImpl)
        && super.equals(o);
    }
    

    public Object clone() throws CloneNotSupportedException {
        DataPoint4Gantt datapoint = (DataPoint4Gantt)super.clone();
        // Each glyph may be null, as draw allows; a missing one stays missing in the copy.
        datapoint.progressImpl = (Glyph)BaseUtils.cloneObject(this.progressImpl);
        datapoint.realEndImpl = (Glyph)BaseUtils.cloneObject(this.realEndImpl);
        datapoint.realStartImpl = (Glyph)BaseUtils.cloneObject(this.realStartImpl);
        return datapoint;
    }
    
    /**
     * Only the four span bounds are added; progress, being the inherited value, and the three
     * added glyphs are not written here.
     */
    public JSONObject toJSONObject(Repository resource) throws JSONException {
        JSONObject jo = super.toJSONObject(resource);
        jo.put("planStart", planStart);
        jo.put("planEnd", planEnd);
        jo.put("realStart", realStart);
        jo.put("realEnd", realEnd);
        return jo;
    }
}
