/*
 * Builds a graph edge from an actor's venue id to its actor id. The edge is tagged with its type
 * and a spring length for layout.
 */
package monterey.web.console.graph

import monterey.brooklyn.Actor

public class VenueActorGraphEdge extends GraphEdge {
    public static String VENUE_ACTOR_EDGE_TYPE = "venueActor"
    public static double VENUE_ACTOR_SPRING_LENGTH = 0.8

    VenueActorGraphEdge(Actor actor) {
        this.source = actor.venueId
        this.destination = actor.actorId
        // Both values sit in the inherited attributes map, so every venue-actor edge shares one
        // type tag and length.
        attributes.put("type", VENUE_ACTOR_EDGE_TYPE)
        attributes.put("length", VENUE_ACTOR_SPRING_LENGTH)
    }
}
