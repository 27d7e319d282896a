/*
 * Lays out and draws a 3D pie chart, one pie per category. layoutDataSeriesGlyph empties the
 * shared pie3d holder and asks deal4EachCategory to build one Cylinder for each data point that
 * has a value. Each cylinder is added to a one-cylinder Pie3D, kept as that point's draw
 * implementation, and also to pie3d; labels are then placed. draw paints the legend info,
 * translates to the plot bounds, paints pie3d and every series' labels, then translates back.
 * Label and guide-line placement reads each point's cylinder, so layout has to run before draw or
 * any label method.
 */
package com.fr.chart.chartglyph;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 三维饼图基本类
 */
public class Pie3DPlotGlyph extends PiePlotGlyph {

    private static final long serialVersionUID = -8454922131125531977L;

    //响应x坐标的椭圆短轴缩进
    private static final double BIG_ELLIPSE_WIDTH = 1.2;
    //响应y坐标的椭圆长轴缩进
    private static final double BIG_ELLIPSE_HEIGHT = 0.93;
    //厚度
    private static final double THICKNESS = 5;

    /**
     * Degrees in a full turn. A slice's share times ROUND gives its extent, and lead-line half
     * angles are reduced modulo ROUND.
     */
    private static final double ROUND = 360;

    //深度
    private int depth = 20;
    //视角
    private Projection projection = new Projection();

    /**
     * Holds the cylinders of all categories so they can be painted in one call. Layout clears it
     * first, so laying out twice does not leave old slices behind.
     */
    private Pie3D pie3d = new Pie3D();

    /**
     * 构造函数
     */
    public Pie3DPlotGlyph() {
    }

    /**
     * 设置视角
     *
     * @param projection 视角
     */
    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * 设置深度
     *
     * @param depth 深度
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * 是否相等
     *
     * @return 相等返回true
     */
    public boolean equals(Object o) {
        // Only depth, projection and the parent's state are compared. pie3d is rebuilt on every
        // layout and takes no part in equality.
        return o instanceof Pie3DPlotGlyph
                && super.equals(o)
                && ((Pie3DPlotGlyph) o).depth == this.depth
                && ComparatorUtils.equals(((Pie3DPlotGlyph) o).projection, this.projection);
    }

    /**
     * 画图
     *
     * @param gc    画笔
     * @param index 索引
     */
    public void draw(Graphics gc, int index) {
        //画图例
        drawInfo(gc);

        Graphics2D g2d = (Graphics2D) gc;
        // Cylinders are positioned relative to the plot bounds (x from 0 to the bounds width), so
        // the origin is moved to the bounds corner before painting.
        g2d.translate(this.getBounds().getX(), this.getBounds().getY());

        pie3d.drawWithoutSide(g2d, index);

        int seriescount = getSeriesSize();
        for (int i = 0; i < seriescount; i++) {
            // Labels are painted after the slices, so they stay on top of them.
            getSeries(i).drawLabel(gc, index);
        }

        // Undoes the translation so the caller's Graphics is left with its original origin.
        g2d.translate(-this.getBounds().getX(), -this.getBounds().getY());
    }

    /**
     * 获得type
     *
     * @return 类型
     */
    public String getPlotGlyphType() {
        return "Pie3DPlotGlyph";
    }

    /**
     * 克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException 克隆异常
     */
    public Object clone() throws CloneNotSupportedException {
        // The projection and the pie holder are copied so that a clone and its source do not share
        // one mutable view setting or one list of cylinders.
        Pie3DPlotGlyph pie = (Pie3DPlotGlyph) super.clone();
        // The projection is copied only when one is set; pie3d is cloned without a check because
        // it is assigned at construction.
        if (this.projection != null) {
            pie.projection = (Projection) this.projection.clone();
        }
        pie.pie3d = (Pie3D) this.pie3d.clone();
        return pie;
    }

    /**
     * 输出为JSONObject
     *
     * @param repository 资源
     * @return JSONObject
     * @throws JSONException 异常
     */
    public JSONObject toJSONObject(Repository repository) throws JSONException {
        JSONObject jo = super.toJSONObject(repository);
        //深度
        jo.put("depth", this.depth);
        //视角
        jo.put("projection", this.projection.toJSONObject());
        return jo;
    }

    /**
     * 扇形大小 调整 level
     *
     * @param arclevel1 扇形组 1
     * @param arclevel2 扇形组 2
     * @return arclevel1小于arclevel2时返回true
     */
    protected boolean isSmallerThan(PointAndAngle arclevel1, PointAndAngle arclevel2) {
        // Each point's Pie3D holds exactly the one cylinder that deal4EachCategory added, so
        // cylinder 0 is the whole slice and its extent in degrees is the slice size.
        Pie3D pie1 = (Pie3D) arclevel1.dataPoint4Pie.getDrawImpl();
        Pie3D pie2 = (Pie3D) arclevel2.dataPoint4Pie.getDrawImpl();
        return pie1.getCylinder(0).getExtent() < pie2.getCylinder(0).getExtent();
    }

    /**
     * 布局
     */
    public void layoutDataSeriesGlyph(int level) {
        // Clears the cylinders before rebuilding them; deal4EachCategory only ever adds to pie3d.
        pie3d.clearCylinder();

        //将每个类别的情况进行处理
        for (int i = 0; i < this.getCategoryCount(); i++) {
            //先处理每一个分类属性
            this.deal4EachCategory(i, level);
        }

        // Runs once every category has its cylinders and initial labels, because label ordering
        // reads the draw implementations set during the loop.
        dealLabelBoundsInOrder();
    }

    /**
     * 将每一个分类属性进行处理
     *
     * @param categoryindex 分类属性
     */
    protected void deal4EachCategory(int categoryindex, int level) {
        // Categories share the width equally. For example, width 600 with 3 categories gives 200
        // each, and category 1 is centred at x = 200 + 100 = 300.
        double categoryWidth = getBounds().getWidth() / getCategoryCount();
        //对标签做基本布置
        this.initLabelData(categoryindex, level);

        //每一个类别中，将每一个数据序列进行处理
        pie3d.setProjection(projection);
        for (int i = 0; i < this.getSeriesSize(); i++) {
            DataPoint4Pie dp = (DataPoint4Pie) getSeries(i).getDataPoint(categoryindex);

            // A point with no value gets no cylinder and no draw implementation. The label code
            // later treats a missing draw implementation as having no position.
            if (dp.isValueIsNull()) {
                continue;
            }

            Pie3D pointPie = new Pie3D();
            pointPie.setProjection(projection);

            //startAngle存储开始位置
            double startAngle = this.getSeriesStartAngle(categoryindex, i);
            Point2D point = new Point2D.Double(categoryWidth * categoryindex
                    + categoryWidth / 2, this.getBounds().getHeight() / 2);
            // The cylinder height is a fifth of the radius; radius 100 gives thickness 20.
            double thickness = radius / 5;
            Cylinder cylinder = new Cylinder(0, thickness, radius);
            cylinder.setX(point.getX());
            cylinder.setY(point.getY());
            cylinder.setStart(startAngle);
            // The slice's share of the category total becomes degrees. A 25% share gives an extent
            // of 0.25 × 360 = 90.
            cylinder.setExtent(getPercent(i, categoryindex) * ROUND);

            //设置视角
            cylinder.setProjection(this.projection);

            // Applies conditional styles and series colours to the cylinder's colour info before
            // it is added to either holder.
            this.getConditionCollection().changeStyleConditionWithInfo(cylinder.getColorInfo(), dp, this.createColors4Series());

            // The same Cylinder object goes into the point's own Pie3D and into pie3d, so a later
            // change to it shows in both.
            pointPie.addCylinder(cylinder);
            pie3d.addCylinder(cylinder);
            dp.setDrawImpl(pointPie);
        }
        // Category labels are handled only after every cylinder of the category exists, since
        // label placement reads them.
        dealWithCategoryLabels(categoryindex, level);


    }

    /**
     * 得到标签半径变化矩形框
     *
     * @param gp          gp 获得的图形元数据的路径点
     * @param pointAndAngle pointAndAngle 点和角度
     * @param current     current 进度
     * @return 返回change
     */
    protected boolean adjustLabelBoundsY(GeneralPath gp, PointAndAngle pointAndAngle,
                                         int current, double start, double end, boolean add) {
        // rec is the label's current bounds object. calculateLabelBoundsWithAngle rewrites it in
        // place on each step.
        Rectangle2D rec = pointAndAngle.dataPoint4Pie.getDataLabel().getBounds();

        double centerAngle = pointAndAngle.centerAngle;

        // The label moves one degree at a time, up or down according to add, until it no longer
        // meets the shapes already placed in gp or leaves [start, end]. Each step recomputes rec from the new angle.
        while (gp.intersects(rec) && centerAngle >= start && centerAngle <= end) {
            if (add) {
                centerAngle += 1;
            } else {
                centerAngle -= 1;
            }

            this.calculateLabelBoundsWithAngle(centerAngle, pointAndAngle, current, rec);
        }

        // The final rect is stored and added to gp whether or not the search succeeded, so later
        // labels steer around this one.
        pointAndAngle.dataPoint4Pie.getDataLabel().setBounds(rec);
        gp.append(rec, false);


        // false means the sweep went past start or end. The label then keeps the last tried
        // position and its guide line is not rebuilt.
        if (centerAngle < start || centerAngle > end) {
            return false;
        } else {
            // Both branches return true. The guide line is rebuilt for the new angle only when
            // guide lines and the label are both shown.
            if (isGuideLineShow(pointAndAngle.dataPoint4Pie) && pointAndAngle.dataPoint4Pie.isShowLabel()) {
                dealWidth3DLine(null, pointAndAngle, centerAngle);

                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * pie3D 引导线的处理
     *
     * @param center       center
     * @param pointAndAngle pointAndAngle
     */
    protected void dealWidthLine(Point2D center, PointAndAngle pointAndAngle) {
        dealWidth3DLine(center, pointAndAngle, pointAndAngle.centerAngle);
    }

    private void dealWidth3DLine(Point2D center, PointAndAngle pointAndAngle, double centerAngle) {
        GeneralPath gp = new GeneralPath();


        // The line starts at the slice's original centerAngle, while its end uses the centerAngle
        // argument. A label shifted by adjustLabelBoundsY therefore gets a slanted line from the
        // slice to the moved label.
        Cylinder cyl = ((Pie3D) (pointAndAngle.dataPoint4Pie.getDrawImpl())).getCylinder(0);

        //到底部。在底部画线
        Point2D start = Cylinder.getArcPoint(cyl.bottom(), pointAndAngle.centerAngle);

        //到顶部。在顶部画线
        if (pointAndAngle.centerAngle >= 0 && pointAndAngle.centerAngle <= 180) {
            // For angles 0 to 180 (the half drawn above the centre, by Arc2D's counter-clockwise
            // angles), the line starts on the top face; otherwise it starts on the bottom face.
            start = Cylinder.getArcPoint(cyl.top(), pointAndAngle.centerAngle);
        }

        gp.moveTo(start.getX(), start.getY());


        Arc2D top = cyl.top();
        double r = top.getWidth() / 2;
        // The guide-line end lies on an ellipse around the same centre as the top face. Both sizes
        // are scaled from the top's width, with coordinates truncated to int. A top width of 100
        // gives an ellipse 120 wide and 93 tall.
        Arc2D bigArc = new Arc2D.Double(new Rectangle((int) (top.getCenterX() - r * BIG_ELLIPSE_WIDTH), (int) (top.getCenterY() - (r * BIG_ELLIPSE_HEIGHT)),
                (int) (top.getWidth() * BIG_ELLIPSE_WIDTH), (int) (top.getWidth() * BIG_ELLIPSE_HEIGHT)), top.getAngleStart(), top.getAngleExtent(), top.getArcType());

        Point2D end = Cylinder.getArcPoint(bigArc, centerAngle);

        double endX = end.getX();
        double endY = end.getY();


        gp.lineTo(endX, endY);

        // Adds a short horizontal tail toward the label's side: leftward for 90 to 270, rightward
        // otherwise. Radius 100 gives a 10-pixel tail.
        if (pointAndAngle.centerAngle >= 90 && pointAndAngle.centerAngle <= 270) {
            endX -= (this.radius * 0.1);
        } else {
            endX += (this.radius * 0.1);
        }
        gp.lineTo(endX, endY);

        pointAndAngle.dataPoint4Pie.setLeadLine(gp);
    }

    /**
     * rec is filled in place with the label box. The returned value is the series centre from
     * getCenterPoint, not the label position.
     */
    protected Point2D calculateLabelBoundsWithAngle(double centerAngle, PointAndAngle pointAndAngle,
                                                    int current, Rectangle2D rec) {
        Point2D center = getCenterPoint(pointAndAngle.dataPoint4Pie.getSeriesIndex(),
                pointAndAngle.dataPoint4Pie.getCategoryIndex());

        double h = this.getLabelDim(pointAndAngle.dataPoint4Pie, current).getHeight();
        double w = this.getLabelDim(pointAndAngle.dataPoint4Pie, current).getWidth();

        Arc2D arc = ((Pie3D) (pointAndAngle.dataPoint4Pie.getDrawImpl())).getCylinder(0).top();
        double r = arc.getWidth() / 2;

        // Same enlarged ellipse as in dealWidth3DLine, so the label starts where the guide line's
        // tail ends.
        Arc2D bigArc = new Arc2D.Double(
                new Rectangle((int) (arc.getCenterX() - r * BIG_ELLIPSE_WIDTH), (int) (arc.getCenterY() - (r * BIG_ELLIPSE_HEIGHT)),
                        (int) (arc.getWidth() * BIG_ELLIPSE_WIDTH), (int) (arc.getWidth() * BIG_ELLIPSE_HEIGHT)), arc.getAngleStart(), arc.getAngleExtent(), arc.getArcType());

        Point2D start = Cylinder.getArcPoint(bigArc, centerAngle);

        double x = start.getX();
        double y = start.getY();

        // The tail length plus a 2-pixel gap. With radius 100, extra is 12, so the label sits 2 px
        // past the end of the guide line.
        double extra = (this.radius * 0.1 + 2);

        // The side is chosen from the original centre angle, not the shifted one. Left-side labels
        // end at x - extra, right-side labels start at x + extra, and both are centred vertically
        // on y.
        if (pointAndAngle.centerAngle >= 90 && pointAndAngle.centerAngle <= 270) {
            rec.setRect(x - extra - w, y - h / 2, w, h);
        } else {
            rec.setRect(x + extra, y - h / 2, w, h);
        }

        return center;

    }

    public void dealLeadLineSeries() {
        for (int categoryindex = 0; categoryindex < this.getCategoryCount(); categoryindex++) {
            //每一个类别中，将每一个数据序列进行处理
            for (int i = 0; i < this.getSeriesSize(); i++) {
                DataPoint4Pie dp = (DataPoint4Pie) getSeries(i).getDataPoint(categoryindex);

                if (dp.isValueIsNull()) {
                    continue;
                }

                Cylinder cyl = ((Pie3D) (dp.getDrawImpl())).getCylinder(0);

                double halfangle = getHalfAngle(
                        this.getSeriesStartAngle(categoryindex, i),
                        i, categoryindex);

                // The half angle is reduced modulo 360 before use; for example 400 becomes 40.
                dealLeadLine(cyl.top(), dp, halfangle % ROUND);
            }
        }
    }

    protected void dealInsideLabelBounds(DataPoint dp, int index) {
        TextGlyph label = dp.getDataLabel();
        // This is null for points skipped in layout, and their labels get null bounds.
        Point2D startPoint = this.getTopArcCenterPoint(dp);
        double h, w;

        if (startPoint != null) {
            // Centres the label on the point on the slice's top face: for a 40×12 label at (100,
            // 80), the bounds start at (80, 74).
            h = this.getLabelDim(dp, index).getHeight();
            w = this.getLabelDim(dp, index).getWidth();

            double x = startPoint.getX() - w / 2;
            double y = startPoint.getY() - h / 2;
            label.setBounds(new Rectangle2D.Double(x, y, w, h));
        } else {
            label.setBounds(null);
        }
    }

    private Point2D getTopArcCenterPoint(DataPoint dp) {
        if (dp.getDrawImpl() != null) {
            // The plot's own centre is passed in, in coordinates relative to the bounds.
            return ((Pie3D) dp.getDrawImpl()).topCenterPoint(
                    new Point2D.Double(getBounds().getWidth() / 2,
                            getBounds().getHeight() / 2));
        } else {
            return null;
        }
    }

    /**
     * 是否是3d图的plotglyph
     * <p>
     * * @return 是3d图的plotglyph
     */
    public boolean is3DPlotGlyph() {
        return true;
    }

    public String getChartType() {
        return "Pie3D";
    }

    public String getSmallIconType() {
        return "Pie";
    }

    protected boolean isNotNeedMoveChangeLabelRadius(Shape pos, Rectangle2D rec) {
        return true;
    }

    public void drawShape4Series(Graphics g, int index) {
        // Paints all cylinders without the bounds translation that draw applies, so the caller
        // must have set the origin already.
        this.pie3d.drawWithoutSide(g, index);
    }

    protected double getPercent(int i, int j) {
        double total = getTotalValue(j);
        // A zero or negative total gives 0%, so no division by zero happens and no slice has a
        // negative extent.
        if (total <= 0) {
            return 0.0;
        }
        // Uses the absolute value, so a value of -30 with a total of 120 becomes a 25% slice. i is
        // the series and j the category.
        return Math.abs(((DataPoint4Pie) getSeries(i).getDataPoint(j)).getValue()) / total;
    }

}
