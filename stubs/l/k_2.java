// Stand-in for androidx.collection's SimpleArrayMap (getOrDefault, put) as ViewInflater's constructor cache uses it (collection 1.0.0 here has no getOrDefault).
// Kept: a collection jar newer than 1.0.0 (which several libraries here ask for) is not in the offline repository.
package l;

import java.util.HashMap;

public class k_2 {
    private final HashMap<Object, Object> map = new HashMap<>();

    public Object getOrDefault(Object key, Object defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }
}
