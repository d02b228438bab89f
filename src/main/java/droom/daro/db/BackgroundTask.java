/*
 * Async task whose background step runs the host's runStep with null and returns null.
 */
package droom.daro.db;

public final class BackgroundTask extends AsyncTaskBase {
   public BackgroundTask(TaskHost host) {
      super(host);
   }

   @Override
   public final Object doInBackground(Object[] params) {
      host.runStep(null);
      return null;
   }
}
