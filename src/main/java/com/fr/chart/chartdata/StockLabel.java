/*
 * Holds the display labels for volume, open, high, low and close in a stock chart, defaulting to
 * localized texts. The five-argument constructor substitutes the default for any empty argument.
 * It then passes each custom label through StringUtils.cutStringEndWith with a matching tip of the
 * form "(" + default + ")". equals compares all five labels, and clone copies the five String
 * references.
 */
package com.fr.chart.chartdata;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.stable.FCloneable;
import com.fr.stable.StringUtils;

/**
 * 股价图中成交量、开盘、最高、最低、收盘各项的标签。
 */
public class StockLabel implements FCloneable {

    /**
     * These are looked up through Inter.getLocText once, when the class loads, and are fixed after
     * that.
     */
    public final static String VOLUMEN = Inter.getLocText("Chart-Stock_Volume");
    public final static String OPEN = Inter.getLocText("Chart-Stock_Open");
    public final static String HIGHT = Inter.getLocText("Chart-Stock_High");
    public final static String LOW = Inter.getLocText("Chart-Stock_Low");
    public final static String CLOSE = Inter.getLocText("FR-Chart-Stock_Close");

    private String volumeLabel = VOLUMEN;
    private String openLabel = OPEN;
    private String highLabel = HIGHT;
    private String lowLabel = LOW;
    private String closeLabel = CLOSE;

    /**
     * Each tip is its default label wrapped in parentheses, so it changes together with the
     * localized default.
     */
    private String volumnTip = "(" + VOLUMEN + ")";
    private String openTip = "(" + OPEN + ")";
    private String highTip = "(" + HIGHT + ")";
    private String lowTip = "(" + LOW + ")";
    private String closeTip = "(" + CLOSE + ")";

    
    public StockLabel(){
        
    }
    
    public StockLabel(String volumeLabel, String openLabel, String highLabel, String lowLabel, String closeLabel){
        this.volumeLabel = StringUtils.isEmpty(volumeLabel) ? VOLUMEN : volumeLabel;
        this.openLabel = StringUtils.isEmpty(openLabel) ? OPEN : openLabel;
        this.highLabel = StringUtils.isEmpty(highLabel) ? HIGHT : highLabel;
        this.lowLabel = StringUtils.isEmpty(lowLabel) ? LOW : lowLabel;
        this.closeLabel = StringUtils.isEmpty(closeLabel) ? CLOSE : closeLabel;
        // The tips are field initializers, so they are already set when this runs.
        dealWithLabelRule();
    }

    //处理一下每个Label
    private void dealWithLabelRule(){
        // Labels still equal to their default are skipped. Only a caller-supplied label is passed
        // to cutStringEndWith with its tip.
        if (!ComparatorUtils.equals(volumeLabel, VOLUMEN)){
            volumeLabel = StringUtils.cutStringEndWith(volumeLabel, volumnTip);
        }

        if (!ComparatorUtils.equals(openLabel, OPEN)){
            openLabel = StringUtils.cutStringEndWith(openLabel, openTip);
        }

        if (!ComparatorUtils.equals(highLabel, HIGHT)){
            highLabel = StringUtils.cutStringEndWith(highLabel, highTip);
        }

        if (!ComparatorUtils.equals(lowLabel, LOW)){
            lowLabel = StringUtils.cutStringEndWith(lowLabel, lowTip);
        }

        if (!ComparatorUtils.equals(closeLabel, CLOSE)){
            closeLabel = StringUtils.cutStringEndWith(closeLabel, closeTip);
        }
    }

    public String getVolumeLabel() {
        return volumeLabel;
    }

    public String getOpenLabel() {
        return openLabel;
    }

    public String getHighLabel() {
        return highLabel;
    }

    public String getLowLabel() {
        return lowLabel;
    }

    public String getCloseLabel() {
        return closeLabel;
    }

    /**
	 * 是否等于另一个对象
	 * @param obj 需要比较的对象
	 * @return 是否相同
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof StockLabel && ComparatorUtils.equals(((StockLabel) obj).getVolumeLabel(), getVolumeLabel())
								&& ComparatorUtils.equals(((StockLabel) obj).getOpenLabel(), getOpenLabel())
								&& ComparatorUtils.equals(((StockLabel) obj).getHighLabel(), getHighLabel())
                                && ComparatorUtils.equals(((StockLabel) obj).getLowLabel(), getLowLabel())
                                && ComparatorUtils.equals(((StockLabel) obj).getCloseLabel(), getCloseLabel());
	}

    /**
	 * 克隆对象
	 * @return 克隆出的对象
	 * @throws CloneNotSupportedException 不支持克隆时抛
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		StockLabel stockLabel = (StockLabel) super.clone();
        // super.clone already copied these references. Because Strings are immutable, sharing them
        // leaves the two labels independent.
        stockLabel.volumeLabel = this.volumeLabel;
        stockLabel.openLabel = this.openLabel;
        stockLabel.highLabel = this.highLabel;
        stockLabel.lowLabel = this.lowLabel;
        stockLabel.closeLabel = this.closeLabel;

		return stockLabel;
	}
}
