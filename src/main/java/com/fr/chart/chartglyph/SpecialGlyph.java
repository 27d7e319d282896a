/*
 * Abstract base for 3D chart glyphs that supplies fixed defaults. It reports no selectable
 * children, returns a fresh empty JSONObject from both JSON methods, and clones through
 * Object.clone.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.util.Collections;
import java.util.Iterator;

/**
 * 特殊的Glyph, 用于三维图表.
 *
 */
public abstract class SpecialGlyph implements Glyph {

	private static final long serialVersionUID = -4037180161922703526L;
	
	public Iterator selectableChildren() {
		return Collections.EMPTY_LIST.iterator();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * 转为json对象
	 *
	 * @param repo 资源
	 * @return json对象
	 *
	 * @throws JSONException
	 */
	public JSONObject toJSONObject(Repository repo) throws JSONException{
		// Ignores repo and always returns a new empty object.
		return new JSONObject();
	}
	
	public JSONObject changedAttrToJSONObject() throws JSONException{
		return new JSONObject();
	}
}
