// Stand-in for Brooklyn's ManagementContext (Brooklyn is not served): holds the entities it manages, in memory.
package brooklyn.management

import brooklyn.entity.Application
import brooklyn.entity.Entity

import java.util.concurrent.CopyOnWriteArrayList

class ManagementContext {
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>()

    void manage(Entity entity) { entities.add(entity) }

    Collection<Entity> getEntities() { entities }

    Collection<Application> getApplications() { entities.findAll { it instanceof Application } }

    Entity getEntity(String id) { entities.find { it.id == id } }
}
