/*
 * Counts class redemptions per Class in a static map and reports them as statistic points, one for
 * each class, tagged with the class name. addClassRedeemed increments the shared counter,
 * getStatisticsPoints reads the map, and resetStatisticValues empties it. The constructor sets the
 * upload interval. The map is a plain HashMap shared by every instance.
 */
package net.syneren.common.modules.modules.classes;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class ClassesStatistics extends ModuleServerStatisticAbstract
{
    /**
     * Public and static, so every caller and every instance shares the same counts.
     */
    public static Map<Class, Long> classesRedeemed = Maps.newHashMap();

    public ClassesStatistics()
    {
        // 59 seconds, stored as 59000 milliseconds.
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    public static void addClassRedeemed(Class clazz)
    {
        // A null class is ignored, so no entry is created for it.
        if (clazz != null)
        {
            Long current = classesRedeemed.get(clazz);
            if (current == null)
                current = 0L;

            // The pre-increment stores the old count plus one, so the first redemption stores 1.
            classesRedeemed.put(clazz, ++current);
        }
    }

    @Override
    public String getName()
    {
        return "ClassesStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints()
    {
        List<StatisticPoint> ret = new ArrayList<>();

        ret.addAll(getClassesPoints());

        return ret;
    }

    private List<StatisticPoint> getClassesPoints()
    {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<Class, Long> entry : classesRedeemed.entrySet())
        {
            StatisticPoint point = new StatisticPoint();

            // The tag is the class's display name, so two classes that share a name give two
            // points with the same tag.
            point.addTag("Class", entry.getKey().getName());
            long redeemed = entry.getValue();

            // A count that is not positive still produces a point, but one carrying only the tag
            // and no "Redeemed" value.
            if (redeemed > 0)
            {
                point.addValue("Redeemed", redeemed);
            }
            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues()
    {
        // Removes every count, so the next report starts from zero.
        classesRedeemed.clear();
    }
}
