/*
 * Builder for ConfigMessage that starts from the message's default instance with either
 * constructor.
 */
package droom.daro.db;

public final class ConfigBuilder extends GeneratedMessageBase<ConfigMessage, ConfigBuilder> implements MessageLiteOrBuilder {

   public ConfigBuilder(byte[] bytes) {
      this();
   }

   public ConfigBuilder() {
      super(ConfigMessage.getDefaultInstance());
   }
}
