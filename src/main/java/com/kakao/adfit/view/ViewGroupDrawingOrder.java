/*
 * Reads a ViewGroup's custom child drawing order through reflection, caching each Method in static
 * fields. The checked flags are set even when lookup fails, so each lookup is tried once per
 * process. Any reflective failure yields the default: false for getIsCustomOrder and the unchanged
 * index for getChildDrawData.
 */
package com.kakao.adfit.view;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

abstract class ViewGroupDrawingOrder {
   private static boolean drawingOrderChecked;
   private static Method childrenEnabledMethod;
   private static boolean childrenEnabledChecked;
   private static Method drawingOrderMethod;

   public static boolean getIsCustomOrder(ViewGroup group) {
      if (!childrenEnabledChecked) {
         try {
            Method lookedUp = ViewGroup.class.getDeclaredMethod("isChildrenDrawingOrderEnabled");
            childrenEnabledMethod = lookedUp;
            lookedUp.setAccessible(true);
         } catch (NoSuchMethodException e) {
            // Not available; reported as disabled below.
         }

         childrenEnabledChecked = true;
      }

      Method enabledMethod = childrenEnabledMethod;
      if (enabledMethod != null) {
         try {
            return (Boolean) enabledMethod.invoke(group);
         } catch (ReflectiveOperationException e) {
            return false;
         }
      } else {
         return false;
      }
   }

   public static int getChildDrawData(ViewGroup group, int i) {
      // From API 29 the one-argument getChildDrawingOrder is public; earlier, the protected
      // two-argument form is called with the child count and index, and a missing method leaves i
      // unchanged.
      if (Build.VERSION.SDK_INT >= 29) {
         return group.getChildDrawingOrder(i);
      } else {
         if (!drawingOrderChecked) {
            try {
               Class[] parameterTypes = new Class[]{int.class, int.class};
               Method lookedUp = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder", parameterTypes);
               drawingOrderMethod = lookedUp;
               lookedUp.setAccessible(true);
            } catch (NoSuchMethodException e) {
               // Not available; the default order is used below.
            }

            drawingOrderChecked = true;
         }

         Method orderMethod = drawingOrderMethod;
         if (orderMethod != null) {
            try {
               return (Integer) orderMethod.invoke(group, group.getChildCount(), i);
            } catch (ReflectiveOperationException e) {
               return i;
            }
         }

         return i;
      }
   }
}
