// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration
{
    protected Object root;

    /**
     * Walks a dotted path through the nested maps; keys are compared as text, so "lvl.1" finds
     * the number key 1.
     */
    private Object get(String path)
    {
        Object o = root;
        for (String key : path.split("\\."))
        {
            if(!(o instanceof Map)) return null;
            Object next = null;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) if(String.valueOf(e.getKey()).equals(key)) next = e.getValue();
            o = next;
        }
        return o;
    }

    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public String getString(String path)
    {
        Object o = get(path);
        return (o == null) ? null : o.toString();
    }

    public int getInt(String path)
    {
        Object o = get(path);
        return (o instanceof Number) ? ((Number) o).intValue() : 0;
    }

    public long getLong(String path)
    {
        Object o = get(path);
        return (o instanceof Number) ? ((Number) o).longValue() : 0;
    }

    public boolean getBoolean(String path, boolean def)
    {
        Object o = get(path);
        return (o instanceof Boolean) ? (Boolean) o : def;
    }

    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        Object o = get(path);
        if(o instanceof List) for (Object item : (List<?>) o) list.add(String.valueOf(item));
        return list;
    }
}
