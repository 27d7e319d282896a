/*
 * Presents a JSON file as a read-only table. The file holds a two-dimensional array whose first
 * element is the header row. The file is read and parsed on the first call to any count, name or
 * value method, and the parsed array is cached for every later call. Callers use row indexes that
 * start after the header, and indexes out of range return null instead of throwing.
 */
package com.fr.chart.chartdata;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 远程数据的数据模型：数据在文件路径所指的JSON文件中，是一个二维数组，第一行为列名，其余各行为数据。
 * 生成数据配置时只输出其文件路径，由前台自己取数(见TableDataDefinition.createDataConfig)。
 */
public class JSONDataModel implements DataModel {

    private String filePath;
    // 第一次取数时读入
    private JSONArray rows;

    public JSONDataModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Loads the array lazily. Any failure to read or parse the file is rethrown as a
     * TableDataException that carries only the message. Because rows stays null in that case, the
     * next call tries the read again.
     */
    private JSONArray getRows() throws TableDataException {
        if (rows == null) {
            try {
                rows = new JSONArray(new String(Files.readAllBytes(Paths.get(filePath)), "UTF-8"));
            } catch (Exception e) {
                throw new TableDataException(e.getMessage());
            }
        }
        return rows;
    }

    public int getRowCount() throws TableDataException {
        // The header is not counted, so a four-element array gives 3 rows. An empty array gives 0
        // rather than -1.
        return Math.max(getRows().length() - 1, 0);
    }

    public int getColumnCount() throws TableDataException {
        // The column count comes from the header alone, so data rows that are longer or shorter
        // than it do not change the count.
        org.json.JSONArray header = getRows().optJSONArray(0);
        return header == null ? 0 : header.length();
    }

    public String getColumnName(int columnIndex) throws TableDataException {
        org.json.JSONArray header = getRows().optJSONArray(0);
        return header == null || columnIndex < 0 || columnIndex >= header.length() ? null : header.optString(columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
        // Data row 0 is array element 1, because element 0 is the header. A negative index is
        // rejected before the offset is added, so -1 can never read the header.
        org.json.JSONArray row = rowIndex < 0 ? null : getRows().optJSONArray(rowIndex + 1);
        // The bound is checked against this row's own length, so a cell missing from a short row
        // reads as null.
        if (row == null || columnIndex < 0 || columnIndex >= row.length()) {
            return null;
        }
        Object value = row.opt(columnIndex);
        // JSON null is turned into Java null so that callers never receive the JSON null sentinel.
        return value == JSONObject.NULL ? null : value;
    }
}
