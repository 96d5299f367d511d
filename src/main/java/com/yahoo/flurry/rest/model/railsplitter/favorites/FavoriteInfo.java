/*
 * Holds a saved query (table, time period, dimensions, a metric name and filters) and turns it
 * into one URL-encoded string and back. serialize joins table key, period key, comma-joined
 * dimension keys, renamed metric and a separately URL-encoded filter string with pipes, then
 * URL-encodes the whole. deserialize decodes once, splits on pipes, rebuilds the parts through the
 * fromKey lookups, getDimensions and getFilters, then decodes the filter field a second time. The
 * inner encoding turns the pipes inside FligitsFilter strings into escapes, so they do not clash
 * with the five outer separators.
 */
package com.yahoo.flurry.rest.model.railsplitter.favorites;

import com.yahoo.flurry.FligitsDimension;
import com.yahoo.flurry.FligitsDimensionField;
import com.yahoo.flurry.FligitsField;
import com.yahoo.flurry.FligitsTable;
import com.yahoo.flurry.TimePeriod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteInfo {
    /**
     * UTF-8 is a charset every Java platform must support, so the UnsupportedEncodingException
     * handlers below are not expected to run.
     */
    private static final String encodingTypeUTF = "UTF-8";
    /**
     * Five slots in order: table, period, dimensions, metric, filters; deserialize rejects any
     * string that does not split into exactly five.
     */
    private static final String serializationFormat = "%s|%s|%s|%s|%s";

    /**
     * id, templateVersion, scalar, percentChange and percentIncrease are set through setters and
     * are not in the serialized string, so a round trip drops them; they still count in equals and
     * hashCode.
     */
    String id;
    Long templateVersion;
    String scalar;
    String percentChange;
    boolean percentIncrease;
    FligitsTable table;
    TimePeriod queryTimePeriod;
    FligitsDimension[] dimensions;
    String metrics;
    FligitsFilter[] filters;

    public FavoriteInfo(FligitsTable table, TimePeriod queryTimePeriod, FligitsDimension[] dimensions, String metrics, FligitsFilter[] filters) {
        this.table = table;
        this.queryTimePeriod = queryTimePeriod;
        this.dimensions = dimensions;
        this.metrics = metrics;
        this.filters = filters;
    }
    public String getTableString() {
        return this.table.tableKey;
    }

    public TimePeriod getQueryTimePeriod() {
        return this.queryTimePeriod;
    }

    public String getQueryTimePeriodString() {
        return this.queryTimePeriod.periodKey;
    }

    /**
     * Reads the values of the first filter only, comma-joined, e.g. values ["42"] gives "42";
     * returns "" when filters is null or empty.
     */
    public String getProjectId() {
        String projectId = "";
        if (this.filters != null && this.filters.length > 0) {
            projectId =  this.filters[0].getValuesString();
        }
        return projectId;
    }

    /**
     * Joins dimension keys with commas and drops the trailing comma; an empty array gives "".
     * dimensions must not be null here.
     */
    public String getDimensionsString() {
        String dimensionsString = "";
        if (this.dimensions.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (FligitsDimension d : this.dimensions) {
                sb.append(d.dimensionKey).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            dimensionsString = sb.toString();
        }
        return dimensionsString;
    }

    public String getMetricsString() {
        return this.metrics;
    }

    /**
     * Renames two metric names for the stored string (fluidActiveDevices to activeDevices,
     * timeSpent to totalTime); deserialize applies the inverse mapping.
     */
    public String getMetricsStringForSerialization() {
        String metricString;

        if(this.metrics.equals("fluidActiveDevices"))
            metricString = "activeDevices";
        else if (this.metrics.equals("timeSpent"))
            metricString = "totalTime";
        else metricString = this.metrics;

        return metricString;
    }

    /**
     * Null and empty filter arrays both give ""; otherwise each FligitsFilter.toString is joined
     * with commas, e.g. "a|f-x[1,2],b|g-y[3]".
     */
    public String getFiltersString(){
        String filtersString = "";
        if (this.filters == null) {
            filtersString = "";
        } else if (this.filters.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (FligitsFilter f : this.filters) {
                sb.append(f.toString()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            filtersString = sb.toString();
        }
        return filtersString;
    }

    /**
     * The filter string is encoded first, so its pipe characters become escape sequences and
     * survive the outer split in deserialize.
     */
    public static String serialize(FavoriteInfo favoriteInfo) {
        String serializedFilters = "";
        try {
            serializedFilters = URLEncoder.encode(favoriteInfo.getFiltersString(), encodingTypeUTF);
        } catch (UnsupportedEncodingException e) {
        }

        String serializedFavoriteInfo = String.format(serializationFormat,
                favoriteInfo.getTableString(),
                favoriteInfo.getQueryTimePeriodString(),
                favoriteInfo.getDimensionsString(),
                favoriteInfo.getMetricsStringForSerialization(),
                serializedFilters
        );
        String encodedSerializedFavoriteInfo = "";
        try {
            // URLEncoder writes spaces as "+"; they are rewritten as "%20", which URLDecoder also
            // turns back into a space. Plus signs from the inner filter encoding have already
            // become "%2B" here, so they are unaffected.
            encodedSerializedFavoriteInfo = URLEncoder.encode(serializedFavoriteInfo, encodingTypeUTF).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return encodedSerializedFavoriteInfo;
    }

    /**
     * Returns null when decoding fails or the field count is not five. Table, period and
     * dimensions come from fromKey lookups whose results are passed on as they are. Malformed
     * filter text can throw from getFilters instead of returning null.
     */
    public static FavoriteInfo deserialize(String serializedFavoriteInfo) {
        String decodedSerializedFavoriteInfo = null;
        try {
            decodedSerializedFavoriteInfo = URLDecoder.decode(serializedFavoriteInfo, encodingTypeUTF);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // A limit of -1 keeps trailing empty strings, so "t|p|d|m|" with no filters still gives
        // five fields instead of four.
        String[] fields = decodedSerializedFavoriteInfo.split("\\|", -1);
        if (fields.length != 5) {
            return null;
        }
        FligitsTable table = FligitsTable.fromKey(fields[0]);
        TimePeriod queryTimePeriod = TimePeriod.fromKey(fields[1]);
        FligitsDimension[] dimensions = getDimensions(fields[2]);
        String metricsField = fields[3];
        if(metricsField.contains(",")) {
            // Only the first of several metrics is kept
            metricsField = metricsField.split(",")[0];
        }
        String metrics = metricsField;
        // Maps the stored names back to the in-memory ones, inverting
        // getMetricsStringForSerialization.
        if(metricsField.equals("activeDevices"))
            metrics = "fluidActiveDevices";
        else if(metricsField.equals("totalTime"))
            metrics = "timeSpent";

        // This field is still in its inner URL encoding, so it is decoded a second time to get the
        // FligitsFilter text.
        String serializedFilters = fields[4];
        String filtersString = null;
        try {
            filtersString = URLDecoder.decode(serializedFilters, encodingTypeUTF);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        FligitsFilter[] fligitsFilters = getFilters(filtersString);
        FavoriteInfo favoriteInfo = new FavoriteInfo(table, queryTimePeriod, dimensions, metrics, fligitsFilters);

        return favoriteInfo;
    }

    /**
     * Splits on commas and looks each key up; a key whose lookup returns null is dropped, so
     * unknown keys disappear without error.
     */
    private static FligitsDimension[] getDimensions(String encodedDimensionString){
        String[] encodedDimensionStrings = encodedDimensionString.split(",");
        FligitsDimension[] d = new FligitsDimension[0];
        // String.split returns an empty array only for input made of commas alone, e.g. ",,"; then
        // the empty result array is kept.
        if (encodedDimensionStrings.length > 0 ) {
            List<FligitsDimension> dimensionsList = new ArrayList<>();
            for (int i = 0; i < encodedDimensionStrings.length; i++) {
                FligitsDimension dimension = FligitsDimension.fromKey(encodedDimensionStrings[i]);
                if(dimension!=null)
                    dimensionsList.add(dimension);
            }
            d = dimensionsList.toArray(new FligitsDimension[dimensionsList.size()]);
        }
        return d;
    }

    /**
     * Parses the format FligitsFilter.toString writes. Input that lacks a pipe, dash or "[" makes
     * an index lookup below throw ArrayIndexOutOfBoundsException.
     */
    private static FligitsFilter[] getFilters(String encodedFiltersString){
        // Splits only on commas outside brackets: a comma counts as inside when the text after it
        // reaches "]" before any "[". So "a|f-x[1,2],b|g-y[3]" gives "a|f-x[1,2]" and "b|g-y[3]".
        String[] encodedFilters = encodedFiltersString.split(",(?![^\\[]*\\])");
        FligitsFilter[] fligitsFilters = new FligitsFilter[0];
        // An empty string would split into one empty element and fail to parse, so it yields a
        // zero-length array.
        if (!encodedFiltersString.isEmpty()) {
            fligitsFilters = new FligitsFilter[encodedFilters.length];
            for (int i = 0; i < encodedFilters.length; i++ ) {
                // Format: dimension|field-dimensionField[values]
                String[] encodedFilter = encodedFilters[i].split("\\|");

                // Trace for "a|f-x[1,2]": dimension "a", then "f-x[1,2]" splits into field "f" and
                // "x[1,2]", which gives dimension field "x" and values ["1","2"].
                String encodedDimension = encodedFilter[0];

                String[] fieldAndDimensionField = encodedFilter[1].split("-");
                String encodedField = fieldAndDimensionField[0];

                String[] dimensionFieldAndValues = fieldAndDimensionField[1].split("\\[");
                String encodedDimensionField = dimensionFieldAndValues[0];
                String[] encodedValues = dimensionFieldAndValues[1].split("]")[0].split(",");

                fligitsFilters[i] = new FligitsFilter(FligitsDimension.fromKey(encodedDimension),
                        FligitsField.fromKey(encodedField),
                        FligitsDimensionField.fromKey(encodedDimensionField),
                        encodedValues
                );
            }
        }
        return fligitsFilters;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(Long templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }

    public String getPercentChange() {
        return percentChange;
    }

    public void setPercentChange(String percentChange) {
        this.percentChange = percentChange;
    }

    public boolean isPercentIncrease() {
        return percentIncrease;
    }

    public void setPercentIncrease(boolean percentIncrease) {
        this.percentIncrease = percentIncrease;
    }

    /**
     * Table and period are compared by reference; dimensions and filters are compared element by
     * element through their equals methods. The setter-only fields count too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteInfo that = (FavoriteInfo) o;

        if (percentIncrease != that.percentIncrease) return false;
        if (table != that.table) return false;
        if (queryTimePeriod != that.queryTimePeriod) return false;
        if (!Arrays.equals(dimensions, that.dimensions)) return false;
        if (metrics != null ? !metrics.equals(that.metrics) : that.metrics != null) return false;
        if (!Arrays.equals(filters, that.filters)) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (templateVersion != null ? !templateVersion.equals(that.templateVersion) : that.templateVersion != null)
            return false;
        if (scalar != null ? !scalar.equals(that.scalar) : that.scalar != null) return false;
        return percentChange != null ? percentChange.equals(that.percentChange) : that.percentChange == null;

    }

    /**
     * Uses the same fields as equals, combined with the factor 31, so equal objects get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = table != null ? table.hashCode() : 0;
        result = 31 * result + (queryTimePeriod != null ? queryTimePeriod.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(dimensions);
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(filters);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (templateVersion != null ? templateVersion.hashCode() : 0);
        result = 31 * result + (scalar != null ? scalar.hashCode() : 0);
        result = 31 * result + (percentChange != null ? percentChange.hashCode() : 0);
        result = 31 * result + (percentIncrease ? 1 : 0);
        return result;
    }
}
