package com.fr.chart.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLable;

import java.io.Serializable;

/**
 * 数据系列的条件属性(Attr*)的基类: 一种属性, 如颜色、透明度、边框、标签内容等.
 * 每个子类以自己的XML_TAG(即类的简单名)读写XML.
 */
public abstract class DataSeriesCondition implements XMLable, Serializable {

	private static final long serialVersionUID = 2437318224745398702L;

	/**
	 * 属性的类型名, 与XML标签相同.
	 *
	 * @return 类型名
	 */
	public abstract String getConditionType();

	/**
	 * 转为JSON对象
	 *
	 * @param repo 资源库
	 * @return JSON对象
	 * @throws JSONException JSON异常
	 */
	public abstract JSONObject toJSONObject(Repository repo) throws JSONException;

	/**
	 * 克隆, 子类持有可变对象时覆盖此方法.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the copy would share a subclass's mutable
		// members unless the subclass overrides this.
		return super.clone();
	}
}
