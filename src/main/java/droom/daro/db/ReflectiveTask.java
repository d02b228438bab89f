/*
 * Callable that looks up a method on a target by name and signature, lets a subclass invoke it,
 * and reports how long the call took. call stores the found method in targetMethod before calling
 * invokeTarget, and subclasses implement invokeTarget using that field.
 */
package droom.daro.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class ReflectiveTask implements Callable {
   public final ReflectionTarget target;
   public final String methodName;
   public final String signature;
   public final Tracker source;
   public final int eventType;
   public final int eventId;
   public Method targetMethod;

   public ReflectiveTask(ReflectionTarget target, String methodName, String signature, Tracker source, int eventType, int eventId) {
      this.target = target;
      this.methodName = methodName;
      this.signature = signature;
      this.source = source;
      this.eventType = eventType;
      this.eventId = eventId;
   }

   @Override
   public final Object call() throws Exception {
      long startTime = 0L;

      try {
         startTime = System.nanoTime();
         // If the lookup returns null, both the invocation and the report are skipped.
         this.targetMethod = this.target.findMethod(this.methodName, this.signature);
         if (this.targetMethod != null) {
            this.invokeTarget();
            EventReporter reporter = this.target.getReporter();
            // An eventType of Integer.MIN_VALUE turns reporting off. Example: 2,500,000 ns elapsed
            // is reported as 2500 microseconds.
            if (reporter != null && this.eventType != Integer.MIN_VALUE) {
               long elapsedMicros = (System.nanoTime() - startTime) / 1000L;
               reporter.report(this.eventId, this.eventType, elapsedMicros, null, null);
            }
         }
      } catch (IllegalAccessException | InvocationTargetException ignored) {
      }

      // Always returns null. Access errors and exceptions from the invoked method are swallowed
      // and leave no report.
      return null;
   }

   public abstract void invokeTarget() throws IllegalAccessException, InvocationTargetException;
}
