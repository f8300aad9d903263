// Stand-in for Brooklyn's Entity (Brooklyn is not served): an in-memory entity with attributes and owned children.
package brooklyn.entity

import brooklyn.util.IdGenerator

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Entity {
    String id
    String displayName
    final List<Entity> ownedChildren = new CopyOnWriteArrayList<Entity>()
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>()

    Entity(String id = null, String displayName = null) {
        this.id = id ?: IdGenerator.makeRandomId(8)
        this.displayName = displayName ?: this.id
    }

    Object getAttribute(String name) { attributes.get(name) }

    void setAttribute(String name, Object value) {
        if (value == null) attributes.remove(name) else attributes.put(name, value)
    }

    String toString() { getClass().simpleName + "[" + id + "]" }
}
