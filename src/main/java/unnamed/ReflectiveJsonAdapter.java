/*
 * Maps JSON objects to and from Java objects by reflection, using one FieldBinding per JSON name.
 * Reading creates an empty instance and sets each matched field through its binding's adapter;
 * writing emits every bound field in order.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

public final class ReflectiveJsonAdapter extends JsonTypeAdapter {
    public static final AdapterFactory OPTIONS = new AdapterFactory(1);
    public final InstanceFactory constructor;
    public final FieldBinding[] fieldBindings;
    public final JsonOptions fieldNames;

    public ReflectiveJsonAdapter(InstanceFactory constructor, TreeMap treeMap) {
        this.constructor = constructor;
        // Both arrays come from the same TreeMap, so they share its sorted key order and the index
        // returned by selectName picks the matching binding.
        this.fieldBindings = (FieldBinding[]) treeMap.values().toArray(new FieldBinding[treeMap.size()]);
        this.fieldNames = JsonOptions.of((String[]) treeMap.keySet().toArray(new String[treeMap.size()]));
    }

    @Override
    public final Object fromJson(JsonInput reader) {
        try {
            Object instance = this.constructor.newInstance();
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    int index = reader.selectName(this.fieldNames);
                    // An index of -1 means the name is not bound; its name and value are skipped
                    // so the reader stays aligned.
                    if (index != -1) {
                        FieldBinding binding = this.fieldBindings[index];
                        // A name repeated in the input is set again, so its last value wins.
                        binding.field.set(instance, binding.adapter.fromJson(reader));
                    } else {
                        reader.skipName();
                        reader.skipValue();
                    }
                }
                reader.endObject();
                return instance;
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
        } catch (InstantiationException e) {
            // Instantiation failures are wrapped unchecked; exceptions thrown inside the
            // constructor are handed to ReflectionErrors.rethrow.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            ReflectionErrors.rethrow(e);
            throw null;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
    }

    @Override
    public final void toJson(JsonOutput writer, Object obj) {
        try {
            writer.beginObject();
            for (FieldBinding binding : this.fieldBindings) {
                writer.name(binding.name);
                binding.adapter.toJson(writer, binding.field.get(obj));
            }
            writer.endObject();
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
    }

    @Override
    public final String toString() {
        return "JsonAdapter(" + this.constructor + ")";
    }
}
