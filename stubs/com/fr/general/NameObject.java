// Stand-in for the core library's NameObject (the maker's library cannot be had); listed in README.md.
package com.fr.general;

/**
 * Stand-in for the core library's NameObject: an object with a name.
 */
public class NameObject {

    private final String name;
    private final Object object;

    public NameObject(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameObject && ComparatorUtils.equals(name, ((NameObject) o).name)
                && ComparatorUtils.equals(object, ((NameObject) o).object);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
