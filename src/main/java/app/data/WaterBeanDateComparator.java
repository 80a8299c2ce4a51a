/*
 * Orders WaterBean records oldest first by comparing epoch milliseconds. A non-WaterBean argument
 * fails the cast.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

import java.util.Comparator;

public final class WaterBeanDateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        WaterBean lhs = (WaterBean) o1;
        WaterBean rhs = (WaterBean) o2;
        return Long.compare(lhs.getDate().getTime(), rhs.getDate().getTime());
    }
}
