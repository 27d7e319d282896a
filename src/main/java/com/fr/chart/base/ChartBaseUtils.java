/*
 * Static helpers with no shared state. They build rounded rectangles, convert dates to and from
 * counts of a chosen time unit, desaturate colours, and produce JSON for images, backgrounds and
 * numeric formula values. date2Int and long2Date share the same unit codes, which are private, so
 * callers pass the numbers directly.
 */
package com.fr.chart.base;

import com.fr.base.Formula;
import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Repository;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 图表基础工具: 圆角矩形、日期与数值的换算、颜色、图片和背景的JSON、公式的数值.
 */
public class ChartBaseUtils {

	/**
	 * 日期单位: 1 日, 2 月, 3 年, 4 时, 5 分, 6 秒.
	 */
	private static final int DAY = 1;
	private static final int MONTH = 2;
	private static final int YEAR = 3;
	private static final int HOUR = 4;
	private static final int MINUTE = 5;
	private static final long SECOND_MS = 1000L;
	private static final long MINUTE_MS = 60 * SECOND_MS;
	private static final long HOUR_MS = 60 * MINUTE_MS;
	private static final long DAY_MS = 24 * HOUR_MS;
	private static final int MONTHS = 12;
	private static final int EPOCH_YEAR = 1970;
	private static final int DEFAULT_ROUND_RADIUS = 10;
	/**
	 * The factor applied to saturation in saturationDown.
	 */
	private static final float SATURATION_DOWN = 0.5f;

	/**
	 * 由半径为 radius 的圆角矩形替换矩形; 半径不大于0时返回同样大小的矩形.
	 */
	public static RectangularShape rectangle2RoundRectangle(Rectangle2D rect, int radius) {
		if (radius <= 0) {
			return new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		}
		// RoundRectangle2D takes arc width and height, which are diameters, so radius 10 gives 20
		// by 20 arcs.
		return new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 2 * radius, 2 * radius);
	}

	/**
	 * isRound 时为缺省半径的圆角矩形, 否则为同样大小的矩形.
	 */
	public static RectangularShape rectangle2RoundRectangle(Rectangle2D rect, boolean isRound) {
		// true selects the default radius of 10.
		return rectangle2RoundRectangle(rect, isRound ? DEFAULT_ROUND_RADIUS : 0);
	}

	/**
	 * 日期换算成以 type 为单位的数值: 日(本地时区自1970-01-01的天数), 月(自1970年1月的月数),
	 * 年(年份), 时/分/秒(自1970-01-01 00:00 UTC). 不足一个单位的部分舍去.
	 */
	public static double date2Int(Date date, int type) {
		long ms = date.getTime();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		switch (type) {
			case DAY:
				// Adding the zone and DST offset makes the day change at local midnight. Using
				// floor rather than a cast keeps times before 1970 on negative days: one hour
				// before the epoch at offset 0 gives -1, not 0.
				long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
				return Math.floor((double) (ms + offset) / DAY_MS);
			case MONTH:
				// Counts months from the start of 1970 in local time, so year 1971 with month
				// field 2 gives 12 + 2 = 14.
				return (cal.get(Calendar.YEAR) - EPOCH_YEAR) * MONTHS + cal.get(Calendar.MONTH);
			case YEAR:
				return cal.get(Calendar.YEAR);
			case HOUR:
				// Hours, minutes and seconds count from the UTC epoch with no zone offset, unlike
				// days and months.
				return Math.floor((double) ms / HOUR_MS);
			case MINUTE:
				return Math.floor((double) ms / MINUTE_MS);
			// Unit 6 and any unknown code fall to seconds.
			default:
				return Math.floor((double) ms / SECOND_MS);
		}
	}

	/**
	 * date2Int 的逆运算: 以 type 为单位的数值换算成该单位开始时的日期.
	 */
	public static Date long2Date(long value, int type) {
		// Starts at local midnight at the start of 1970, so DAY, MONTH and YEAR results are local
		// times, while HOUR, MINUTE and seconds come from raw UTC milliseconds.
		Calendar cal = new GregorianCalendar(EPOCH_YEAR, Calendar.JANUARY, 1);
		switch (type) {
			case DAY:
				// add carries days over into later months and years, and negative values go back
				// before 1970.
				cal.add(Calendar.DAY_OF_YEAR, (int) value);
				return cal.getTime();
			case MONTH:
				// Under MONTH, the value 14 gives month field 2 of 1971, undoing date2Int.
				cal.add(Calendar.MONTH, (int) value);
				return cal.getTime();
			case YEAR:
				// Replaces the year, giving the first day of that year.
				cal.set(Calendar.YEAR, (int) value);
				return cal.getTime();
			case HOUR:
				return new Date(value * HOUR_MS);
			case MINUTE:
				return new Date(value * MINUTE_MS);
			default:
				return new Date(value * SECOND_MS);
		}
	}

	/**
	 * 饱和度减半的颜色, 透明度不变.
	 */
	public static Color saturationDown(Color color) {
		if (color == null) {
			return null;
		}
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		// getHSBColor returns an opaque colour, so the original alpha is copied onto the result.
		// Pure red (255,0,0) goes from saturation 1 to 0.5 and becomes (255,128,128).
		Color c = Color.getHSBColor(hsb[0], hsb[1] * SATURATION_DOWN, hsb[2]);
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), color.getAlpha());
	}

	/**
	 * 把图片以PNG的data URL放入JSON的 image 键, 并给出 imageWidth / imageHeight.
	 */
	public static void image2JS(Repository repo, JSONObject jo, Image image) throws JSONException {
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// With a null observer, width and height are -1 while the image is not yet loaded, and in
		// that case nothing is added to jo.
		if (w <= 0 || h <= 0) {
			return;
		}
		// Drawing into an ARGB buffer lets any kind of Image be PNG-encoded and keeps its
		// transparency.
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(bi, "png", out);
		} catch (IOException e) {
			// An encoding failure also leaves jo untouched.
			return;
		}
		jo.put("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray()));
		jo.put("imageWidth", w);
		jo.put("imageHeight", h);
	}

	/**
	 * 背景的JSON: 类型名, 颜色背景还有其CSS颜色.
	 */
	public static Object background2JS(Repository repo, Background background) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("type", background.getClass().getSimpleName());
		if (background instanceof ColorBackground && ((ColorBackground) background).getColor() != null) {
			jo.put("color", StableUtils.javaColorToCSSColor(((ColorBackground) background).getColor()));
		}
		return jo;
	}

	/**
	 * 公式的数值: 已计算的结果, 否则计算公式内容; 不是数时为null.
	 */
	public static Number formula2Number(Formula formula) {
		if (formula == null) {
			return null;
		}
		// A stored result takes priority over evaluation, and evaluation uses a fresh calculator
		// with no parameters.
		Object value = formula.getResult() != null ? formula.getResult() : Calculator.createCalculator().eval(formula);
		if (value instanceof Number) {
			return (Number) value;
		}
		try {
			// Non-numbers are parsed from their trimmed text, so " 12 " gives 12.0 and "abc" gives
			// null.
			return value == null ? null : Double.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
