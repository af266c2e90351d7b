/*
 * Holds a message with a name, a version and a list of cn3 items, with presence bits recording
 * whether name and version were set. Static helpers mutate a given instance, and each helper that
 * changes the items list first calls ensureItemsMutable so the list can be changed in place. A
 * single default instance, created in the static initializer, backs the builders and the c
 * dispatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConfigBundle extends jr3 {
   private static final ConfigBundle DEFAULT_INSTANCE;
   /**
    * Bit 1 marks the name as set and bit 2 the version; assigning an empty string still sets the
    * bit.
    */
   private int bitField;
   private qr3 items = us3.r;
   private String name = "";
   private String version = "";
   private int unusedFlags;
   private static volatile ns3 parser;

   public ConfigBundle() {
   }

   public static zm3 newBuilder(ConfigBundle prototype) {
      ir3 builder = DEFAULT_INSTANCE.h();
      builder.a(prototype);
      return (zm3) builder;
   }

   public static void setItem(ConfigBundle instance, int index, cn3 value) {
      instance.ensureItemsMutable();
      instance.items.set(index, value);
   }

   /**
    * value.getClass() throws NullPointerException on null before the bit or field changes, so a
    * null name leaves the instance untouched.
    */
   public static void setName(ConfigBundle instance, String value) {
      value.getClass();
      instance.bitField |= 1;
      instance.name = value;
   }

   public static void addAllItems(ConfigBundle instance, ArrayList values) {
      instance.ensureItemsMutable();
      ir3.e(values, instance.items);
   }

   public static void addItem(ConfigBundle instance, cn3 value) {
      instance.ensureItemsMutable();
      instance.items.add(value);
   }

   /**
    * Resets the field to the same us3.r value it starts with, so the next add must pass through
    * ensureItemsMutable again.
    */
   public static void clearItems(ConfigBundle instance) {
      instance.items = us3.r;
   }

   public static void setVersion(ConfigBundle instance, String value) {
      value.getClass();
      instance.bitField |= 2;
      instance.version = value;
   }

   public static zm3 newBuilder() {
      return (zm3)DEFAULT_INSTANCE.h();
   }

   public final boolean hasVersion() {
      return (this.bitField & 2) != 0;
   }

   /**
    * When the list's n flag is false, swaps in the list returned by g for twice the current size,
    * so 3 items passes 6 and an empty list passes 0.
    */
   public final void ensureItemsMutable() {
      qr3 items = this.items;
      if (!((cq3) items).n) {
         this.items = items.g(items.size() << 1);
      }
   }

   @Override
   public final Object c(int method) {
      Object obj;
      int index = method - 1;
      switch (pn3.a[index]) {
         case 1:
            obj = new ConfigBundle();
            return obj;
         case 2:
            obj = new zm3(DEFAULT_INSTANCE);
            return obj;
         case 3:
            Object[] objs = new Object[7];
            objs[0] = "";
            objs[1] = "";
            objs[2] = cn3.class;
            objs[3] = "";
            objs[4] = "";
            objs[5] = "";
            objs[6] = ol3.g;
            obj = new ts3(DEFAULT_INSTANCE, "", objs);
            return obj;
         case 4:
            obj = DEFAULT_INSTANCE;
            return obj;
         case 5:
            ns3 p = parser;
            if (p != null) {
               return p;
            } else {
               synchronized (ConfigBundle.class) {
                  p = parser;
                  if (p == null) {
                     p = new nk3(12);
                     parser = p;
                  }

                  return p;
               }
            }
         case 6:
            obj = (byte) 1;
            return obj;
         default:
            throw null;
      }
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final cn3 getItem(int index) {
      return (cn3) this.items.get(index);
   }

   public final String getName() {
      return this.name;
   }

   public final String getVersion() {
      return this.version;
   }

   public final List getItemsList() {
      return this.items;
   }

   public final boolean hasName() {
      return (this.bitField & 1) != 0;
   }

   static {
      ConfigBundle instance = new ConfigBundle();
      DEFAULT_INSTANCE = instance;
      jr3.f(ConfigBundle.class, instance);
   }
}
