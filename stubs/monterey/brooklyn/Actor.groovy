// Stand-in for Monterey's Actor entity (Monterey is not served): an actor placed in a venue, with its attributes.
package monterey.brooklyn

import brooklyn.entity.Entity
import monterey.actor.ActorSpec

class Actor extends Entity {
    public static final String ACTOR_SPEC = "actorSpec"
    public static final String VENUE_ID = "venueId"
    public static final String TERMINATED = "terminated"
    public static final String TOTAL_MESSAGES_RECEIVED = "totalMessagesReceived"

    Actor(ActorSpec spec, String venueId) {
        super(spec.id, spec.name)
        setAttribute(ACTOR_SPEC, spec)
        setAttribute(VENUE_ID, venueId)
        setAttribute(TOTAL_MESSAGES_RECEIVED, 0)
    }

    String getActorId() { id }

    String getVenueId() { getAttribute(VENUE_ID) }
}
