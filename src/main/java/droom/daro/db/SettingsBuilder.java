/*
 * Builder for SettingsMessage that starts from the message's default instance with either
 * constructor.
 */
package droom.daro.db;

public final class SettingsBuilder extends GeneratedMessageBase<SettingsMessage, SettingsBuilder> implements MessageLiteOrBuilder {

   public SettingsBuilder(byte[] bytes) {
      this();
   }

   public SettingsBuilder() {
      super(SettingsMessage.getDefaultInstance());
   }
}
