/*
 * Builds the category axis for table-backed chart definitions and maps each data row to a position
 * on it. initAllCateLabels must run first: it reads the distinct values of the main category
 * column and of up to two extra category columns named in moreCateLabels, records their column
 * numbers, and fills categoryLabels with one slot per combination, the main label cycling fastest.
 * getCategoryIndex then turns a row's three category values into that slot. The category names are
 * also written to and read from XML and the JSON data config, and take part in equals and clone.
 */
package com.fr.chart.chartdata;

import com.fr.base.Utils;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.data.core.DataCoreUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class NormalTableDataDefinition extends TableDataDefinition {


	private static final long serialVersionUID = -1211079023903447407L;
	
	//一级类别列号
    protected transient int firstLabelCol;
    //二级列表列号
    protected transient int secondCol;
    //三级列表列号
    protected transient int thirdCol;
    //计算用的所有类别
    protected transient Object[] categoryLabels;
    //二级类别名组
    protected transient Object[] secondLabels;
    //三级类别名组
    protected transient Object[] thirdLabels;
    
    //主类别
    private String categoryName;
    //多重类别
    private ArrayList moreCateLabels = new ArrayList();
    //主类别与列号的映射
    private HashMap<Object, Integer> categoryIndexes = new HashMap<Object, Integer>();

    /**
     * 在数据定义(dataModel/或只有Columns)中查找列名，找到时返回列号索引；找不到时，以这个列名作为一个类别存在，索引返回-1
     *
     * @param model       带列名的数据模型/列名的简单集合
     * @param list        存放结果的列表
     * @param col_name    要找的列名
     * @param treatObject 处理结果对象，如distinct
     * @return 列名在列表中的列号索引。
     */
    protected int add2ColumnListWithName(DataModel model, List list, String col_name,
    		DataProcessor treatObject) throws TableDataException {
        int colIndex = DataCoreUtils.getColumnIndexByName(model, col_name);
        // When the column exists, the distinct values from the DataProcessor are appended;
        // otherwise the list gains exactly one entry, the name itself, which may be null.
        if (colIndex != -1) {
        	list.addAll(Arrays.asList(treatObject.getDistinctValues(model, colIndex)));
        } else {
            list.add(col_name);
        }
        return colIndex;
    }

    /**
     * 利用主类别、次类别和第三类别生成计算用的所有类别
     *
     * @param model 带列名的数据模型
     * @param treatObject 数据处理类
     */
    protected void initAllCateLabels(DataModel model, DataProcessor treatObject) throws TableDataException {
        ArrayList list1 = new ArrayList();
        //取一级列表
        firstLabelCol = add2ColumnListWithName(model, list1, getCategoryName(), treatObject);
        Object[] cate1 = list1.toArray();
        
        //取二级列表
        ArrayList list2 = new ArrayList();
        // Without a first extra category name, secondCol is not updated and secondLabels becomes
        // an empty array rather than null; the third level below works the same way.
        if (this.getMoreCateWithIndex(0) != null) {
        	secondCol = add2ColumnListWithName(model, list2, Utils.objectToString(this.getMoreCateWithIndex(0)), treatObject);
        }
        this.secondLabels = list2.toArray(new Object[list2.size()]);
        
        //取三级列表
        ArrayList list3 = new ArrayList();
        if (this.getMoreCateWithIndex(1) != null) {
        	thirdCol = add2ColumnListWithName(model, list3, Utils.objectToString(this.getMoreCateWithIndex(1)), treatObject);
        }
        this.thirdLabels = list3.toArray(new Object[list3.size()]);
        
        //计算所有类别的个数
        int len0 = cate1.length;
        // secondLabels and thirdLabels are never null at this point, so an empty level has length
        // 0 and is skipped rather than zeroing the total. Example: 2 main, 3 second and 2 third
        // labels give 12 slots.
        int len1 = (this.secondLabels == null) ? 1 : this.secondLabels.length;
        if (len1 > 0) {
        	len0 *= len1;
        }
        int len2 = (this.thirdLabels == null) ? 1 : this.thirdLabels.length;
        if (len2 > 0) {
        	len0 *= len2;
        }
        
        this.categoryLabels = new Object[len0];
        
        // Slot i holds main label i % lc, so main labels repeat in blocks of lc; only the first
        // block goes into categoryIndexes, mapping each main label to 0..lc-1, and a label
        // repeated in cate1 keeps its later position.
        for (int i = 0, lc = cate1.length; i < len0; i++) {
            Object mainLabel = cate1[i % lc];
            this.categoryLabels[i] = mainLabel;

            if (i < lc) {
                categoryIndexes.put(mainLabel, new Integer(i));
            }
        }
    }

    /**
     * 找出该rowIndex对应的从’类别‘数组值中的索引。
     *
     * @param model    数据模型
     * @param rowIndex 要找的行索引值。
     * @return 该rowIndex对应的从’类别‘数组值中的索引。
     */
    protected int getCategoryIndex(DataModel model, int rowIndex) throws TableDataException {
        // ca2 and ca3 are read from secondCol and thirdCol even when no extra category is set; the
        // empty label arrays then give index 0.
        Object ca1 = model.getValueAt(rowIndex, firstLabelCol);  // 最大类别从值
        //二级类别
        Object ca2 = model.getValueAt(rowIndex, secondCol);
        //三级类别
        Object ca3 = model.getValueAt(rowIndex, thirdCol);

        // 各值在各从数组里的位置索引
        int a1 = categoryIndexes.get(ca1).intValue();
        // A value not found in a level's labels also maps to 0, the same as that level's first
        // label.
        int a2 = check4IndexInObjects(ca2, this.secondLabels);
        int a3 = check4IndexInObjects(ca3, this.thirdLabels);

        // N1 is the total slot count, so N1/(N2*N3) equals lc, the stride of the second level, and
        // N1/N3 equals lc*N2, the stride of the third. With 2, 3 and 2 labels, N1 is 12 and a row
        // with a1=1, a2=2, a3=1 lands at 1 + 4 + 6 = 11, whose slot holds main label 11 % 2 = 1.
        int N1 = (this.categoryLabels == null) ? 1 : this.categoryLabels.length;
        int N2 = (this.secondLabels == null) ? 1 : this.secondLabels.length;
        int N3 = (this.thirdLabels == null) ? 1 : this.thirdLabels.length;
        
        int a = 0;
        // An empty second level (N2 = 0) falls back to the main index alone even when a third
        // level exists, and N3 = 0 uses only the second-level stride.
        if (N3 > 0 && N2 > 0) {
        	a = a1 + (a2 * N1 / (N2 * N3)) + (a3 * N1 / N3);
        } else if (N2 > 0) {
        	a = a1 + (a2 * N1 / N2);
        } else {
        	a = a1;
        }

        return a;
    }

    /**
     * 查找OBJ对象在allnames从列表中的位置索引，不存在则返回0
     *
     * @param obj      要找的值obj
     * @param allnames 索引表
     * @return 查找OBJ对象在allnames从列表中的位置索引，不存在则返回0
     */
    private int check4IndexInObjects(Object obj, Object[] allnames) {
        int ret = 0;
        int nameCount = allnames.length;

        // The loop stops at the first match, so duplicate names resolve to the earliest position.
        for (int i = 0; i < nameCount; i++) {
            if (ComparatorUtils.equals(obj, allnames[i])) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * 找出第index个多重类别的所有类别值
     *
     * @param model       数据模型
     * @param index      多重类别的索引
     * @param treatObject 数据处理类
     * @return 第index个多重类别的所有类别值
     */
    protected Object[] getMoreLabelWithIndex(DataModel model, int index, DataProcessor treatObject) throws TableDataException {
        // Each extra category before index is also loaded from the model and discarded; an index
        // past the last extra category, or a negative one, returns an empty array.
        for (int m = 0, len = getMoreCateSize(); m < len; m++) {
            List list_aMore = new ArrayList();
            this.add2ColumnListWithName(model, list_aMore, Utils.objectToString(this.getMoreCateWithIndex(m)), treatObject);
            if (m == index) {
                return list_aMore.toArray(new Object[list_aMore.size()]);
            }
        }

        return new Object[0];
    }


    /**
     * 默认的dataConfig，基类只添加一些通用的属性, 子类可以覆盖这个方法。
     * <p/>
     * 返回的jo一般类似这样：
     * <DataDefinition type="DoubleCategoryDefinition">
     * {categoryRow:
     * {type:'row', index:1},
     * seriesColumn:
     * {type:'column', name:'d'},
     * value:'234',
     * Values: [
     * {type:'column', name:'seriesCar'},
     * {type:'column', name:'aaa'}
     * ]}
     * </DataDefinition>
     * 这中间已经包括了data使用到的xml tablename等。
     *
     * @return 返回该Definition包括的数据配置JSONObject
     * @throws JSONException
     */
    public JSONObject createDataConfig() throws JSONException {
        JSONObject jo = super.createDataConfig();

        jo.put("categoryName", this.categoryName);
        // moreCateLabels is added only when there is at least one, each entry as its string form.
        if (this.moreCateLabels != null && !this.moreCateLabels.isEmpty()) {
            JSONArray moreCateArray = new JSONArray();
            for (int i = 0, size = this.moreCateLabels.size(); i < size; i++) {
                moreCateArray.put(Utils.objectToString(this.moreCateLabels.get(i)));
            }

            jo.put("moreCateLabels", moreCateArray);
        }

        return jo;
    }


    /**
     * 设置类别名称
     *
     * @param category_row_name 类别名称
     */
    public void setCategoryName(String category_row_name) {
        this.categoryName = category_row_name;
    }

    /**
     * 返回类别名称
     *
     * @return 类别名称
     */
    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * 添加类别名称
     *
     * @param name 类别名称
     */
    public void addMoreCate(String name) {
        this.moreCateLabels.add(name);
    }

    /**
     * 返回类别的个数
     *
     * @return 返回多重类别的个数
     */
    public int getMoreCateSize() {
        return this.moreCateLabels.size();
    }

    /**
     * 返回第index个类别
     *
     * @param index 类别的索引
     * @return 第index个多重类别
     */
    public Object getMoreCateWithIndex(int index) {
        // Returns null for an index at or past the end, which initAllCateLabels uses to tell
        // whether a second or third level is configured.
        return index < this.moreCateLabels.size() ? this.moreCateLabels.get(index) : null;
    }

    /**
     * 清空多重类别
     */
    public void clearMoreCate() {
        this.moreCateLabels.clear();
    }

    /**
     * 输出为XML
     *
     * @param writer XML输出流
     */
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // CategoryName is written only when set, and the TableMoreCate wrapper only when there are
        // extra categories, with one oneMoreCate child per name in list order.
        if (this.getCategoryName() != null) {
            writer.startTAG("CategoryName").attr("value", this.getCategoryName()).end();
        }

        if (!this.moreCateLabels.isEmpty()) {
            writer.startTAG("TableMoreCate");
            for (int i = 0, size = this.moreCateLabels.size(); i < size; i++) {
                writer.startTAG("oneMoreCate");
                writer.attr("cateName", Utils.objectToString(this.moreCateLabels.get(i)));
                writer.end();
            }
            writer.end();
        }
    }

    /**
     * 读取XMLTABLENAME数据
     *
     * @param reader XMLTABLENAME流
     */
    public void readXML(XMLableReader reader) {
        super.readXML(reader);

        if (reader.isChildNode()) {

            String tag = reader.getTagName();
            if (ComparatorUtils.equals("CategoryName", tag)) {
                String row_name = null;
                if ((row_name = reader.getAttrAsString("value", null)) != null) {
                    this.setCategoryName(row_name);
                }
            } else if (ComparatorUtils.equals("TableMoreCate", tag)) {
                // Clearing first means a reread replaces the extra categories instead of appending
                // to them; a oneMoreCate without cateName adds an empty string.
                clearMoreCate();
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (ComparatorUtils.equals("oneMoreCate", reader.getTagName())) {
                            String str = reader.getAttrAsString("cateName", "");
                            addMoreCate(str);
                        }
                    }
                });
            } 

        }
    }

    /**
     * 是否相等
     *
     * @param obj 比较的对象
     * @return 是否相等
     */
    public boolean equals(Object obj) {
        // Only the configured names are compared here; the transient working arrays and
        // categoryIndexes are not.
        return (obj instanceof NormalTableDataDefinition &&
                ComparatorUtils.equals(((NormalTableDataDefinition) obj).categoryName, this.categoryName) &&
                ComparatorUtils.equals(((NormalTableDataDefinition) obj).moreCateLabels, this.moreCateLabels) &&
                super.equals(obj));
    }

    /**
     * 克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        NormalTableDataDefinition dd = (NormalTableDataDefinition) super.clone();
        // The copy gets its own list, so adding or clearing extra categories on it leaves the
        // original alone; the name objects inside are shared.
        dd.moreCateLabels = (ArrayList) this.moreCateLabels.clone();

        return dd;
    }
}
