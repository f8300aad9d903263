// Stand-in for Monterey's network entity (Monterey is not served): venues and actors kept in memory, each one
// also managed by the management context, and the messages between actors that the network has observed.
package monterey.brooklyn

import brooklyn.entity.Entity
import brooklyn.management.ManagementContext
import monterey.actor.ActorRef
import monterey.actor.ActorSpec

import java.util.concurrent.CopyOnWriteArrayList

class MontereyNetwork extends Entity {
    final ManagementContext managementContext
    final List<Venue> venues = new CopyOnWriteArrayList<Venue>()
    /** the actors of this network are the owned children of this entity */
    final Entity actors = new Entity(null, "Actors")
    /** messages seen, by source actor then target actor */
    final Map<ActorRef, Map<ActorRef, Integer>> usage = [:]

    MontereyNetwork(ManagementContext managementContext, String displayName) {
        super(null, displayName)
        this.managementContext = managementContext
        managementContext.manage(this)
    }

    synchronized Venue registerVenue(String venueId, String jmxUrl, String locationId) {
        Venue venue = new Venue(venueId, jmxUrl, locationId)
        venues.add(venue)
        managementContext.manage(venue)
        return venue
    }

    /** places the actor in the venue holding fewest actors, or in none when no venue is registered */
    synchronized ActorRef createActor(ActorSpec spec) {
        Venue venue = venues.min { v -> actors.ownedChildren.count { it.venueId == v.venueId } }
        return createActorInVenue(spec, venue?.venueId)
    }

    synchronized ActorRef createActorInVenue(ActorSpec spec, String venueId) {
        if (findActor(spec.id)) throw new IllegalStateException("Actor ${spec.id} already exists")
        if (venueId != null && !findVenue(venueId)) throw new IllegalArgumentException("No venue ${venueId}")
        Actor actor = new Actor(spec, venueId)
        actors.ownedChildren.add(actor)
        managementContext.manage(actor)
        return new ActorRef(actor.actorId)
    }

    synchronized ActorRef getOrCreateActor(ActorSpec spec) {
        return findActor(spec.id) ? new ActorRef(spec.id) : createActor(spec)
    }

    synchronized ActorRef getOrCreateActorInVenue(ActorSpec spec, String venueId) {
        return findActor(spec.id) ? new ActorRef(spec.id) : createActorInVenue(spec, venueId)
    }

    /** what the network observes when one actor sends a message to another */
    synchronized void recordMessage(String fromActorId, String toActorId) {
        Map<ActorRef, Integer> fromSource = usage.get(new ActorRef(fromActorId), [:])
        ActorRef target = new ActorRef(toActorId)
        fromSource.put(target, (fromSource.get(target) ?: 0) + 1)
        Actor actor = findActor(toActorId)
        actor.setAttribute(Actor.TOTAL_MESSAGES_RECEIVED, actor.getAttribute(Actor.TOTAL_MESSAGES_RECEIVED) + 1)
    }

    Venue findVenue(String venueId) {
        return venues.find { it.venueId == venueId }
    }

    Actor findActor(String actorId) {
        return actors.ownedChildren.find { it.actorId == actorId }
    }
}
