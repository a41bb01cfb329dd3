/*
 * Collects planted and harvested counts per crop type in a static map that addCrop fills, and
 * turns them into one statistic point per type, tagged with the crop name. resetStatisticValues
 * clears the counts.
 */
package net.syneren.common.modules.modules.customcrops;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class CustomCropsStatistics extends ModuleServerStatisticAbstract {

   /**
    * Static and shared by every instance; an entry is created on the first addCrop call for its
    * type.
    */
   public static Map<CustomCropType, CustomCropsData> crops = Maps.newHashMap();

   public CustomCropsStatistics() {
      // 59 seconds in milliseconds, i.e. 59000.
      delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
   }

   public static void addCrop(CustomCropType type, long planted, long harvested) {
      // Null types are ignored; amounts are added to the totals, so addCrop(t, 1, 0) counts one
      // planting.
      if (type != null) {
         CustomCropsData current = crops.get(type);
         if (current == null) {
            current = new CustomCropsData();
            crops.put(type, current);
         }
         current.addPlanted(planted);
         current.addHarvested(harvested);
      }
   }

   @Override
   public String getName() {
      return "CustomCropsStatistics";
   }

   @Override
   public List<StatisticPoint> getStatisticsPoints() {
      List<StatisticPoint> ret = new ArrayList<>();

      ret.addAll(getCustomCrops());

      return ret;
   }

   private List<StatisticPoint> getCustomCrops() {
      List<StatisticPoint> ret = new ArrayList<>();

      for (Map.Entry<CustomCropType, CustomCropsData> entry : crops.entrySet()) {
         CustomCropsData data = entry.getValue();

         StatisticPoint point = new StatisticPoint();
         point.addTag("Crop", entry.getKey().getName());

         long planted = data.getPlanted();
         long harvested = data.getHarvested();

         // Zero counts are left out, so a type with both totals at zero still yields a point that
         // carries only its tag.
         if(planted > 0) point.addValue("Planted", planted);
         if(harvested > 0) point.addValue("Harvested", harvested);
         ret.add(point);
      }
      return ret;
   }

   @Override
   public void resetStatisticValues() {
      // Removes every type's entry, so counting starts again from zero.
      crops.clear();
   }

   public static class CustomCropsData {

      private long planted;
      private long harvested;

      public void addPlanted(long planted) {
         this.planted += planted;
      }

      public void addHarvested(long harvested) {
         this.harvested += harvested;
      }

      public long getPlanted() {
         return planted;
      }

      public long getHarvested() {
         return harvested;
      }

      public void setPlanted(long planted) {
         this.planted = planted;
      }

      public void setHarvested(long harvested) {
         this.harvested = harvested;
      }
   }
}
