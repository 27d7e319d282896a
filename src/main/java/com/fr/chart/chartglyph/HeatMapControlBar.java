/*
 * Lays out and paints the colour scale of a heat map: a row or column of fixed-size colour blocks
 * plus value labels. The constructor works out every block rectangle once, from the bounds, the
 * position code and the size of the first max label. draw only fills those stored rectangles and
 * then places the labels. Positions 1 and 3 give a horizontal row with labels alternating above
 * and below it. Any other position gives a vertical column with the labels stacked beside it.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.GlyphUtils;
import com.fr.chart.base.TextAttr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 热力地图的颜色控制条: 按位置排列颜色块并绘制对应的数值标签.
 */
public class HeatMapControlBar{
	/**
	 * Blocks are BAR_LONG by BAR_SHORT pixels and BAR_GAP apart, so each next block and each next
	 * label moves on by 27 pixels.
	 */
	public static final int BAR_LONG = 26;
	public static final int BAR_SHORT = 13;
	public static final int BAR_GAP = 1;
	/**
	 * Space in pixels between a label and the blocks beside it.
	 */
	private int gap = 5;
	private Rectangle2D bounds;
	private int position;
	private MapHotAreaColor mapHotAreaColor;
	// 颜色块区域
	private List areaColorBlock;
	private TextAttr textAttr;
    /**
     * Set once in the constructor; drawLabel measures with this value, while getFinalDrawLabel
     * uses the resolution passed to draw.
     */
    private int resolution;
    
	public HeatMapControlBar(Rectangle2D bounds, int position, MapHotAreaColor mapHotAreaColor, int resolution, TextAttr textAttr) {
		this.bounds = bounds;
		this.position = position;
		this.mapHotAreaColor = mapHotAreaColor;
		this.areaColorBlock = new ArrayList();
		this.textAttr = textAttr;
		this.resolution = resolution;
		// Runs last because layout reads mapHotAreaColor, textAttr and the list, all assigned
		// above.
		layoutAreaColorBlock();
	}
	
	private void layoutAreaColorBlock(){
		double startX = 0;
		double startY = 0;
		double areaNumber = mapHotAreaColor.getAreaNumber();
		
		// 首先根据文字的长度，得到颜色块画的起点
		Dimension2D labelDimension = GlyphUtils.calculateTextDimensionWithNoRotation(mapHotAreaColor.getMaxLabelWithIndex(0), textAttr, resolution);
		double labelWidth = labelDimension.getWidth();
		double labelHeight = labelDimension.getHeight();
		double nameStartX = bounds.getX();
		double nameStartY = bounds.getY();
		// Position 2 puts the labels first and the blocks after them, and 4 puts the blocks at the
		// left edge. All other positions start half a label width in, below the label row.
		if(position == 2){    
			startX = nameStartX + labelWidth + gap;
			startY = nameStartY + labelHeight / 2;
		} else if(position == 4){ // 颜色块在前，名字在后
			startX = nameStartX;
			startY = nameStartY + labelHeight / 2;
		} else{
			startX = nameStartX + labelWidth / 2;
			startY = nameStartY + labelHeight + gap;
		} 

		// 然后分左右/上下画
		if(isInTopOrBottom()){
			for(int i = 0; i < areaNumber; i++){
				// Example: with three areas in a row, block 2 starts at startX + 26*2 + 2 = startX
				// + 54.
				this.areaColorBlock.add(new Rectangle2D.Double(startX + BAR_LONG * i + i * BAR_GAP, startY, BAR_LONG, BAR_SHORT));
			}
		} else{
			for(int i = 0; i < areaNumber; i++){
				this.areaColorBlock.add(new Rectangle2D.Double(startX, startY + BAR_LONG * i + i * BAR_GAP, BAR_SHORT, BAR_LONG));
			}
		}
	}
	
	public void draw(Graphics2D g2d, int resolution){
		if(isInTopOrBottom()){
			drawTopOrBottom(g2d, resolution);
		} else{
			drawLeftOrRight(g2d, resolution);
		}
	}
	
	private void drawTopOrBottom(Graphics2D g2d, int resolution){
		drawColorBlocks(g2d, resolution);
		
		// A label may span two blocks, 53 pixels, because labels on the same row are two steps or
		// 54 pixels apart.
		double width = 2 * BAR_LONG + BAR_GAP;
		double labelHeight = GlyphUtils.calculateTextDimensionWithNoRotation(mapHotAreaColor.getMaxLabelWithIndex(0), textAttr, resolution).getHeight();
		double startX = bounds.getX();
		double startY = bounds.getY();
		double groupGap = BAR_LONG + BAR_GAP;
		// The second label row starts below the first label, a gap, the block height and another
		// gap: bounds.y + labelHeight + 23.
		startY += labelHeight + gap + BAR_SHORT + gap;
		
		// 数值标签交替画在颜色块的上方和下方
		String[] numberLabels = mapHotAreaColor.getNumberLabels();
		for(int i = 0; i < numberLabels.length; i++){
			// Even indices go on the top row at bounds.y and odd ones on the lower row, while x
			// moves on by 27 for every label.
			drawLabel(g2d, getFinalDrawLabel(numberLabels[i], width, resolution), startX, (i % 2 == 0)? bounds.getY() : startY);
			startX += groupGap;
		}
	}

	private void drawLeftOrRight(Graphics2D g2d, int resolution){
		drawColorBlocks(g2d, resolution);
		
		// Labels may use the bounds width that is left after one block width and the gap.
		double width = bounds.getWidth() - BAR_SHORT - gap;
		double startY = bounds.getY();
		// With position 4 the labels sit to the right of the blocks; otherwise they start at the
		// left edge, before the blocks.
		double nameStartX = position == 4 ? bounds.getX() + BAR_SHORT + gap :bounds.getX();
		double groupGap = BAR_LONG + BAR_GAP;
		
		// 逐个画数值标签
		String[] numberLabels = mapHotAreaColor.getNumberLabels();
		for(int i = 0; i < numberLabels.length; i++){
			drawLabel(g2d, getFinalDrawLabel(numberLabels[i], width, resolution), nameStartX, startY);
			// Label i starts at bounds.y + 27*i, while block i starts half a label height lower,
			// at bounds.y + labelHeight/2 + 27*i.
			startY += groupGap;
		}
	}

	/**
	 * 画颜色块
	 */
	private void drawColorBlocks(Graphics2D g2d, int resolution) {
		for (int i = 0; i < areaColorBlock.size(); i++) {
			g2d.setColor(mapHotAreaColor.getColorByIndex(i));
			Rectangle2D barBlock = (Rectangle2D) areaColorBlock.get(i);
			// Coordinates are cut to int, since fillRect takes whole pixels.
			g2d.fillRect((int) barBlock.getX(), (int) barBlock.getY(), (int) barBlock.getWidth(), (int) barBlock.getHeight());
		}
		// Leaves the graphics colour black for whatever is drawn next.
		g2d.setColor(Color.black);
	}
	
	/**
	 * 如果宽度装不下则用省略号加剪切的方式画label
	 * @param label    label名显示不完全则用...代替
	 * @param width    label名最大可显示的范围
	 * @param resolution    分辨率
	 * @return 最终label，不是就是"...+label"
	 */
	private String getFinalDrawLabel(String label, double width, int resolution){
		double labelWidth = GlyphUtils.calculateTextDimensionWithNoRotation(label, textAttr, resolution).getWidth();
		// Text that fits is returned unchanged; only text wider than the allowed width is
		// shortened by LegendItem.
		if(labelWidth > width){
			return LegendItem.getTextWhenNotEnoughWidth(label, textAttr.getFRFont(), width);
		}
		return label;
	}
	
	/**
	 * 画lable
	 */
	private void drawLabel(Graphics2D g2d, String label, double startX, double startY) {
		Dimension2D labelDimension = GlyphUtils.calculateTextDimensionWithNoRotation(label, textAttr, resolution);
		// The rectangle takes the label's own measured size, so drawStrings gets exactly the
		// text's extent at the given start.
		Rectangle2D.Double areaColorLabelRect = new Rectangle2D.Double(startX, startY, labelDimension.getWidth(), labelDimension.getHeight());
		GlyphUtils.drawStrings(g2d, label, textAttr, areaColorLabelRect, resolution);
	}
	
	private boolean isInTopOrBottom(){
		// Every position other than 1 or 3, unexpected values included, is treated as vertical.
		return position == 1 || position == 3;
	}
}
