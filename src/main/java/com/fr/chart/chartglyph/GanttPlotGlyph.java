/*
 * Lays out and draws a Gantt chart plot. The axes are laid out as a double-axis pair, and the y
 * origin is then moved to the top of its area. Each non-null data point gets a desaturated plan
 * bar, an optional progress bar and optional real-start and real-end markers, all stored back on
 * the point. When an error image is set, data layout is skipped and draw centres that image in the
 * plot bounds before the superclass draws. Export writes per-series arrays of category, plan, real
 * and progress values, and the JSON form adds the error image and tooltip.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.base.AttrColor;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * 甘特图的plotGlyph,负责<br>
 * 1.和渲染相关以及获取导出数据的字典<br>
 * 2.展示图形<br>
 */
public class GanttPlotGlyph extends RectanglePlotGlyph {

	private static final long serialVersionUID = 7888272466260745014L;
	
	/**
	 * Fixed alpha for the plan bar, so it is drawn at 80% opacity whatever the series alpha
	 * condition says; progress bars and markers use the condition's alpha instead.
	 */
	private static final float PLAN_UI = 0.8f;
	
	/**
	 * Marker size is the bar height divided by this, and the marker box is shifted left by the
	 * same amount; a bar 20 high gives marker size 5 and a 5-pixel left shift.
	 */
	private static final double MARKERSCALE = 4;//矩形一半的长度对应标志图形半径
	
	
	/**
	 * When non-null, layoutDataSeriesGlyph returns before building any point shapes, draw paints
	 * this image centred in the plot, and toJSONObject embeds it.
	 */
	private Image errorImage;
	private String errorToopTip;
	
	public void setErrorImage(Image image){
		this.errorImage = image;
	}
	
	public Image getErrorImage(){
		return errorImage;
	}
	
	public void setErrorToopTip(String text){
		errorToopTip = text;
	}
	
	public String getErrorToopTip(){
		return errorToopTip;
	}
	
	
	public String getPlotGlyphType() {
		return "GanttPlotGlyph"; 
	}

	/**
	 * 布局坐标轴
	 */
	public void layoutAxisGlyph(int nowZoomRatio) {
		layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph(), nowZoomRatio);
		//y轴原点移到轴区域的顶部
		getyAxisGlyph().getOrigin().setLocation(getyAxisGlyph().getOrigin().getX(), getyAxisGlyph().getBounds().getY());

	}

	/**
	 * 布局数据
	 */
	public void layoutDataSeriesGlyph(int newZoomRation) {
		// errorImage不为空,表示图表显示有问题
		if (errorImage != null) {
			return;
		}
		
		// A throwaway bar plot used only to compute Gantt bar rectangles; its category interval is
		// set to 0 before any shape is requested.
		Bar2DPlotGlyph bar2DHelper = new Bar2DPlotGlyph();
		bar2DHelper.setCategoryIntervalPercent(0);
		
		for(int i = 0; i < getSeriesSize(); i++){
			DataSeries ds = getSeries(i);
			for(int j = 0; j < ds.getDataPointCount(); j++){
				DataPoint4Gantt dp = (DataPoint4Gantt)ds.getDataPoint(j);
				// Points with a null value are skipped, so their plan, progress and marker shapes
				// stay unset by this layout.
				if(!dp.isValueIsNull()){//并不支持值为空的MARK
					layoutDataPoint4Gantt(bar2DHelper, dp);
				}
			}
		}
	}
	
	private void layoutDataPoint4Gantt(Bar2DPlotGlyph bar2DHelper, DataPoint4Gantt dp) {
		//背景色
		AttrColor color4Series = (AttrColor)getConditionCollection().getDataSeriesCondition(
				AttrColor.class, dp, createColors4Series());
		AttrAlpha aa = (AttrAlpha)getConditionCollection().getDataSeriesCondition(
				AttrAlpha.class, dp, null);
		
		// Plan rectangle spans planStart to planEnd on the x axis, placed by the point's category
		// on the y axis and its series index among getSeriesSize() series.
		Rectangle2D chartRec = bar2DHelper.getBarShape4GanttPlot(dp.getPlanStart(),
				dp.getPlanEnd(), dp.getCategoryIndex(), getyAxisGlyph(), getxAxisGlyph(),
				getSeriesSize(), dp.getSeriesIndex());
		ShapeGlyph planGlyph = new ShapeGlyph(chartRec);//创建图片形状并填充
		
		// The plan bar uses the series colour with reduced saturation; the progress bar drawn over
		// it uses the unmodified series colour.
		planGlyph.setBackground(ColorBackground.getInstance(ChartBaseUtils.saturationDown(color4Series.getSeriesColor())));
		planGlyph.setAlpha(PLAN_UI);
		
		dp.setPlanImpl(planGlyph);
		
		//实际进度处理
		dealProgress4DataPoint(bar2DHelper, dp, color4Series, aa);
		//REAL START
		dealRealStart4DataPoint(dp, chartRec, aa);
		//REAL END
		dealRealEnd4DataPoint(dp, chartRec, aa);
	}
	
	private void dealProgress4DataPoint(Bar2DPlotGlyph bar2DHelper, DataPoint4Gantt dp, AttrColor color4Series, AttrAlpha aa) {
		// A negative progress means no progress bar. Otherwise the bar ends at planStart +
		// (planEnd - planStart) * progress; start 100, end 200 and progress 0.25 give a bar from
		// 100 to 125.
		if (dp.getProgress() >= 0) {
			Rectangle2D progressRec = bar2DHelper.getBarShape4GanttPlot(dp
					.getPlanStart(), dp.getPlanStart()
					+ (dp.getPlanEnd() - dp.getPlanStart())
					* dp.getProgress(), dp.getCategoryIndex(), getyAxisGlyph(),
					getxAxisGlyph(), getSeriesSize(), dp.getSeriesIndex());
			
			ShapeGlyph progressGlyph = new ShapeGlyph(progressRec);
			progressGlyph.setBackground(ColorBackground.getInstance(color4Series.getSeriesColor()));
			progressGlyph.setAlpha(aa.getAlpha());
				
			dp.setProgressImpl(progressGlyph);
		}
	}

	private void dealRealStart4DataPoint(DataPoint4Gantt dp, Rectangle2D chartRec, AttrAlpha aa){
		// A negative real start means no marker. Otherwise the time value is turned into a date
		// and then into an axis value using the x axis's main type, which needs the x axis to be a
		// DateAxisGlyph or the cast throws.
		if(dp.getRealStart() >= 0){
			double axisValue = ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long)dp.getRealStart(), 
					6), ((DateAxisGlyph)getxAxisGlyph()).getMainType());
			double xposition = getxAxisGlyph().getPoint2D(axisValue).getX();
			double height = chartRec.getHeight();
			Marker markTri = new TriangleFilledMarker();
			markTri.setSize(height/MARKERSCALE);
			markTri.setBackground(ColorBackground.getInstance(Color.black));
			MarkerGlyph mGlyph = new MarkerGlyph(markTri, Color.black);
			// The marker box starts h/4 left of the axis position at the bar's vertical middle and
			// is h/2 square; with h = 20 and x = 300 it is (295, barY + 10, 10, 10).
			mGlyph.setShape(new Rectangle2D.Double(xposition - height/MARKERSCALE, chartRec.getY() + height/2,
					height/2, height/2));
			mGlyph.setAlpha(aa.getAlpha());
			
			dp.setRealStartImpl(mGlyph);
		}
	}
	
	private void dealRealEnd4DataPoint(DataPoint4Gantt dp, Rectangle2D chartRec, AttrAlpha aa){
		// Same placement as the real-start marker, but drawn as a green filled diamond instead of
		// a black triangle.
		if(dp.getRealEnd() >= 0){
			double axisValue = ChartBaseUtils.date2Int(ChartBaseUtils.long2Date((long)dp.getRealEnd(), 
					6), ((DateAxisGlyph)getxAxisGlyph()).getMainType());
			double xposition = getxAxisGlyph().getPoint2D(axisValue).getX();
			double height = chartRec.getHeight();
			Marker markDimond = new DiamondFilledMarker();
			markDimond.setSize(height/MARKERSCALE);
			markDimond.setBackground(ColorBackground.getInstance((new Color(122, 225, 108))));
			MarkerGlyph mGlyph = new MarkerGlyph(markDimond, new Color(122, 225, 108));
			mGlyph.setShape(new Rectangle2D.Double(xposition - height/MARKERSCALE, chartRec.getY() + height/2,
					height/2, height/2));
			mGlyph.setAlpha(aa.getAlpha());
			
			dp.setRealEndImpl(mGlyph);
		}
	}
	
	public void draw(Graphics g, int nowZoomRatio) {
		Graphics2D g2d = (Graphics2D)g;
		
		// Translating to the plot's top-left lets the image offsets be relative to the plot
		// bounds. Each offset is (plot size - image size) / 2, so width 400 and an image 100 wide
		// give offX 150.
		g2d.translate(this.getBounds().getX(), this.getBounds().getY());
		if(errorImage != null){
			int offX = (int)(this.getBounds().getWidth() - errorImage.getWidth(null))/2; 
			int offY = (int)(this.getBounds().getHeight() - errorImage.getHeight(null))/2;
			
			g2d.drawImage(errorImage, offX, offY, null);
		}
		
		// The translation is undone before super.draw, so the superclass sees the caller's
		// original coordinate system.
		g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
		super.draw(g2d, nowZoomRatio);
	}
	
	public JSONObject toJSONObject(Repository repository) throws JSONException {
		JSONObject jo = super.toJSONObject(repository);
		
		// The tooltip is written whether or not an error image is present.
		jo.put("errorToopTip", errorToopTip);
		
		if(errorImage != null){
			ChartBaseUtils.image2JS(repository, jo, errorImage);
		}
		
		return jo;
	}
	
	public boolean isArrayTypeData(){
		return true;
	}
	
	/**
	 * Builds [{seriesName, value: [[category, planStart, planEnd, realStart, realEnd, progress],
	 * ...]}, ...]. Unlike layout, this includes null-valued points, and negative real or progress
	 * values are written as they are. Every point must be a DataPoint4Gantt.
	 */
	public JSONArray exportDataConfigArray() throws JSONException{
		JSONArray seriesArray = new JSONArray();
		int seriesCount = getSeriesSize();
		for(int i = 0; i < seriesCount; i ++){
			JSONObject seriesObject = new JSONObject();
			seriesArray.put(seriesObject);
			
			DataSeries series = getSeries(i);
			seriesObject.put("seriesName" , series.getSeriesName());
			JSONArray valueArray = new JSONArray();
			seriesObject.put("value", valueArray);
			int pointCount = series.getDataPointCount();
			for(int j = 0; j < pointCount; j ++){
				JSONArray pointArray = new JSONArray();
				valueArray.put(pointArray);
				DataPoint4Gantt dp = (DataPoint4Gantt)series.getDataPoint(j);
				pointArray.put(dp.getCategoryName());
				pointArray.put(dp.getPlanStart());
				pointArray.put(dp.getPlanEnd());
				pointArray.put(dp.getRealStart());
				pointArray.put(dp.getRealEnd());
				pointArray.put(dp.getProgress());
			}
		}
		
		return seriesArray;
	}
	
	/**
	 * 甘特图对应的Js type
	 */
	public String getChartType(){
		return "Gantt";
	}
	
}
