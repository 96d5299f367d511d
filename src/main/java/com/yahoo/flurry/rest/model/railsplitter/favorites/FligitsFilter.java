/*
 * One filter of a saved query: a dimension, a field, a dimension field and a list of values.
 * toString writes it as dimension|field-dimensionField[v1,v2], the shape FavoriteInfo.getFilters
 * parses back. equals and hashCode compare the three keys by reference and the values element by
 * element, which FavoriteInfo relies on when it compares filter arrays.
 */
package com.yahoo.flurry.rest.model.railsplitter.favorites;

import com.yahoo.flurry.FligitsDimension;
import com.yahoo.flurry.FligitsDimensionField;
import com.yahoo.flurry.FligitsField;

import java.util.Arrays;

public class FligitsFilter {
    FligitsDimension fligitsDimension;
    FligitsField fligitsField;
    FligitsDimensionField fligitsDimensionField;
    String[] values;

    public FligitsFilter(FligitsDimension fligitsDimension, FligitsField fligitsField, FligitsDimensionField fligitsDimensionField, String[] values) {
        this.fligitsDimension = fligitsDimension;
        this.fligitsField = fligitsField;
        this.fligitsDimensionField = fligitsDimensionField;
        this.values = values;
    }

    public String getFieldString() {
        return this.fligitsField.fieldKey;
    }

    public String getDimensionFieldString() {
        return this.fligitsDimensionField.dimensionFieldKey;
    }

    public String getDimensionString() {
        return this.fligitsDimension.dimensionKey;
    }

    /**
     * Joins values with commas and removes the trailing one, e.g. ["1","2"] gives "1,2"; an empty
     * array gives "". values must not be null.
     */
    public String getValuesString() {
        String valuesString = "";
        if (this.values.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String v : this.values) {
                sb.append(v).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            valuesString = sb.toString();
        }
        return valuesString;
    }

    /**
     * With dimension key "a", field key "f", dimension field key "x" and values ["1","2"] the
     * result is "a|f-x[1,2]". The commas between values sit inside brackets, which is why
     * FavoriteInfo.getFilters skips bracketed commas when it splits.
     */
    @Override
    public String toString() {
        String filterString = String.format("%s|%s-%s[%s]", this.getDimensionString(), this.getFieldString(), this.getDimensionFieldString(), this.getValuesString());
        return filterString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FligitsFilter that = (FligitsFilter) o;

        if (fligitsDimension != that.fligitsDimension) return false;
        if (fligitsField != that.fligitsField) return false;
        if (fligitsDimensionField != that.fligitsDimensionField) return false;
        return Arrays.equals(values, that.values);

    }

    /**
     * Hashes the same four fields that equals checks, so equal filters hash alike.
     */
    @Override
    public int hashCode() {
        int result = fligitsDimension != null ? fligitsDimension.hashCode() : 0;
        result = 31 * result + (fligitsField != null ? fligitsField.hashCode() : 0);
        result = 31 * result + (fligitsDimensionField != null ? fligitsDimensionField.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(values);
        return result;
    }
}
