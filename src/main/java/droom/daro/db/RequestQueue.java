/*
 * Starts a new RequestTask only when none is current. Callers enqueue requests and then call
 * resume; dispatchNext starts the first acceptable one. The runner's callback resets state to 1
 * and dispatches again, and dispatchRequest hands a request to the running task. clearCurrentTask,
 * getState and getPendingRequests do not lock on this.
 */
package droom.daro.db;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

import droom.daro.lib.async.PendingResult;

import java.util.ArrayDeque;

public final class RequestQueue {
   public final RequestDispatcher dispatcher;
   public final TaskFactory taskFactory;
   public final TaskScheduler taskRunner;
   public final ArrayDeque pendingRequests;
   public RequestTask currentTask;
   /**
    * 1 at start and after each runner callback, 2 once a request has been handed to the running
    * task.
    */
   public int state = 1;

   public RequestQueue(RequestDispatcher dispatcher, TaskScheduler taskRunner, TaskFactory taskFactory) {
      this.dispatcher = dispatcher;
      this.taskRunner = taskRunner;
      this.taskFactory = taskFactory;
      this.pendingRequests = new ArrayDeque();
      // Each runner callback sets state back to 1 and tries the next request under the queue's
      // lock.
      taskRunner.registerCallback(() -> {
         synchronized(this) {
            this.state = 1;
            this.dispatchNext();
         }

      });
   }

   public final synchronized void enqueue(QueuedRequest request) {
      // Only queues the request; nothing starts until dispatchNext runs.
      this.pendingRequests.add(request);
   }

   @Nullable
   public final synchronized PendingResult dispatchRequest(QueuedRequest request) {
      this.state = 2;
      // Returns null when no task is running, though state is still set to 2.
      return this.isIdle() ? null : this.currentTask.submit(request);
   }

   public final void resume() {
      this.dispatchNext();
   }

   public final ArrayDeque getPendingRequests() {
      return this.pendingRequests;
   }

   public final void clearCurrentTask(RequestTask task) {
      // Clears the current task whatever task is passed in.
      this.currentTask = null;
   }

   public final int getState() {
      return this.state;
   }

   public final synchronized void dispatchNext() {
      FlagDefinition flag = AdFlags.dropQueuedRequests;
      // When the drop flag is on and the settings are not ready, every pending request is
      // discarded instead of waiting.
      if ((Boolean)zzba.zzc().readValue(flag) && !zzt.zzh().getSettings().zzi().isReady()) {
         this.pendingRequests.clear();
         return;
      }

      if (!this.isIdle()) {
         return;
      }

      // Starts the first queued request the dispatcher accepts; rejected ones are dropped.
      while(true) {
         ArrayDeque queue = this.pendingRequests;
         if (!queue.isEmpty()) {
            QueuedRequest request = (QueuedRequest)queue.pollFirst();
            // Example: given A, whose payload the dispatcher rejects, B, with no payload, and C,
            // which is accepted, A and B are dropped and C starts, leaving the queue empty.
            if (request == null || request.getPayload() != null && this.dispatcher.accepts(request.getPayload())) {
               this.currentTask = new RequestTask(this.dispatcher, this.taskFactory, request);
               this.currentTask.start(new RequestTaskCallback(this, request));
               return;
            }
            continue;
         }
         return;
      }
   }

   public final boolean isIdle() {
      synchronized(this) {
         RequestTask task = this.currentTask;
         return task == null;
      }
   }
}
