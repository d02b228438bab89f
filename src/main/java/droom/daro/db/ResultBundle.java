/*
 * Holds three results of distinct types in final fields, each stored as given with no null checks.
 */
package droom.daro.db;

public final class ResultBundle {
   public final PrimaryResult firstValue;
   public final SecondaryResult secondValue;
   public final TertiaryResult thirdValue;

   public ResultBundle(PrimaryResult firstValue, SecondaryResult secondValue, TertiaryResult thirdValue) {
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
   }
}
