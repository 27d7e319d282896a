/*
 * Measures and draws chart text with a font scaled from its 96-dpi size to the target resolution.
 * Measuring and drawing first turn every line-break form into the single separator, split the same
 * way, and use the same line height and string widths, so a box sized by
 * calculateTextDimensionWithNoRotation fits what drawCentered paints. Drawing translates to the
 * box centre, optionally rotates, draws around the origin, and then restores every transform,
 * font, paint and antialias setting it changed.
 */
package com.fr.chart.base;

import com.fr.base.DoubleDimension2D;
import com.fr.general.FRFont;
import com.fr.stable.CoreConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 文本的测量和绘制. 字体大小按分辨率从屏幕分辨率(96)缩放; 没有文本属性或字体时用 FRFont.getInstance().
 * 文本可含多行(以 AttrContents.RelineSeparation 分隔); 竖直排版(alignText 为1)时每行成为一列, 每个字一行.
 */
public class GlyphUtils {

	/**
	 * Resolution at which font sizes are taken as given; other resolutions scale them
	 * proportionally.
	 */
	private static final float SCREEN_RESOLUTION = 96f;
	private static final double DEGREE_HALF_ROUND = 180.0;

	/**
	 * 不考虑旋转的文本大小
	 */
	public static Dimension2D calculateTextDimensionWithNoRotation(String text, TextAttr textAttr, int resolution) {
		Font font = getFont(textAttr, resolution);
		// split drops trailing empty strings, so a final break adds no row, while an empty or null
		// text still gives one empty line: width 0, height one line.
		String[] lines = changeAllReline2Normal(text).split(AttrContents.RelineSeparation);
		double lineHeight = getLineHeight(font);
		double width = 0;
		double height = 0;
		boolean vertical = isVertical(textAttr);
		for (int i = 0; i < lines.length; i++) {
			if (vertical) {
				width += getColumnWidth(lines[i], font);
				// Vertical layout: each line is a column of one character per row, so width sums
				// column widths and height follows the longest line; lines "ab" and "cde" give 3
				// rows.
				height = Math.max(height, lines[i].length() * lineHeight);
			} else {
				// Horizontal layout: width is the widest line and height is line count times line
				// height.
				width = Math.max(width, getStringWidth(lines[i], font));
				height += lineHeight;
			}
		}
		return new DoubleDimension2D(width, height);
	}

	/**
	 * 文本按旋转角度旋转后外接矩形的大小
	 */
	public static Dimension2D calculateTextDimensionWithRotation(String text, TextAttr textAttr, int resolution) {
		Dimension2D dim = calculateTextDimensionWithNoRotation(text, textAttr, resolution);
		// The box around a rotated w×h rectangle is w|cos|+h|sin| by w|sin|+h|cos|; at 90 degrees
		// a 40×10 box becomes 10×40. A null attribute means no rotation.
		double angle = Math.toRadians(textAttr == null ? 0 : textAttr.getRotation());
		double cos = Math.abs(Math.cos(angle));
		double sin = Math.abs(Math.sin(angle));
		return new DoubleDimension2D(dim.getWidth() * cos + dim.getHeight() * sin,
				dim.getWidth() * sin + dim.getHeight() * cos);
	}

	/**
	 * 把各种换行(\r\n, \r, &lt;br&gt;)统一为 AttrContents.RelineSeparation; null 为空串.
	 */
	public static String changeAllReline2Normal(String text) {
		if (text == null) {
			return "";
		}
		// \r\n is replaced before \r so a Windows break becomes one separator, not two; <br>,
		// <br/> and <br /> in any letter case also count.
		return text.replace("\r\n", AttrContents.RelineSeparation).replace("\r", AttrContents.RelineSeparation)
				.replaceAll("(?i)<br\\s*/?>", AttrContents.RelineSeparation);
	}

	/**
	 * 在 bounds 中居中画文本, 按文本属性的旋转角度(逆时针)绕 bounds 中心旋转.
	 */
	public static void drawStrings(Graphics g, String text, TextAttr textAttr, Rectangle2D bounds, int resolution) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform oldTransform = g2d.getTransform();
		// Translating first makes the box centre the pivot of the rotation and the origin
		// drawCentered lays text around.
		g2d.translate(bounds.getCenterX(), bounds.getCenterY());
		if (textAttr != null && textAttr.getRotation() != 0) {
			// Negated because a positive Java2D angle turns clockwise on screen, while rotation
			// counts counter-clockwise.
			g2d.rotate(-textAttr.getRotation() * Math.PI / DEGREE_HALF_ROUND);
		}
		drawCentered(g2d, text, textAttr, resolution, isVertical(textAttr));
		g2d.setTransform(oldTransform);
	}

	/**
	 * 在 bounds 中居中竖直画坐标轴标题, 每个字一行.
	 */
	public static void drawAxisVerticalTitle(Graphics2D g2d, String text, TextAttr textAttr, Rectangle2D bounds, int resolution) {
		AffineTransform oldTransform = g2d.getTransform();
		g2d.translate(bounds.getCenterX(), bounds.getCenterY());
		// Always vertical whatever alignText says, and never rotated.
		drawCentered(g2d, text, textAttr, resolution, true);
		g2d.setTransform(oldTransform);
	}

	/**
	 * Draws the lines centred on the origin: stacked rows, or, when vertical, columns from left to
	 * right with one character per row.
	 */
	private static void drawCentered(Graphics2D g2d, String text, TextAttr textAttr, int resolution, boolean vertical) {
		Font font = getFont(textAttr, resolution);
		FRFont frFont = textAttr == null || textAttr.getFRFont() == null ? FRFont.getInstance() : textAttr.getFRFont();
		Color color = frFont.getForeground() == null ? Color.black : frFont.getForeground();
		String[] lines = changeAllReline2Normal(text).split(AttrContents.RelineSeparation);
		// drawString places text by its baseline, so adding the ascent moves each row's top to the
		// intended position.
		LineMetrics metrics = font.getLineMetrics("", CoreConstants.DEFAULT_FRC);
		double lineHeight = getLineHeight(font);

		Font oldFont = g2d.getFont();
		Paint oldPaint = g2d.getPaint();
		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2d.setFont(font);
		g2d.setPaint(color);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		if (vertical) {
			double totalWidth = 0;
			double[] columnWidths = new double[lines.length];
			for (int i = 0; i < lines.length; i++) {
				columnWidths[i] = getColumnWidth(lines[i], font);
				totalWidth += columnWidths[i];
			}
			// Columns start at minus half the total width, centring the block horizontally on the
			// origin.
			double x = -totalWidth / 2;
			for (int i = 0; i < lines.length; i++) {
				// Each column is centred on its own length; with line height 12 and ascent 9, a
				// 3-character column puts its first baseline at -18+9=-9.
				double y = -lines[i].length() * lineHeight / 2 + metrics.getAscent();
				for (int j = 0; j < lines[i].length(); j++) {
					String c = lines[i].substring(j, j + 1);
					// Each character is centred within its column's width, so narrow characters do
					// not hug the left edge.
					g2d.drawString(c, (float) (x + (columnWidths[i] - getStringWidth(c, font)) / 2), (float) (y + j * lineHeight));
				}
				x += columnWidths[i];
			}
		} else {
			// Rows are centred as a block: 2 lines of height 12 with ascent 9 get baselines at -3
			// and 9, each row centred on half its own width.
			double y = -lines.length * lineHeight / 2 + metrics.getAscent();
			for (int i = 0; i < lines.length; i++) {
				g2d.drawString(lines[i], (float) (-getStringWidth(lines[i], font) / 2), (float) (y + i * lineHeight));
			}
		}

		// Restored so antialiasing, paint and font go back to the caller's settings.
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
		g2d.setPaint(oldPaint);
		g2d.setFont(oldFont);
	}

	private static boolean isVertical(TextAttr textAttr) {
		return textAttr != null && textAttr.getAlignText() == 1;
	}

	private static Font getFont(TextAttr textAttr, int resolution) {
		FRFont font = textAttr == null || textAttr.getFRFont() == null ? FRFont.getInstance() : textAttr.getFRFont();
		// Point size times resolution over 96: a 9pt font at 192 dpi becomes 18pt, and at 96 it is
		// unchanged.
		return font.deriveFont(font.getSize2D() * resolution / SCREEN_RESOLUTION);
	}

	private static double getStringWidth(String s, Font font) {
		// Empty strings give width 0 without asking the font.
		return s.length() == 0 ? 0 : font.getStringBounds(s, CoreConstants.DEFAULT_FRC).getWidth();
	}

	/**
	 * Width of a vertical column: the widest of its characters.
	 */
	private static double getColumnWidth(String line, Font font) {
		double width = 0;
		for (int j = 0; j < line.length(); j++) {
			width = Math.max(width, getStringWidth(line.substring(j, j + 1), font));
		}
		return width;
	}

	private static double getLineHeight(Font font) {
		LineMetrics metrics = font.getLineMetrics("", CoreConstants.DEFAULT_FRC);
		// Leading is left out, so rows stack with no extra gap.
		return metrics.getAscent() + metrics.getDescent();
	}
}
