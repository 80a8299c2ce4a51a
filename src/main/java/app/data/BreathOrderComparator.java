/*
 * Orders breath items by their order value, smallest first, for listing the items within a group.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;

import java.util.Comparator;

public final class BreathOrderComparator implements Comparator<BreathBean>
{
    @Override
    public final int compare(final BreathBean breathBean, final BreathBean breathBean2) {
        return breathBean.getOrder() - breathBean2.getOrder();
    }
}
