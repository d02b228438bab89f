/*
 * Protobuf-lite message holding a long and a repeated list of TimestampedEntry items, with one
 * registered default instance that newBuilder and the parser start from. The generated-message
 * runtime calls dynamicMethod with an operation ordinal to get instances, builders, the schema and
 * the parser.
 */
package droom.daro.db;

public final class TimestampedProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static volatile MessageParser PARSER;
   private static final TimestampedProto DEFAULT_INSTANCE = new TimestampedProto();
   // Field names are resolved reflectively through the message schema.
   private long zzb;
   /**
    * Starts as the runtime's empty list, which addItem replaces with a mutable copy when it is not
    * modifiable.
    */
   private ProtobufList zza = GeneratedMessageLite.emptyProtobufList();

   public static TimestampedProtoBuilder newBuilder() {
      return (TimestampedProtoBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static TimestampedProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
      // Ordinal 1 and any unlisted ordinal reach the default case, where throw null raises
      // NullPointerException.
      switch(methodToInvoke.ordinal()) {
         case 0:
            return Byte.valueOf((byte)1);
         case 2:
            Object[] objects = new Object[]{"", TimestampedEntry.class, ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new TimestampedProto();
         case 4:
            return new TimestampedProtoBuilder(null);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Double-checked locking on the volatile PARSER creates the parser once and gives
            // every caller that same parser.
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized(TimestampedProto.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new ParserImpl(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         default:
            throw null;
      }
   }

   public final void addItem(TimestampedEntry entry) {
      // Forces a NullPointerException for a null entry before the list is touched.
      entry.getClass();
      ProtobufList items = this.zza;
      if (!items.isModifiable()) {
         this.zza = GeneratedMessageLite.mutableCopy(items);
      }
      this.zza.add(entry);
   }

   public final void setTimestamp(long timestamp) {
      this.zzb = timestamp;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(TimestampedProto.class, DEFAULT_INSTANCE);
   }
}
