package cn.zensaro.biz.push;

/**
 * Builds SQL where clauses on columns.
 */
public class ColumnUtil {
    /**
     * "c1=? AND c2=?" for the given columns; the values go in the same order.
     */
    public static String buildWhereClause(String[] columns) {
        StringBuilder clause = new StringBuilder();
        for (String column : columns) {
            if (clause.length() > 0) {
                clause.append(" AND ");
            }
            clause.append(column).append("=?");
        }
        return clause.toString();
    }
}
