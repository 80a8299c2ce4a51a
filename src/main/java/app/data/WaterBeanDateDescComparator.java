/*
 * Orders WaterBean records newest first by swapping the operands of the time comparison.
 * WaterBeanRepository uses it to pick the latest record.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

import java.util.Comparator;

public final class WaterBeanDateDescComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        WaterBean lhs = (WaterBean) o1;
        WaterBean rhs = (WaterBean) o2;
        return Long.compare(rhs.getDate().getTime(), lhs.getDate().getTime());
    }
}
